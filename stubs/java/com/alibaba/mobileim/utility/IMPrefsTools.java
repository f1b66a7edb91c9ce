/*
 * Stand-in for the IM SDK's preference helper (the IM SDK is not served; README, "Stand-ins"):
 * stores strings in the SDK's own preferences file, "im_prefs".
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMPrefsTools {
    public static void setStringPrefs(Context context, String key, String value) {
        context.getSharedPreferences("im_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
