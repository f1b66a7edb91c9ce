/*
 * Builds its own two children in code, a square icon stacked above small text and centred, and
 * fills them from XML attributes. setTextColor and setIcon let callers restyle it later. Only the
 * attribute-set constructor exists, so the view is created by inflation.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

/**
 * 底部标签栏的按钮：图标在上、文字在下（布局里用 android:src 和 android:text 给出）。
 */
public class MenuItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 属性按 id 升序：src 在 text 之前
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src, android.R.attr.text });
        // 24 dp converted to pixels for this screen, e.g. 48 px at density 2.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        // The indices follow the requested array; a missing attribute gives null and leaves that
        // child empty.
        icon.setImageDrawable(a.getDrawable(0));
        addView(icon, new LayoutParams(size, size));
        text = new TextView(context);
        text.setText(a.getText(1));
        text.setTextSize(12);
        text.setTextColor(getResources().getColor(R.color.index_buttom_text));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hands the TypedArray back for reuse, so it must not be read after this.
        a.recycle();
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }
}
