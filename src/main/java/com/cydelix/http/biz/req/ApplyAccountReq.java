/*
 * Request body for a trial user's application for a full account. It is filled through setters and
 * has no getters.
 */
package com.cydelix.http.biz.req;

/**
 * 试用用户申请正式账号（rs/web/applyNew）
 */
public class ApplyAccountReq {
    private String userId;
    private String port;
    private String clientPV;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setClientPV(String clientPV) {
        this.clientPV = clientPV;
    }
}
