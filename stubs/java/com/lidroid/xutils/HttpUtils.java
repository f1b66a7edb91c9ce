/*
 * Stand-in for xUtils 2's HTTP client (the library is not served); see the README, "Stand-ins".
 * Each request runs on a background thread over HttpURLConnection; every callback runs on the
 * main thread: onStart before the request, then onSuccess with the body (an HTTP status of 300
 * or more, or an I/O error, calls onFailure instead). download streams to a file and reports
 * progress through onLoading.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final int timeout;
    // Responses are kept no longer than these (ms); this stand-in keeps none, which the only
    // setting the callers make (0) asks for.
    private long currentCacheExpiry;
    private long defaultCacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        currentCacheExpiry = expiry;
    }

    public void configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
    }

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler the caller can cancel, this stub returns
     * nothing, so a request cannot be stopped once started; onStart also runs right here on the
     * caller's thread, before send returns.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final RequestParams p = params != null ? params : new RequestParams();
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = p.open(method, url, timeout);
                try {
                    int status = conn.getResponseCode();
                    if (status >= 300) {
                        fail(callBack, new HttpException(status + " " + conn.getResponseMessage()));
                        return;
                    }
                    final String body;
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        copy(in, bytes, null, -1);
                        body = new String(bytes.toByteArray(), p.getCharset());
                    }
                    post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                fail(callBack, new HttpException(e));
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = new RequestParams().open(HttpRequest.HttpMethod.GET, url, timeout);
                try {
                    int status = conn.getResponseCode();
                    if (status >= 300) {
                        fail(callBack, new HttpException(status + " " + conn.getResponseMessage()));
                        return;
                    }
                    final File file = new File(target);
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null) dir.mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, callBack, conn.getContentLengthLong());
                    }
                    post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                fail(callBack, new HttpException(e));
            }
        });
    }

    private static void copy(InputStream in, OutputStream out, final RequestCallBack<?> progress, final long total)
            throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            current += n;
            if (progress != null) {
                final long now = current;
                // Progress is posted after every chunk read, up to 8 KB each, with no rate limit
                // such as the callback's rate in xUtils 2; total is -1 when the server sends no
                // length.
                post(() -> progress.onLoading(total, now, false));
            }
        }
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
        post(() -> callBack.onFailure(e, e.getMessage()));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
