/*
 * Join request sent for the SDK, with appId and clientType both 6 and reqFrom set to "phoneSDK" at
 * construction. The constructor, setName and setInputName all treat a name that passes the email
 * check as an email: they move it into email and blank the name. The constructor also loads
 * tempUserId from shared preferences. setInputName differs from setName because it first clears
 * email and userId, so only the new input remains as the identity.
 */
package com.cydelix.sdk;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.Util;

public class SDKJoinConferenceReq {
    
    private int appId = 6;
    /**
     * Has only a private setter, so callers cannot change the value from 6.
     */
    private int clientType = 6;
    private String conferenceId;
    private String from;
    private String name;
    private String pcode;
    private String ucDomain;
    private String userId;
    private String iconUrl;
    /**
     * Loaded in the constructor from shared preferences, empty when nothing is stored.
     */
    private String tempUserId;
    private String reqFrom;
    private String countryCode;
    private String email;
    /**
     * Stays 0 until setJoinConfType is called.
     */
    private int joinConfType;


    public SDKJoinConferenceReq(String userId, String name, String pcode,String iconUrl){
        this.userId=userId;
        this.name=name;
        this.pcode=pcode;
        this.iconUrl=iconUrl;
        tempUserId = (String) SharedUtils.get(TangSdkApp.getAppContext(), "tempUserId", "");
        reqFrom = "phoneSDK";
        if (isEmailFormat(this.name)) {
            this.email = this.name;
            this.name = "";
        }
    }

    //判断邮箱是否合法
    public boolean isEmailFormat(String inputStr) {
        return Util.isEmail(inputStr);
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

    private void setClientType(int clientType) {
        this.clientType = clientType;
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

    public String getName() {
        return name;
    }

    //支持邮箱作为user name 入会
    public void setName(String name) {
        // Leaves email untouched when the new name isn't an email, so an email set earlier
        // survives a later setName("Bob").
        if (isEmailFormat(name)) {
            this.email = name;
            this.name = "";
        } else {
            this.name = name;
        }
    }

    //支持邮箱作为user name 入会
    public void setInputName(String name) {
        // Clears all three identity fields first, so after an email was used, setInputName("Bob")
        // leaves email and userId empty and name "Bob".
        this.email = "";
        this.userId = "";
        this.name = "";
        if (isEmailFormat(name)) {
            this.email = name;
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getUcDomain() {
        return ucDomain;
    }

    public void setUcDomain(String ucDomain) {
        this.ucDomain = ucDomain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public String getReqFrom() {
        return reqFrom;
    }

    public void setReqFrom(String reqFrom) {
        this.reqFrom = reqFrom;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public int getJoinConfType() {
        return joinConfType;
    }

    public void setJoinConfType(int joinConfType) {
        this.joinConfType = joinConfType;
    }
}
