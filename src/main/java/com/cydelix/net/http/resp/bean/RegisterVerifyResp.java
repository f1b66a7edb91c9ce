package com.cydelix.net.http.resp.bean;

/**
 * Result of IServerApi.registerValidActiveCode (no caller reads it).
 */
public class RegisterVerifyResp {
}
