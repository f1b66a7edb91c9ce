package com.cydelix.net.http.resp;

import com.google.gson.Gson;

/**
 * One entry of the old net/http list reply of the same name, parsed from its JSON.
 */
public class RespSummaryData {

    /**
     * Gson returns null for null input and throws JsonSyntaxException on malformed JSON.
     */
    public static RespSummaryData parseJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, RespSummaryData.class);
    }
}
