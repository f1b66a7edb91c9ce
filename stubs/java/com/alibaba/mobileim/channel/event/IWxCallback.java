/*
 * Stand-in for the IM SDK's result callback (the IM SDK is not served; README, "Stand-ins").
 * The stand-in calls it on the main thread, through WxThreadHandler.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
