/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, using an API
 * object created from the receiving context.
 */
package com.cydelix.tangmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册广播 <br/>
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
