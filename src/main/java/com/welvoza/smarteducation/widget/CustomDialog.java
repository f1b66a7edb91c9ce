/*
 * Builder collects a title resource, a message string and up to two button labels with listeners.
 * create() builds a fresh dialog from R.layout.frame_dialog on each call, so one Builder can make
 * several dialogs. A resource id of 0 means "not set": the title and each button are filled in and
 * made visible only when non-zero, and otherwise stay as the layout defines them. Button clicks
 * only pass on to the listener; nothing here dismisses the dialog.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

/**
 * 提示框：标题、内容和至多两个按钮，由 Builder 生成；按钮只显示设置过的。
 */
public class CustomDialog extends android.app.Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.DialogStyle);
        // The content view must be set here so that create() can find the child views by id.
        setContentView(R.layout.frame_dialog);
    }

    public static class Builder {
        private final Context context;
        private int title;
        private String message;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            if (title != 0) {
                TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            button(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void button(final CustomDialog dialog, int id, int text, final DialogInterface.OnClickListener listener,
                            final int which) {
            // A zero label means the button was never set, so it gets no text and no click
            // handler.
            if (text == 0) {
                return;
            }
            TextView button = (TextView) dialog.findViewById(id);
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, as the
                        // platform's dialog listener expects.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
