/*
 * Mutable holder for the settings a caller supplies for a conference. These cover the identity
 * fields (user id, name, pcode, icon, email and temporary user id), the target conference and
 * domain, display switches for invite, chat and name input, and voice options. It holds no logic:
 * the constructors fill a subset of the identity fields, and every other field keeps its declared
 * default until a setter changes it.
 */
package com.cydelix.sdk;

public class ConferenceReq {

    private String conferenceId;

    private String from;

    private String name;

    private String pcode;

    private String ucDomain;

    private String userId;

    private String iconUrl;

    private String tempUserId;

    private String email;

    /**
     * Defaults to false, while chat below defaults to true, so a bare instance shows chat but not
     * the invite option.
     */
    private boolean isShowInvite;

    private boolean isShowChat=true;

    /**
     * Defaults to true and is reachable only through the deprecated accessors.
     */
    private boolean isCallSelf=true;

    /**
     * Stored as given, with no format check.
     */
    private String pstnCallNumber;

    /**
     * False by default, so name input is hidden unless a caller enables it.
     */
    private boolean isShowInputName = false;

    /**
     * Both voice options start non-null, Nil and VOIP, but their setters accept null and store it
     * as given.
     */
    private AllowUserChooseVoiceType allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil;

    private PreferredVoiceType preferredVoiceType = PreferredVoiceType.VOIP;

    /**
     * Leaves every identity field null; conferenceId, ucDomain and email stay null until they are
     * set.
     */
    public ConferenceReq() {
    }

    /**
     * Sets only the three identity values; the icon stays null and all switches keep their
     * defaults.
     */
    public ConferenceReq(String userId, String name, String pcode) {
        this.userId = userId;
        this.name = name;
        this.pcode = pcode;
    }

    /**
     * Same as the three-argument form but also stores iconUrl.
     */
    public ConferenceReq(String userId, String name, String pcode, String iconUrl) {
        this.userId = userId;
        this.name = name;
        this.pcode = pcode;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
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

    public boolean isShowInvite() {
        return isShowInvite;
    }

    public void setShowInvite(boolean showInvite) {
        isShowInvite = showInvite;
    }

    public boolean isShowChat() {
        return isShowChat;
    }

    public void setShowChat(boolean showChat) {
        isShowChat = showChat;
    }

    @Deprecated
    public boolean isCallSelf() {
        return isCallSelf;
    }
    @Deprecated
    public void setCallSelf(boolean callSelf) {
        isCallSelf = callSelf;
    }

    /**
     * 设置语音是否可自选
     */
    public void setAllowUserChooseVoiceType(AllowUserChooseVoiceType allowUserChooseVoiceType) {
        this.allowUserChooseVoiceType = allowUserChooseVoiceType;
    }

    public AllowUserChooseVoiceType getAllowUserChooseVoiceType() {
        return allowUserChooseVoiceType;
    }

    /**
     * 获取默认音频设置
     */
    public PreferredVoiceType getPreferredVoiceType() {
        return preferredVoiceType;
    }

    /**
     * 默认音频设置
     */
    public void setPreferredVoiceType(PreferredVoiceType preferredVoiceType) {
        this.preferredVoiceType = preferredVoiceType;
    }

    public String getPstnCallNumber() {
        return pstnCallNumber;
    }

    public void setPstnCallNumber(String pstnCallNumber) {
        this.pstnCallNumber = pstnCallNumber;
    }

    /**
     * The value is stored in the field, and no method here returns it.
     */
    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isShowInputName() {
        return isShowInputName;
    }

    public void setShowInputName(boolean showInputName) {
        isShowInputName = showInputName;
    }
}
