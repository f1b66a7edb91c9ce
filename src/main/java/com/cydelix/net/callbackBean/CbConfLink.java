/*
 * Parses the reply into an HttpBaseData without recording any error, so isSuccess reflects only a
 * status set elsewhere, and parse exceptions reach the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;

public class CbConfLink extends CbHttpBase {

    private HttpBaseData data;

    public HttpBaseData getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String responseString) throws Exception {
        this.data = HttpBaseData.parseJsonString(responseString);
    }
}
