/*
 * Stand-in for xUtils 2's response holder (the library is not served); see the README,
 * "Stand-ins". result is the body text (send) or the downloaded file (download).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
