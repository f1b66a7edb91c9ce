/*
 * Carries the user profile that comes back after login; RespVerifyPhoneCode hands the result part
 * of a status-0 response to parseJsonString here. Gson fills each private field by reflection from
 * the JSON key of exactly the same name, so the getters and setters serve only the app's own code
 * and field order in the class does not matter. parseJsonString deserializes and then calls
 * decodeUnicode. ClientVersionBean holds the nested clientVersion object, and ConfListBean is a
 * separate holder for conference names.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Implements Serializable so whole instances can go through Java serialization; every object it
 * holds, such as ClientVersionBean, must be Serializable too, or writing a LoginResp throws
 * NotSerializableException.
 */
public class LoginResp implements Serializable {

    /**
     * 用户的账号类型（用户是否已认证 0-未认证 1-已认证）
     */
    private int userStatus;

    /**
     * 用户的账号类型（用户是否已认证 0-未认证 1-已认证）
     */
    public int getUserStatus() {
        return userStatus;
    }

    /**
     * 用户的账号类型（用户是否已认证 0-未认证 1-已认证）
     */
    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * 用户的userId
     */
    private int userId;
    /**
     * 用户的用户名
     */
    private String userName;
    /**
     * 用户的头像
     */
    private String icon_url;

    private String customerCode;
    private int allowHostCall;

    /**
     * int fields like these are 0 when their key is absent. A quoted number such as "1" is
     * accepted, but a non-numeric value makes Gson throw JsonSyntaxException.
     */
    private int bindMobile;
    private int bindMail;
    private int productType;
    private String mailTemplateLanguage;
    private int confscalePC;
    private int listConf;
    private int expireday;
    private int identity;
    private int isSyncBook;
    private int loginPass;
    /**
     * The underscore is part of the JSON key Gson matches, as with icon_url, and the accessor
     * names keep it.
     */
    private String msg_token;
    private int pwdType;
    private String customerName;
    private String contactsVersion;
    private String groupVersion;
    private int summit;
    private String mobile;
    private String email;
    private String selfName;
    private String organizationId;
    private String updatePasswdUrl;
    private int updatePasswdTip;
    private String siteUrl;
    private String us;
    private String up;
    private String password;
    private String isApply;

    private int deployment;
    private int usedAPP;

    public int getDeployment() {
        return deployment;
    }

    public void setDeployment(int deployment) {
        this.deployment = deployment;
    }

    public int getUsedAPP() {
        return usedAPP;
    }

    public void setUsedAPP(int usedAPP) {
        this.usedAPP = usedAPP;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getMailTemplateLanguage() {
        return mailTemplateLanguage;
    }

    public void setMailTemplateLanguage(String mailTemplateLanguage) {
        this.mailTemplateLanguage = mailTemplateLanguage;
    }

    public String getPcode1() {
        return pcode1;
    }

    public void setPcode1(String pcode1) {
        this.pcode1 = pcode1;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    /**
     * Declared after its accessors; position in the class has no effect on Java or on Gson
     * mapping.
     */
    private String pcode1;
    private String pcode2;

    public int getSummit() {
        return summit;
    }

    public void setSummit(int summit) {
        this.summit = summit;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public int getListConf() {
        return listConf;
    }

    public void setListConf(int listConf) {
        this.listConf = listConf;
    }


    /**
     * 计费Code
     */
    private String billingCode;

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }


    public String getMsg_token() {
        return msg_token;
    }

    public void setMsg_token(String msg_token) {
        this.msg_token = msg_token;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getBindMail() {
        return bindMail;
    }

    public void setBindMail(int bindMail) {
        this.bindMail = bindMail;
    }


    public int getIsSyncBook() {
        return isSyncBook;
    }

    public void setIsSyncBook(int isSyncBook) {
        this.isSyncBook = isSyncBook;
    }

    public int getAllowHostCall() {
        return allowHostCall;
    }

    public void setAllowHostCall(int allowHostCall) {
        this.allowHostCall = allowHostCall;
    }

    public int getConfscalePC() {
        return confscalePC;
    }

    public void setConfscalePC(int confscalePC) {
        this.confscalePC = confscalePC;
    }

    public int getExpireday() {
        return expireday;
    }

    public void setExpireday(int expireday) {
        this.expireday = expireday;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getContactsVersion() {
        return contactsVersion;
    }

    public void setContactsVersion(String contactsVersion) {
        this.contactsVersion = contactsVersion;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }


    public int getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(int loginPass) {
        this.loginPass = loginPass;
    }


    private int showContacts;
    /**
     * Filled from a nested JSON object. It stays null when the key is missing, so callers must
     * check it before calling getVersion or getMv.
     */
    private ClientVersionBean clientVersion;

    public int getShowContacts() {
        return showContacts;
    }

    public void setShowContacts(int showContacts) {
        this.showContacts = showContacts;
    }

    public ClientVersionBean getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersionBean clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public int getUpdatePasswdTip() {
        return updatePasswdTip;
    }

    public void setUpdatePasswdTip(int updatePasswdTip) {
        this.updatePasswdTip = updatePasswdTip;
    }

    public String getUpdatePasswdUrl() {
        return updatePasswdUrl;
    }

    public void setUpdatePasswdUrl(String updatePasswdUrl) {
        this.updatePasswdUrl = updatePasswdUrl;
    }


    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    private String siteId;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    private String conferencePass;

    public String getConferencePass() {
        return conferencePass;
    }

    public void setConferencePass(String conferencePass) {
        this.conferencePass = conferencePass;
    }

    /**
     * A String, unlike the int expireday. Gson fills it from either a JSON string or a JSON
     * number, and keeps a number as its text, so 30 becomes "30".
     */
    private String daysLeft;

    public String getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    /**
     * Static, so Gson can create it without an enclosing LoginResp, and Serializable so it can
     * travel inside a serialized LoginResp. The field Version starts with a capital letter, so
     * only the JSON key "Version" fills it, even though the getter is getVersion.
     */
    public static class ClientVersionBean implements Serializable {
        private String Version;
        private String mv;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getMv() {
            return mv;
        }

        public void setMv(String mv) {
            this.mv = mv;
        }
    }

    /**
     * Malformed JSON throws JsonSyntaxException. Null or empty input makes fromJson return null,
     * and the decodeUnicode call then throws NullPointerException. Otherwise the returned object
     * is exactly what Gson produced, because decodeUnicode changes nothing here.
     */
    public static LoginResp parseJsonString(String jsonString) {
        Gson gson = new Gson();
        LoginResp data = gson.fromJson(jsonString, LoginResp.class);
        data.decodeUnicode();
        return data;
    }

    /**
     * Runs after every parse in parseJsonString. Its body is empty, so unlike
     * ConfInfo.decodeUnicode it changes no field, and any code added here applies to every
     * LoginResp built that way.
     */
    public void decodeUnicode() {

    }



    //微信编号

    private String wxUnionid;

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    private String wxNickName;

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    //参会短信接入号
    private String confscalePSTN;

    public String getConfscalePSTN() {
        return confscalePSTN;
    }

    public void setConfscalePSTN(String confscalePSTN) {
        this.confscalePSTN = confscalePSTN;
    }






    /**
     * Holds the same hostName, pcode2 and selfName as ConfInfo plus email, but has no
     * decodeUnicode step, so names stay as Gson read them. It does not implement Serializable, so
     * a field of this type in a Serializable class would make writing that object fail.
     */
    public static class ConfListBean {


        private String hostName;
        private String pcode2;
        private String email;
        private String selfName;

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getPcode2() {
            return pcode2;
        }

        public void setPcode2(String pcode2) {
            this.pcode2 = pcode2;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSelfName() {
            return selfName;
        }

        public void setSelfName(String selfName) {
            this.selfName = selfName;

        }
    }
}
