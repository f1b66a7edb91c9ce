/*
 * Stand-in for xUtils 2's HTTP error (the library is not served); see the README, "Stand-ins".
 * Carries the HTTP status when the server answered with an error status, else the cause.
 */
package com.lidroid.xutils.exception;

/**
 * No status code field here, unlike xUtils's getExceptionCode.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
