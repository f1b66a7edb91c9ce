package com.tang.gnettangsdk;

import android.util.Log;

/**
 * Stand-in for the native meeting engine's logger (see GNetTangEngine): writes to the Android
 * log under the tag GNetTangSDK.
 */
public class GNetTangLogger {
    private static final String TAG = "GNetTangSDK";
    private static final GNetTangLogger instance = new GNetTangLogger();

    static GNetTangLogger getInstance() {
        return instance;
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void warning(String msg) {
        Log.w(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
