/*
 * Keeps the RespLogout parsed from the reply. Nothing is validated and no error code is set here,
 * and a JSONException from parsing propagates.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespLogout;

import org.json.JSONException;

public class CbLogout extends CbHttpBase {
    /*
     * RespLogout
     */
    private RespLogout data;

    public RespLogout getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String responseString) throws JSONException {
        this.data = RespLogout.parseJsonString(responseString);
    }
}
