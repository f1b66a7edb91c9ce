/*
 * Holds a RespVerifyCode given at construction and discards the response text, so getData only
 * ever returns that constructor value.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespVerifyCode;

/**
 * 验证码CallBack
 */
public class CbVerifyCode extends CbHttpBase {

    private RespVerifyCode data;

    public RespVerifyCode getData() {
        return data;
    }

    public CbVerifyCode(RespVerifyCode data) {
        this.data = data;
    }

    @Override
    public void onGetResponseString(String responseString) {
    }
}
