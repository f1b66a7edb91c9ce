/*
 * Holds four strings, appId, conferenceId, tempUserId and isMember. They carry the same names and
 * order as the first four path segments of IServerApi.getMeetingInfo, which takes lan as a fifth.
 */
package com.cydelix.http.biz.req;

public class MeetingInfoReq {
    private String appId;
    private String conferenceId;
    private String tempUserId;

    public MeetingInfoReq(String appId, String conferenceId, String tempUserId, String isMember) {
        this.appId = appId;
        this.conferenceId = conferenceId;
        this.tempUserId = tempUserId;
        this.isMember = isMember;
    }

    /**
     * The field is declared below the constructor, but Java allows a constructor to assign a field
     * declared later in the class, so the assignment above still sets it.
     */
    private String isMember;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }
}
