/*
 * Stand-in for xUtils 2's HTTP error (the library is not served); see the README, "Stand-ins".
 * Carries the HTTP status code when the server answered with an error status, else the cause.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
