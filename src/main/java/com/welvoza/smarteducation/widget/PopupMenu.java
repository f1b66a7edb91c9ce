/*
 * Keeps the items added with add() and builds a new PopupWindow from them on each show(), so items
 * added later appear on the next show. Each row is a TextView with its icon on the left; a click
 * dismisses the window first and then calls the listener. context supplies strings, colours and
 * sizes, while activity is used only to dim and restore the background, and only when it is an
 * Activity.
 */
package com.welvoza.smarteducation.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.DensityUtils;
import com.welvoza.smarteducation.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的弹出菜单：add 加项（编号、文字、图标），show 显示在按钮下方，
 * 点一项即关闭菜单并回调 onItemSelected。显示时 activity 的背景变暗。
 */
public class PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private final Context context;
    private final Context activity;
    /** 菜单宽度，dp */
    private final int width;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private OnItemSelectedListener listener;

    public PopupMenu(Context context, Context activity, int width) {
        this.context = context;
        this.activity = activity;
        this.width = width;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void add(int itemId, int titleRes, int iconRes) {
        // The title resource is resolved to a string through context when the item is added.
        items.add(new MenuItem(itemId, context.getString(titleRes), iconRes));
    }

    public void show(View anchor, int xoff, int yoff) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        final PopupWindow popupWindow = new PopupWindow(content, DensityUtils.dp2px(context, width),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        int padding = DensityUtils.dp2px(context, 12);
        for (final MenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(context.getResources().getColor(R.color.title_text_color));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            // An icon of 0 gives a row with no drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because dismissal comes first, the listener runs with the menu already
                    // closed.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
            content.addView(row);
        }
        // A fully transparent background drawable; together with setOutsideTouchable, touches
        // outside the window dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Any other Context type skips the dimming, so there is nothing to restore on dismiss.
        if (activity instanceof Activity) {
            PopupWindowUtil.setBackground((Activity) activity);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupWindowUtil.restoreBackground((Activity) activity);
                }
            });
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
