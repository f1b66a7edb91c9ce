/*
 * Parses the reply with RespVerifyPhoneCode.parseJsonString and keeps the result for getData.
 * Parse errors are thrown as JSONException rather than stored.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespVerifyPhoneCode;

import org.json.JSONException;

/**
 * 验证手机验证码
 */
public class CbVerifyPhoneCode extends CbHttpBase {
    private RespVerifyPhoneCode data;

    public RespVerifyPhoneCode getData() {
        return this.data;
    }

    @Override
    public void onGetResponseString(String responseString) throws JSONException {
        this.data = RespVerifyPhoneCode.parseJsonString(responseString);
    }

}
