/*
 * Resends a request while the server answers with HTTP code 444, stopping after five attempts in
 * total and returning the last response as it is.
 */
package com.cydelix.http.util.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        // Counts attempts. The loop runs for tryCount 1 to 4, so a steady 444 yields the first
        // send plus four resends, and the fifth response is returned even if it is still 444.
        int tryCount = 1;
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response != null) {
            // Only the first response is logged here; later attempts log just their retry number.
            Log.i("TAG", "Code-->" + response.code());
            Log.i("TAG", "Cookie-->" + (response.headers().get("Set-Cookie") != null ? "present" : "none"));
        }

        // 服务端返回 444 时重试，最多重试 4 次
        while (response != null && !response.isSuccessful() &&
                response.code() == 444 && tryCount < 5) {

            Log.i("TAG", "reConnect - " + tryCount);
            tryCount++;
            // The earlier response is closed before the request is sent again.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
