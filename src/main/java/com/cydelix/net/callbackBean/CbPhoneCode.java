/*
 * Parses the response text into an HttpBaseData. getData returns null until a response arrives,
 * and it stays null when the response text is null or empty.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;

import org.json.JSONException;

/**
 * 请求手机验证码  回调bean
 */
public class CbPhoneCode extends CbHttpBase {
    private HttpBaseData data;

    public HttpBaseData getData() {
        return this.data;
    }

    public CbPhoneCode() {
    }

    @Override
    public void onGetResponseString(String responseString)
        throws JSONException {
        this.data = HttpBaseData.parseJsonString(responseString);
    }

}
