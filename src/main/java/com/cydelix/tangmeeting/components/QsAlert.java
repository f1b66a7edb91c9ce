/*
 * Short in-meeting notice pinned to the top of the window, with an optional icon and one line of
 * text. The Builder is the only way to create one.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 会中的短暂提示框：图标（可无）加一行文字，由 AlertManager 定时关闭
 */
public class QsAlert extends Dialog {

    /**
     * Private, so every instance comes from Builder.create with its layout set.
     */
    private QsAlert(Context context) {
        super(context, R.style.GnetQsDialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * The default -1 leaves the icon hidden.
         */
        private int iconRes = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 图标资源，-1 表示不显示图标
         */
        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public QsAlert create() {
            QsAlert dialog = new QsAlert(context);
            // The layout must be set before findViewById, or the lookups return null.
            dialog.setContentView(R.layout.gnet_layout_qs_alert);
            ImageView icon = (ImageView) dialog.findViewById(R.id.qs_alert_icon);
            TextView text = (TextView) dialog.findViewById(R.id.qs_alert_message);
            text.setText(message);
            // Any value that is not positive hides the icon, so 0 behaves like -1.
            if (iconRes > 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // Places the notice at the top of the screen instead of the center.
                window.setGravity(Gravity.TOP);
            }
            return dialog;
        }
    }
}
