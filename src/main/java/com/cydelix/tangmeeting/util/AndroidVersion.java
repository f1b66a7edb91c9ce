/*
 * Static checks of the running API level; each returns true on the named release and on every
 * later one.
 */
package com.cydelix.tangmeeting.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class AndroidVersion {

    private AndroidVersion() {
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
