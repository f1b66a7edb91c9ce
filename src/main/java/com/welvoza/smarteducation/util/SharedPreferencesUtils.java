/*
 * Wraps one private preferences file named by FILE_NAME. Each getter returns defValue when the key
 * is missing. Each save or clear goes through apply(), which updates memory at once and writes to
 * disk in the background, so a get that follows sees the new value.
 */
package com.welvoza.smarteducation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地设置（登录用户的资料等）。
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "smarteducation";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Reading a key that was saved with another type, such as a long, throws ClassCastException.
     */
    public static int getInteger(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
