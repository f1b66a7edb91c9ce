/*
 * Shows short toast messages for the meeting SDK.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.widget.Toast;

/**
 * 会议 SDK 的提示文字
 */
public class QsToast {

    private QsToast() {
    }

    public static void show(Context context, String message) {
        // A null context is ignored rather than passed to Toast.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
