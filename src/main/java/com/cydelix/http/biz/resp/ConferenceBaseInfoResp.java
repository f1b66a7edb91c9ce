package com.cydelix.http.biz.resp;

/**
 * Result of IServerApi's call of the same name (no caller reads it).
 */
public class ConferenceBaseInfoResp {
}
