/*
 * Generic wrapper for server replies: check getStatus before trusting getResult.
 */
package com.cydelix.http.biz.resp;

/**
 * 服务端应答的外层：{"status":int, "result":T}，status 0 为成功
 */
public class BaseResponse<T> {
    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
