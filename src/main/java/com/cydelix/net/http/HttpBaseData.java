/*
 * Parses a response envelope into status, result and content_type, and returns null for null or
 * empty text.
 */
package com.cydelix.net.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示返回给最原始的字符串数据: {"status": "0","result":
 * {},"content_type":"application/json; charset=utf-8"}
 */
public class HttpBaseData {
    /**
     * Stays -1 until parsed, and isSuccess treats -1 as failure.
     */
    public int status = -1;
    public String result;
    public String content_type;

    public static HttpBaseData parseJsonString(String jsonString) throws JSONException {
        if(jsonString == null || TextUtils.isEmpty(jsonString)){
            return null;
        }
        HttpBaseData data = new HttpBaseData();
        JSONObject json = new JSONObject(jsonString);
        // All three keys are required; a missing one throws JSONException instead of leaving its
        // default.
        data.status = json.getInt("status");
        data.result = json.getString("result");
        data.content_type = json.getString("content_type");
        return data;
    }

}
