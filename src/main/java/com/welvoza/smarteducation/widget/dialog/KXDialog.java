/*
 * Builds a dialog from the frame_dialog layout, with a message and two buttons. Each button setter
 * sets the button's text and click listener and makes it visible. The dialog adds no closing
 * behaviour of its own, so what a button does is entirely up to the listener passed in.
 */
package com.welvoza.smarteducation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

/**
 * 确认框：一句提示，取消和确定两个按钮（按钮在设置文字后显示）。
 */
public class KXDialog extends Dialog {
    private final TextView message;
    private final TextView positive;
    private final TextView negative;

    public KXDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.frame_dialog);
        // The lookups run right after setContentView. These ids must exist in frame_dialog, or the
        // fields stay null and the setters fail.
        message = (TextView) findViewById(R.id.dialog_message);
        positive = (TextView) findViewById(R.id.dialog_positive);
        negative = (TextView) findViewById(R.id.dialog_negative);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }
}
