/*
 * Reads the active network from ConnectivityManager on every call and answers questions about it.
 * A missing service or no active network counts as not connected.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; every public method treats
        // null as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // Requires a connected network of exactly this type, so a network that is still
        // connecting, or one of another type, returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "WIFI"、"MOBILE" 等；没有网络时为 "NONE"
     */
    public static String getNetTypeString(Context context) {
        NetworkInfo info = activeInfo(context);
        return (info == null || !info.isConnected()) ? "NONE" : info.getTypeName();
    }
}
