package com.cydelix.net.http.resp;

import com.google.gson.Gson;

/**
 * One entry of the old net/http list reply of the same name, parsed from its JSON.
 */
public class RespAttendee {

    public static RespAttendee parseJsonString(String jsonString) {
        // Malformed JSON makes Gson throw a JsonSyntaxException.
        return new Gson().fromJson(jsonString, RespAttendee.class);
    }
}
