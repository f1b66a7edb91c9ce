// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the API object of one app id.
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's IWXAPI also declares sendReq, handleIntent and more.
 */
public interface IWXAPI {

    /**
     * Registers the app with WeChat; false for an empty app id.
     */
    boolean registerApp(String appId);
}
