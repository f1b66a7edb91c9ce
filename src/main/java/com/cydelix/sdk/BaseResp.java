/*
 * Result envelope passed to TangCallback: a success flag, an error code and message, and an
 * optional typed payload. Every setReturn overload forwards to the four-argument form.
 */
package com.cydelix.sdk;

public class BaseResp<T> {
    private boolean result = false;

    private int errorCode = 0;

    private String errorMessage = null;

    private T data = null;

    public boolean getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setReturn(boolean result) {
        this.setReturn(result, 0, null, null);
    }

    public void setReturn(boolean result, T data) {
        this.setReturn(result, 0, null, data);
    }

    public void setReturn(boolean result, int errorCode, String errorMessage) {
        this.setReturn(result, errorCode, errorMessage, null);
    }

    /**
     * Overwrites all four fields together, so any value an overload doesn't pass is reset to 0 or
     * null rather than kept from an earlier call.
     */
    public void setReturn(boolean result, int errorCode, String errorMessage, T data) {
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
