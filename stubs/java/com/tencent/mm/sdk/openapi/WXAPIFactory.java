// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): creates the API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && id.length() > 0;
            }
        };
    }
}
