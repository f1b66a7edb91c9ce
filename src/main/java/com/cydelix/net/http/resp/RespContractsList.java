/*
 * Decodes a contacts-list reply in two stages: HttpBaseData.parseJsonString reads the envelope,
 * and only a status of 0 leads ContactsListData to parse the envelope's result part. The status
 * and the full input text are kept whatever the outcome.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.ContactsListData;

import org.json.JSONException;

public class RespContractsList {

    private ContactsListData contents;
    private String errorMsg;
    private String resultString;
    private int returnCode;

    /**
     * Returns null when the envelope parse gives null. Otherwise status 5, for example, gives
     * returnCode 5 and null contents, so check getReturnCode before getContents.
     */
    public static RespContractsList parseJsonString(String json) throws JSONException {
        RespContractsList returnData = null;
        HttpBaseData baseData = HttpBaseData.parseJsonString(json);
        if (baseData == null) {
            returnData = null;
        } else {
            returnData = new RespContractsList();
            returnData.returnCode = baseData.status;
            returnData.resultString = json;
            if (returnData.returnCode == 0) {
                returnData.contents = ContactsListData.parseJsonString(baseData.result);
            }
        }

        return returnData;
    }

    public ContactsListData getContents() {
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
