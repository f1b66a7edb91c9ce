/*
 * Holds appid, secret, code and grant_type with getters only; nothing in this class sets them.
 */
package com.cydelix.http.biz.req;

/**
 * Parameters of the WeChat access-token request.
 */
public class WxLoginReq {
    private String appid;
    private String secret;
    private String code;
    private String grant_type;

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getCode() {
        return code;
    }

    public String getGrant_type() {
        return grant_type;
    }
}
