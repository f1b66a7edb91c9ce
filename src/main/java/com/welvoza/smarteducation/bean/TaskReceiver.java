/*
 * Holder for one copy recipient of a task. Every field has both a getter and a setter, so a screen
 * can change is_read or is_concern on the held object without parsing again. Both flags are plain
 * ints, so a field the reply omits reads as 0.
 */
package com.welvoza.smarteducation.bean;

/**
 * 协同的抄送人：是否已查阅（0 未查阅），是否关注。
 */
public class TaskReceiver {
    private String receiver_id;
    private String receiver_name;
    private String head_img;
    private int is_read;
    private int is_concern;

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

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }
}
