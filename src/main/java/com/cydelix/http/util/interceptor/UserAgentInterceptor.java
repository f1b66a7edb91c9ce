/*
 * Replaces the User-Agent header of each outgoing request with one naming the SDK version, Android
 * release and device model.
 */
package com.cydelix.http.util.interceptor;

import android.os.Build;

import com.cydelix.sdk.SDKConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the SDK and device in the User-Agent header of every request.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Rebuilt on each request from constant values; header() replaces any User-Agent the
        // caller set.
        String userAgent = "phoneSDK/" + SDKConfig.SDK_VERSION + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ")";
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
