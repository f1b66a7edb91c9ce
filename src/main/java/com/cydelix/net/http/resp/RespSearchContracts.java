/*
 * Decodes a contact-search reply. HttpBaseData.parseJsonString reads status and result, the status
 * and whole input text are stored, and only status 0 has SearchContactsData parse the result into
 * contents.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.SearchContactsData;

import org.json.JSONException;

public class RespSearchContracts {

    private SearchContactsData contents;
    private String errorMsg;
    private String resultString;
    private int returnCode;

    /**
     * Returns null when the envelope parse yields null. For status 1, say, returnCode is 1,
     * resultString is the full input and contents is null, so read getReturnCode first.
     */
    public static RespSearchContracts parseJsonString(String json) throws JSONException {
        RespSearchContracts returnData = null;
        HttpBaseData baseData = HttpBaseData.parseJsonString(json);
        if (baseData == null) {
            returnData = null;
        } else {
            returnData = new RespSearchContracts();
            returnData.returnCode = baseData.status;
            returnData.resultString = json;
            if (returnData.returnCode == 0) {
                returnData.contents = SearchContactsData.parseJsonString(baseData.result);
            }
        }

        return returnData;
    }

    public SearchContactsData getContents() {
        return contents;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResultString() {
        return resultString;
    }

    public int getReturnCode() {
        return returnCode;
    }


}
