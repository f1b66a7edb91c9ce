/*
 * Request body for fetching a conference's share link. All four fields are fixed by the
 * constructor.
 */
package com.cydelix.http.biz.req;

/**
 * 取会议分享链接（conference/conference/getConfLinkToUC）
 */
public class ConfLinkToUCReq {
    private String name;
    private String pcode2;
    private String conferenceId;
    private String userId;

    /**
     * Argument order is name, pcode2, conferenceId, userId; the four are all strings, so swapping
     * two of them still compiles.
     */
    public ConfLinkToUCReq(String name, String pcode2, String conferenceId, String userId) {
        this.name = name;
        this.pcode2 = pcode2;
        this.conferenceId = conferenceId;
        this.userId = userId;
    }
}
