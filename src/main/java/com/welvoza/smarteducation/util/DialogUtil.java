/*
 * Builds dialogs without showing them; callers decide when to show and dismiss.
 */
package com.welvoza.smarteducation.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class DialogUtil {

    /** 带文字的等待框（未显示） */
    public static Dialog getprocessDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Touching outside does not close the progress dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 网络不可用的提示框（未显示）：可去系统网络设置 */
    public static Dialog showNetworkErrorDialog(final Context context, int titleId) {
        // The title comes from the given resource id; the message is fixed.
        return new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage("网络不可用，请检查网络设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens wireless settings through the given context; the dialog closes by
                        // itself after either button.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
