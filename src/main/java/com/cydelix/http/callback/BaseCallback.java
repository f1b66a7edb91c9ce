package com.cydelix.http.callback;

/**
 * Callback for one HTTP request; exactly one of the two methods is called per request when driven
 * by the subscribers in this package.
 */
public interface BaseCallback<T> {

    /**
     * 请求成功
     *
     * @param response 服务器返回的数据
     */
    void onSuccess(T response);

    /**
     * 请求失败
     *
     * @param errorStatus 错误类型
     * @param msg         错误信息
     */
    void onFailed(int errorStatus, String msg);

}
