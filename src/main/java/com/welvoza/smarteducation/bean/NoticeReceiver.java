/*
 * A Serializable notice receiver with an id, a name and a confirm status, each with a setter.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;

/**
 * 公告的接收人：id、姓名、回执状态（confirm_status 1 已回执）
 */
public class NoticeReceiver implements Serializable {
    private String receiver_id;
    private String receiver_name;
    /**
     * Defaults to 0, so a receiver whose field was not filled fails any check for the value 1.
     */
    private int confirm_status;

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
    }
}
