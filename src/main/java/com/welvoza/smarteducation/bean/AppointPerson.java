/*
 * Holds one copy-to recipient of an appointment: an id, a display name and a head image, each with
 * a getter and a setter.
 */
package com.welvoza.smarteducation.bean;

/**
 * 预约的抄送人（getappointreceivers）。
 */
public class AppointPerson {
    private String receiver_id;
    private String receiver_name;
    /**
     * Kept as a plain string; nothing here checks its format or whether it is present.
     */
    private String head_img;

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

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
