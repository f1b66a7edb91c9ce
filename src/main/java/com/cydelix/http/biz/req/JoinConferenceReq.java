/*
 * Carries the body of the join-conference POST that IServerApi.joinConference sends together with
 * a time query value. The only constructor copies all fourteen values from an
 * SDKJoinConferenceReq, so every instance starts from the SDK's object. The setters can then
 * change single values before the request is sent.
 */
package com.cydelix.http.biz.req;

import com.cydelix.sdk.SDKJoinConferenceReq;

public class JoinConferenceReq {

    private String userId;

    private String name;

    private String email;

    private String pcode;

    private String iconUrl;

    private String conferenceId;

    private String from;

    private String ucDomain;

    /**
     * The initializer runs before the constructor body, which then assigns the SDK request's
     * appId, so the 6 remains only if that getter returns 6.
     */
    private int appId = 6;

    /**
     * As with appId, the constructor overwrites this 6 with the SDK request's clientType.
     */
    private int clientType = 6;

    private String reqFrom;

    private String tempUserId;

    private String countryCode;

    /**
     * appId, clientType and joinConfType are primitive ints, so unlike the String fields they can
     * never hold null.
     */
    private int joinConfType;

    /**
     * A null conferenceReq throws NullPointerException at the first getter call, before any field
     * is assigned. The String fields then share references with the SDK object, which is harmless
     * because Java strings are immutable.
     */
    public JoinConferenceReq(SDKJoinConferenceReq conferenceReq) {
        this.userId = conferenceReq.getUserId();
        this.name = conferenceReq.getName();
        this.email = conferenceReq.getEmail();
        this.pcode = conferenceReq.getPcode();
        this.iconUrl = conferenceReq.getIconUrl();
        this.conferenceId = conferenceReq.getConferenceId();
        this.from = conferenceReq.getFrom();
        this.ucDomain = conferenceReq.getUcDomain();
        this.appId = conferenceReq.getAppId();
        this.clientType = conferenceReq.getClientType();
        this.reqFrom = conferenceReq.getReqFrom();
        this.tempUserId = conferenceReq.getTempUserId();
        this.countryCode = conferenceReq.getCountryCode();
        this.joinConfType = conferenceReq.getJoinConfType();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUcDomain() {
        return ucDomain;
    }

    public void setUcDomain(String ucDomain) {
        this.ucDomain = ucDomain;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getReqFrom() {
        return reqFrom;
    }

    public void setReqFrom(final String reqFrom) {
        this.reqFrom = reqFrom;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(final String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public int getJoinConfType() {
        return joinConfType;
    }

    public void setJoinConfType(final int joinConfType) {
        this.joinConfType = joinConfType;
    }
}
