/*
 * Holds one meeting invitee. Its field names are the JSON keys, and id, mobile and online can be
 * changed after parsing.
 */
package com.cydelix.net.http.resp.bean;

/**
 * 会议的一个受邀人（网页端邀请），online 表示已在会中
 */
public class InviteeBean {
    private long id;
    private String name;
    private String email;
    private String mobile;
    /**
     * True when the invitee is already in the meeting.
     */
    private boolean online;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
