/*
 * Stand-in for the IM SDK's shared handler (the IM SDK is not served; README, "Stand-ins").
 * Its handler runs on the main thread: the stand-in delivers every callback and event through it,
 * and the app posts its delayed list refreshes to it.
 */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

public class WxThreadHandler {
    private static WxThreadHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized WxThreadHandler getInstance() {
        if (instance == null) {
            instance = new WxThreadHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
