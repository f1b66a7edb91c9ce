/*
 * Passes the response text to RespLogin.parseJsonString and keeps the parsed object for getData; a
 * JSONException from parsing goes to the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespLogin;

import org.json.JSONException;

/**
 * 会议号登录回调  bean
 *
 */
public class CbSiteLogin extends CbHttpBase {
    private RespLogin data;

    public RespLogin getData() {
        return data;
    }

    public CbSiteLogin() {
    }

    @Override
    public void onGetResponseString(String responseString)
        throws JSONException {
        this.data = RespLogin.parseJsonString(responseString);
    }

}
