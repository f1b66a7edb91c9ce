package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

/**
 * Result of the old net/http reply of the same name, parsed from its JSON.
 */
public class InviteeData {

    /**
     * Gson returns null for null input and throws JsonSyntaxException on malformed JSON.
     */
    public static InviteeData parseJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, InviteeData.class);
    }
}
