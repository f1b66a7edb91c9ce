/*
 * Persists the signed-in user's profile and account flags in key-value storage through
 * SharedUtils, keyed by the String fields, so nothing is held in memory and every getter reads
 * storage with its own default. saveUserInfo copies a LoginResp into storage in one pass. For
 * trial users it also republishes a sticky EventBus event that carries the applied flag.
 * getUserInfo rebuilds a partial LoginResp from storage. setConfscalePSTN is the only setter that
 * transforms its input before saving.
 */
package com.cydelix.tangmeeting.state;

import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.util.SharedUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginContext {
    private static LoginContext instance = new LoginContext();

    public static LoginContext getInstance() {
        return instance;
    }

    private LoginContext() {
    }

    /**
     * Each of these fields is a storage key, not a value. If a key string changes, the getter
     * returns its default for data saved under the old string.
     */
    private String mUsername = "USERNAME";
    private String mSelfName = "SELF_NAME";
    private String mIconUrl = "ICON_URL";
    private String mLoginUserId = "USER_ID";
    private String mPCode1 = "P_CODE1";
    private String mPCode2 = "P_CODE2";
    private String mMobile = "MOBILE";
    private String mEmail = "EMAIL";
    private String mEmailVerify = "EMAIL_VERIFY";
    private String mDeployment = "DEPLOYMENT";
    private String mIsLogin = "IS_LOGIN";
    private String mPassword = "PASSWORD";
    private String mUpdatePasswdTip = "UPDATE_PASSWORD_TIP";
    private String mLoginType = "LOGIN_TYPE";
    private String mUserStatus = "USER_STATUS";
    private String mIdentity = "IDENTITY";
    private String mUnSetPwd = "NO_PASSWORD_SET";
    private String mAreaCode = "AREA_CODE";
    private String mIsApplyed = "IS_APPLYED";
    private String mNewRegister = "NEW_REGISTER";
    private String mAllowHostCall = "ALLOW_HOST_CALL";
    private String mWXState = "WX_STATE";
    private String mWxUnionid = "WX_UNIONID";
    private String mWxNickName = "WX_NICKNAME";
    private String mNewWx = "NEW_WX";
    private String mRegistered = "REGISTERED";
    private String mConfscalePSTN = "CONFSCALE_PSTN";
    private String mSummit = "SUMMIT";

    /**
     * Writes each profile field from the response with one SharedUtils write per field. The order
     * matters at the end: the user status and the applied flag must be saved before the trial
     * check reads them back.
     */
    public void saveUserInfo(LoginResp resp) {
        setUsername(resp.getUserName());
        setSelfName(resp.getSelfName());
        setIconUrl(resp.getIcon_url());
        setLoginUserId(resp.getUserId());
        setpCode1(resp.getPcode1());
        setpCode2(resp.getPcode2());
        setMobile(resp.getMobile());
        setEmail(resp.getEmail());
        // Email verification is saved as true whatever the response holds.
        setEmailVerify(true);
        setDeployment(resp.getDeployment());
        setPassword(resp.getPassword());
        setUpdatePasswdTip(resp.getUpdatePasswdTip());
        setUserStatus(resp.getUserStatus());
        // The response's apply flag is a string, and only exactly "1" becomes true; null, "0" or
        // "true" all store false.
        setApplyed(TextUtils.equals("1", resp.getIsApply()));
        setAllowHostCall(resp.getAllowHostCall());
        setConfscalePSTN(resp.getConfscalePSTN());
        setIdentity(resp.getIdentity());
        setSummit(resp.getSummit());
        // For user status 9 or 91, the old sticky event is removed before a new one is posted, so
        // late subscribers receive only the current applied flag.
        if (LoginContext.getInstance().isTrailUser()){
            EventBus.getDefault().removeStickyEvent(TrailUserStateEvent.class);
            EventBus.getDefault().postSticky(new TrailUserStateEvent((LoginContext.getInstance().getApplyed())));
        }
    }

    /**
     * Builds a new LoginResp from storage, with each getter's default filling fields that were
     * never saved. The apply flag, host-call permission, PSTN count and email verification are not
     * copied into it, so those keep whatever a fresh LoginResp holds.
     */
    public LoginResp getUserInfo() {
        LoginResp resp = new LoginResp();
        resp.setUserName(getUsername());
        resp.setSelfName(getSelfName());
        resp.setIcon_url(getIconUrl());
        resp.setUserId(getLoginUserId());
        resp.setPcode1(getpCode1());
        resp.setPcode2(getpCode2());
        resp.setMobile(getMobile());
        resp.setEmail(getEmail());
        resp.setDeployment(getDeployment());
        resp.setPassword(getPassword());
        resp.setUpdatePasswdTip(getUpdatePasswdTip());
        resp.setUserStatus(getUserStatus());
        resp.setIdentity(getIdentity());
        resp.setSummit(getSummit());
        return resp;
    }

    /**
     * Delegates to SharedUtils.clear with the application context instead of resetting each key
     * here.
     */
    public void clearUserInfo() {
        SharedUtils.clear(TangSdkApp.getAppContext());
    }

    public String getUsername() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mUsername, "");
    }

    public void setUsername(String username) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUsername, username);
    }

    public String getSelfName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mSelfName, "");
    }

    public void setSelfName(String selfName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mSelfName, selfName);
    }

    /**
     * The password is stored as given and is returned by getUserInfo; LogoutContext does not blank
     * it.
     */
    public void setPassword(String password) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPassword, password);
    }

    public String getPassword() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPassword, "");
    }

    public String getIconUrl() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mIconUrl, "");
    }

    public void setIconUrl(String iconUrl) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIconUrl, iconUrl);
    }

    /**
     * The stored value is cast to int, and -1 means no user id was saved. A value saved under this
     * key with another type would throw ClassCastException.
     */
    public int getLoginUserId() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mLoginUserId, -1);
    }

    public void setLoginUserId(int loginUserId) {
        SharedUtils.put(TangSdkApp.getAppContext(), mLoginUserId, loginUserId);
    }

    public String getpCode1() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPCode1, "");
    }

    public void setpCode1(String pCode1) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPCode1, pCode1);
    }

    public String getpCode2() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mPCode2, "");
    }

    public void setpCode2(String pCode2) {
        SharedUtils.put(TangSdkApp.getAppContext(), mPCode2, pCode2);
    }

    public String getMobile() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mMobile, "");
    }

    public void setMobile(String mobile) {
        SharedUtils.put(TangSdkApp.getAppContext(), mMobile, mobile);
    }

    public String getEmail() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mEmail, "");
    }

    public void setEmail(String email) {
        SharedUtils.put(TangSdkApp.getAppContext(), mEmail, email);
    }

    public void setEmailVerify(boolean isEmailVerify) {
        SharedUtils.put(TangSdkApp.getAppContext(), mEmailVerify, isEmailVerify);
    }

    /**
     * Defaults to true when unset, which matches what saveUserInfo always stores.
     */
    public boolean isEmailVerify() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mEmailVerify, true);
    }

    public void setDeployment(int deployment) {
        SharedUtils.put(TangSdkApp.getAppContext(), mDeployment, deployment);
    }

    public int getDeployment() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mDeployment, 0);
    }

    /**
     * saveUserInfo never sets the login flag; callers set it separately, and LogoutContext clears
     * it.
     */
    public void setIsLogin(boolean isLogin) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIsLogin, isLogin);
    }

    public boolean isLogin() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mIsLogin, false);
    }

    public void setUpdatePasswdTip(int updatePasswdTip) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUpdatePasswdTip, updatePasswdTip);
    }

    public int getUpdatePasswdTip() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mUpdatePasswdTip, -1);
    }

    public void setLoginType(int loginType) {
        SharedUtils.put(TangSdkApp.getAppContext(), mLoginType, loginType);
    }

    public int getLoginType() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mLoginType, 0);
    }

    public void setUserStatus(int userStatus) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUserStatus, userStatus);
    }

    public int getUserStatus() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mUserStatus, -1);
    }

    public void setIdentity(int identity) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIdentity, identity);
    }

    public int getIdentity() {
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mIdentity, -1);
    }

    public void setSummit(int submit){
        SharedUtils.put(TangSdkApp.getAppContext(), mSummit, submit);
    }

    public int getSummit(){
        // An unsaved value reads as 1, unlike most int fields here, which default to -1 or 0.
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mSummit, 1);
    }

    /**
     * A user is a trial user when the stored user status is 9 or 91. With nothing saved, the
     * default of -1 gives false.
     */
    public boolean isTrailUser() {
        int status = getUserStatus();
        return status == 9 || status == 91;
    }

    /**
     * Only status 91 counts as expired, so every expired user is also a trial user, but status 9
     * is not expired.
     */
    public boolean isTrailExpired() {
        return getUserStatus() == 91;
    }

    public void setUnSetPwd(boolean unSetPwd) {
        SharedUtils.put(TangSdkApp.getAppContext(), mUnSetPwd, unSetPwd);
    }

    public boolean getUnSetPwd() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mUnSetPwd, false);
    }

    public void setAreaCode(String areaCode) {
        SharedUtils.put(TangSdkApp.getAppContext(), mAreaCode, areaCode);
    }

    public String getAreaCode() {
        // With nothing saved, the area code reads as "86".
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mAreaCode, "86");
    }

    public void setApplyed(boolean isApplyed) {
        SharedUtils.put(TangSdkApp.getAppContext(), mIsApplyed, isApplyed);
    }

    public boolean getApplyed() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mIsApplyed, false);
    }

    public void setNewRegister(boolean newRegister) {
        SharedUtils.put(TangSdkApp.getAppContext(), mNewRegister, newRegister);
    }

    public boolean getNewRegister() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mNewRegister, false);
    }

    public void setAllowHostCall(int allowHostCall){
        SharedUtils.put(TangSdkApp.getAppContext(), mAllowHostCall, allowHostCall);
    }

    /**
     * The stored int is compared with 1, so 0 (the default) or any other number means not allowed.
     */
    public boolean isAllowHostCall(){
        return 1 == (int)SharedUtils.get(TangSdkApp.getAppContext(), mAllowHostCall, 0);
    }

    /**
     * saveUserInfo does not set the WX state, union id or nick name. LogoutContext blanks the
     * union id and nick name but leaves the state.
     */
    public String getWxState() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWXState, "");
    }

    public void setWxState(String state) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWXState, state);
    }

    public String getWxUnionid() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWxUnionid, "");
    }

    public void setWxUnionid(String wxUnionid) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWxUnionid, wxUnionid);
    }

    public String getWxNickName() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mWxNickName, "");
    }

    public void setWxNickName(String WxNickName) {
        SharedUtils.put(TangSdkApp.getAppContext(), mWxNickName, WxNickName);
    }

    public boolean getNewWx() {
        return (boolean) SharedUtils.get(TangSdkApp.getAppContext(), mNewWx, false);
    }

    public void setNewWx(boolean newWx) {
        SharedUtils.put(TangSdkApp.getAppContext(), mNewWx, newWx);
    }

    public String getRegistered() {
        // The registered flag is a string that defaults to "0".
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mRegistered, "0");
    }

    public void setRegistered(String registered) {
        SharedUtils.put(TangSdkApp.getAppContext(), mRegistered, registered);
    }

    /**
     * 存储的时候默认减1，上限为400
     */
    public void setConfscalePSTN(String confscalePSTN) {
        // Unparseable or null input keeps this fallback of 3, so 2 is stored.
        int confacale = 3;
        try {
            // For example, "10" stores 9, "500" is capped to 400 and stores 399, and "0" stores -1
            // because there is no lower bound.
            confacale = Integer.valueOf(confscalePSTN);
            if (confacale > 400) {
                confacale = 400;
            }
        } catch (Exception e) {
        }
        SharedUtils.put(TangSdkApp.getAppContext(), mConfscalePSTN, confacale - 1);
    }

    public int getConfscalePSTN() {
        // When nothing was saved this returns 3, not 2, because the default skips the decrement
        // applied on save.
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), mConfscalePSTN, 3);
    }

    public boolean isShowMeetingCode() {
        // The meeting code is shown only for identity 1 with both pcode values non-empty.
        return getIdentity() == 1 && !TextUtils.isEmpty(getpCode1()) && !TextUtils.isEmpty(getpCode2());
    }
}
