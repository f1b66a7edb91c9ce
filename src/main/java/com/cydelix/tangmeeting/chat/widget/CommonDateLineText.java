/*
 * TextView for the date line between chat messages, centered by default.
 */
package com.cydelix.tangmeeting.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 聊天记录中的日期分隔行
 */
public class CommonDateLineText extends TextView {

    public CommonDateLineText(Context context) {
        this(context, null);
    }

    public CommonDateLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it overrides any gravity given in XML attributes.
        setGravity(Gravity.CENTER);
    }
}
