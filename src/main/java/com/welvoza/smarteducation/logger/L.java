/*
 * Thin logging helpers; d always uses one fixed tag, and both turn a null message into the text
 * null.
 */
package com.welvoza.smarteducation.logger;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "smarteducation";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
