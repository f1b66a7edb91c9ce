/*
 * Stand-in for the phone-conference SDK's result callback (the SDK is not served; README,
 * "Stand-ins"). ConfApi calls it on the main thread.
 */
package com.lianyou.tcsdk.voc.openapi;

public interface Action<T> {
    void accept(T result);

    void fail(ErrorResult error);
}
