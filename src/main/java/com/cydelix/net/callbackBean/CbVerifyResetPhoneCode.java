/*
 * Keeps the HttpBaseData parsed from the latest reply. getData returns null until a reply arrives,
 * or after an empty one.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;

public class CbVerifyResetPhoneCode extends CbHttpBase {

    private HttpBaseData data;
    
    public HttpBaseData getData() {
        return this.data;
    }
    
    @Override
    public void onGetResponseString(String responseString) throws Exception {
        this.data = HttpBaseData.parseJsonString(responseString);
    }

}
