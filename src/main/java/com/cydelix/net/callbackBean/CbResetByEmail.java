/*
 * Stores the reply as an HttpBaseData from parseJsonString. A parse failure is thrown to the
 * caller, and getData then keeps its earlier value.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;

/**
 * 重置邮箱密码的回调bean
 */
public class CbResetByEmail extends CbHttpBase {

    private HttpBaseData data;
    
    public HttpBaseData getData() {
        return this.data;
    }
    
    @Override
    public void onGetResponseString(String responseString) throws Exception {
        this.data = HttpBaseData.parseJsonString(responseString);
    }

}
