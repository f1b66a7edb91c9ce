/*
 * Writes SDK log lines to logcat through android.util.Log.
 */
package com.cydelix.net.utils;

import android.util.Log;

/**
 * SDK 日志：写到 logcat。e(tag, format, args...) 按 String.format 格式化。
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so Log always gets a non-null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * A format that does not match args makes String.format throw before anything is logged.
     */
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
