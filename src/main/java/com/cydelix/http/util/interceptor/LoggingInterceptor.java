/*
 * Interceptor that logs each request line and each response line with its status and elapsed time.
 * Bodies are logged only when the level is BODY and the media type looks like text. The response
 * body is read through peekBody, so the caller still receives the full body.
 */
package com.cydelix.http.util.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response through the given Logger. At Level.BODY the request and
 * response bodies are logged too (text bodies only; the response body stays readable).
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * BODY is the only level; while the level is null, no bodies are logged.
     */
    public enum Level {
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * At most 64 KiB of a response body is logged; longer bodies appear cut off.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    /**
     * volatile so that a setLevel call from another thread is seen by the next intercept.
     */
    private volatile Level level;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once so that the request and the response of one call use the same level.
        boolean logBody = level == Level.BODY;
        logger.log("--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            // Copies the body into a buffer just for logging; the body is written again when the
            // request is sent.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(charset(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed time in whole milliseconds, covering the rest of the chain, including the
        // network.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies up to MAX_BODY bytes without consuming the original stream.
            logger.log(response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("x-www-form-urlencoded") || type.subtype().contains("xml"));
    }

    private static Charset charset(MediaType type) {
        // Uses the media type's charset parameter, falling back to UTF-8 when there is none.
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
