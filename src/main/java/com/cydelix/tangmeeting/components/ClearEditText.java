/*
 * EditText that shows a clear icon on its right whenever it holds text. A TextWatcher keeps the
 * icon in step with the text, and onTouchEvent clears the text when a touch is released over that
 * icon.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cydelix.tangmeeting.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点它清空内容
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // R.drawable.gnet_ic_search_clear must exist, or setBounds below throws on null.
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.gnet_ic_search_clear);
        // setCompoundDrawables draws using the drawable's own bounds, so without these bounds the
        // icon would be drawn with zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Run once here so text already set from XML shows the icon from the start.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Replaces only the right drawable (index 2) and keeps the left, top and bottom ones.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width, so this is true only for a release
        // inside the icon strip, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Setting empty text fires the watcher, which removes the icon again.
            setText("");
            // Consumes the touch so the release does not also move the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
