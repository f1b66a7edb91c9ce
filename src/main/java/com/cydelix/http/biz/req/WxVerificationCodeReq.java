package com.cydelix.http.biz.req;

/**
 * Request body of IServerApi's call of the same name (no caller builds one).
 */
public class WxVerificationCodeReq {
}
