/*
 * Parses a login reply into RespLogin and flags error 1002 unless it parsed, has return code 0 and
 * carries contents.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespLogin;
import com.cydelix.net.utils.LogUtil;

import org.json.JSONException;

public class CbLogin extends CbHttpBase {
    /*
     * RespLogin
     */
    private RespLogin data;

    public RespLogin getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String responseString) throws JSONException {
        this.data = RespLogin.parseJsonString(responseString);
        // The checks run in this order so later ones never call getters on null data. Every
        // failure logs the whole raw reply and sets the same code 1002.
        if (null == this.data) {
            LogUtil.e(tag, "null==data, responseString=" + responseString);
            this.initError(1002);
        }
        else if (0 != this.data.getReturnCode()) {
            LogUtil.e(tag, "data.getReturnCode()!=0, responseString=" + responseString);
            this.initError(1002);
        }
        else if (null == this.data.getContents()) {
            LogUtil.e(tag, "data.getContents()==null, responseString=" + responseString);
            this.initError(1002);
        }
    }
}
