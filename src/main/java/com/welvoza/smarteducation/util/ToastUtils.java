/*
 * Helpers that show short toasts from either a string or a string resource id; showCenter moves
 * the toast to the screen centre with zero offsets.
 */
package com.welvoza.smarteducation.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // resId must name a string resource, since this overload reads the toast text from it.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** 屏幕中间显示 */
    public static void showCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
