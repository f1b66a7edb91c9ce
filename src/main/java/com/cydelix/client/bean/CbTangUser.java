/*
 * Holds one conference participant as a `Serializable` bean, copied by `makeUser` from an
 * `IGNetTangUser` and its named properties. The SDK's numeric codes are decoded by nested constant
 * classes. User type and client type are compared by equality, audio status by value groups and
 * ranges, and roles as a bitmask. A second permission system is kept in `userCustomizedRoles`, a
 * semicolon-separated list of string codes from `UserCustomizedRole`, which `hasRole` and
 * `allowChat` search token by token. Fields not filled by `makeUser`, such as the online flag, the
 * new-message flag, the sort fields and the call state, are set later through setters.
 */
package com.cydelix.client.bean;

import android.text.TextUtils;

import com.tang.gnettangsdk.IGNetTangUser;

import java.io.Serializable;

public class CbTangUser implements Serializable {

    private String email;
    private String mobile;
    private String phoneNumber;
    private long userId;
    private String userName;
    /**
     * A semicolon-separated list of role codes such as "7;14". A code counts only as a whole
     * token, so "17" does not grant "7".
     */
    private String userCustomizedRoles;

    /** 用户类型说明
     * 0 : 默认 网络用户 net kind user
     * 1 : 电话用户 tel kind user*/
    public static class UserType {
        public final static int net = 0;
        public final static int phone = 1;
    }

    /**
     * Codes for the `clientType` property. Values not listed here make `isPhone`, `isPc` and
     * `isBox` all return false.
     */
    public static class ClientType {
        public final static int none = 0;
        public final static int pc = 2;
        public final static int phone = 6;
        public final static int hardware = 13;
        public final static int box = 14;

        public static boolean isPhone(long clientType) {
            return phone == clientType;
        }

        public static boolean isPc(long clientType) {
            return pc == clientType;
        }

        public static boolean isBox(long clientType) {
            return box == clientType;
        }
    }

    public static class VideoShareStatus {
        public final static int open = 1;
        public final static int close = 0;
    }

    public static class IsSpeaking {
        public final static int none = 0;
        public final static int speaking = 1;
        /**
         * Reads the live SDK property instead of the copied field, and returns true only when the
         * value is exactly 1.
         */
        public static boolean isSpeaking(IGNetTangUser user) {
            long valI64 = user.getProperty("isSpeaking").getUintVal();
            if (speaking == valI64) {
                return true;
            } else {
                return false;
            }
        }
    }

    private long userType;
    /**
     * A bitmask of `Role` flags, so one user can hold several. For example, 5 is both common and
     * master.
     */
    private long roles;
    private long isSpeaking;
    private long audioStatus;
    /**
     * Starts at `none`, so a bean built from a null user, or from one lacking the property,
     * reports every `ClientType` check as false.
     */
    private long clientType = ClientType.none;
    private boolean showVideo;
    private long umsUserId;
    private int videoShareStatus;

    private String jobTitle;//职位
    private String department;//部门
    private String imagePath;//用户图片
    private String callResult = "";
    //网络状态
    private boolean isOnline;
    private boolean isNewMessage;//显示新消息提示
    private int index = 0;

    private PropertyChangeType propertyChangeType;
    private String sortType,letters;
    /**
     * Starts true, so a new bean counts as calling until `setCalling(false)` is called.
     */
    private boolean calling = true;

    /**
     * 获取新对象
     *
     * @param user  由IGNetTangUser转化生成UserBean
     */
    public static CbTangUser makeUser(IGNetTangUser user, int index) {
        // When `user` is null, the bean is returned with only its field defaults: ids and status
        // 0, index 0, calling true, and null strings.
        CbTangUser userBean = new CbTangUser();
        if (user != null) {
            userBean.userId = user.getUserID();
            userBean.audioStatus = user.getAudioStatus();
            userBean.email = user.getEmail();
            userBean.mobile = user.getMobile();
            userBean.phoneNumber = user.getPhoneNumber();
            // `trim()` on a null name would throw `NullPointerException`, so the SDK user must
            // supply a name.
            userBean.userName = user.getUserName().trim();
            userBean.userType = user.getUserType();
            userBean.roles = user.getRoles();

            userBean.isSpeaking = user.getProperty("isSpeaking").getUintVal();
            userBean.videoShareStatus = user.getProperty("videoShareStatus").getIntVal();
            // `clientType` is the only property checked for null before it is read. The other
            // `getProperty` results are dereferenced directly and must be present.
            userBean.clientType = user.getProperty("clientType") != null ? user.getProperty("clientType").getUintVal() : ClientType.none;
            userBean.umsUserId = user.getProperty("umsUserID").getUintVal();
            userBean.imagePath = user.getProperty("imagePath").getPUtf8Val();
            userBean.department = user.getProperty("department").getPUtf8Val();
            userBean.jobTitle = user.getProperty("jobTitle").getPUtf8Val();
            // The list position is set only for a non-null user. For a null user it keeps its
            // default of 0.
            userBean.index = index;
            userBean.userCustomizedRoles = user.getProperty("userCustomizedRoles").getPUtf8Val();
        }

        return userBean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    //==========================AudioStatus========================//
    public static class AudioStatus {
        public final static int none = 0;
        public final static int voipOpen = 1;// 网络音频开启
        public final static int voipSelfMute = 2;// 网络音频自己mute
        public final static int voipMasterMute = 3;// 网络音频被主持人mute
        public final static int phoneOpen = 4;// 电话音频开启
        public final static int phoneSelfMute = 5;// 电话音频自己mute
        public final static int phoneMasterMute = 6;// 电话音频被主持人mute
        public final static int pstnCalling = 7;// 电话呼叫

        public static boolean isAudioMute(long audioStatus) {
            return voipSelfMute == audioStatus ||
                    voipMasterMute == audioStatus||phoneSelfMute == audioStatus||phoneMasterMute == audioStatus;
        }

        public static boolean isAudioVoip(long audioStatus) {
            return voipOpen == audioStatus ||
                    voipSelfMute == audioStatus||voipMasterMute == audioStatus;
        }

        public static boolean isAudioPstn(long audioStatus) {
            return phoneOpen == audioStatus ||
                    phoneSelfMute == audioStatus||phoneMasterMute == audioStatus;
        }

        public static boolean isAudioOpen(long audioStatus) {
            // A range check over 1 to 6, so 7 (`pstnCalling`) and 0 are not open. For example, 3
            // is open and also muted by the host.
            return audioStatus <= phoneMasterMute && audioStatus >= voipOpen;
        }

        public static boolean isAudioMuteByHost(long audioStatus) {
            return voipMasterMute == audioStatus || phoneMasterMute == audioStatus;
        }

        /**
         * True when the status changes to a non-zero value and either starts from 0 or crosses
         * between the VoIP and phone groups. For example, 0→1 is true and 2→5 is true, while 1→2
         * stays within VoIP and is false. 1→7 is true because 7 belongs to neither group.
         */
        public static boolean isAudioChangeToOpen(long lOldAudioStatus, long lNewAudioStatus) {
            if ((!(lOldAudioStatus == lNewAudioStatus)) && (!(0 == lNewAudioStatus))) {
                //「状态有变化」 && 「当前值不等于none」
                if (0 == lOldAudioStatus) {
                    return true;
                } else if (!(isAudioVoip(lOldAudioStatus) && isAudioVoip(lNewAudioStatus)
                ||(isAudioPstn(lOldAudioStatus) && isAudioPstn(lNewAudioStatus)))) {
                    return true;
                }
            }

            return false;
        }

        /**
         * True only for a real change down to 0. For example, 4→0 is true and 0→0 is false.
         */
        public static boolean isAudioChangeToClose(long lOldAudioStatus, long lNewAudioStatus) {
            if ((!(lOldAudioStatus == lNewAudioStatus)) && 0 == lNewAudioStatus) {
                return true;
            }

            return false;
        }

        /**
         * True only when both statuses are 0. This is the one case the two checks above both
         * reject.
         */
        public static boolean isAudioOpenFailed(long lOldAudioStatus, long lNewAudioStatus) {
            if ((lOldAudioStatus == lNewAudioStatus) && 0 == lNewAudioStatus) {
                return true;
            }

            return false;
        }

    }

    //==========================Role========================//
    public static class Role {
        public final static int ROLE_COMMON = 1;
        public final static int ROLE_SPEAKER = 2;
        public final static int ROLE_MASTER = 4;

        /**
         * Only the tested flag decides the result, because every other branch returns false. For
         * roles 3, `isCommon` and `isSpeaker` are both true.
         */
        public static boolean isCommon(long roles) {
            if ((ROLE_COMMON & roles) > 0) {
                return true;
            } else if ((ROLE_SPEAKER & roles) > 0) {
                return false;
            } else if ((ROLE_MASTER & roles) > 0) {
                return false;
            } else {
                return false;
            }
        }

        public static boolean isSpeaker(long roles) {
            if ((ROLE_SPEAKER & roles) > 0) {
                return true;
            } else if ((ROLE_COMMON & roles) > 0) {
                return false;
            } else if ((ROLE_MASTER & roles) > 0) {
                return false;
            } else {
                return false;
            }
        }

        public static boolean isMaster(long roles) {
            if ((ROLE_MASTER & roles) > 0) {
                return true;
            } else if ((ROLE_SPEAKER & roles) > 0) {
                return false;
            } else if ((ROLE_COMMON & roles) > 0) {
                return false;
            } else {
                return false;
            }
        }
    }

    public boolean isAudioMute() {
        return AudioStatus.isAudioMute(this.audioStatus);
    }

    public boolean isAudioVoip() {
        return AudioStatus.isAudioVoip(this.audioStatus);
    }

    public boolean isAudioPstn() {
        return AudioStatus.isAudioPstn(this.audioStatus);
    }

    //参与者的声音的开启状态
    public boolean isAudioOpen() {
        return AudioStatus.isAudioOpen(this.audioStatus);
    }

    public boolean isAudioMuteByHost() {
        return AudioStatus.isAudioMuteByHost(this.audioStatus);
    }

    public boolean isRoleCommon() {
        return Role.isCommon(this.roles);
    }

    public boolean isRoleMaster() {
        return Role.isMaster(this.roles);
    }

    public boolean isRoleMainSpeaker() {
        return Role.isSpeaker(this.roles);
    }

    /**
     * Compares the stored code with 1, and `setIsSpeaking` writes back only 1 or 0.
     */
    public boolean isSpeaking() {
        return IsSpeaking.speaking == isSpeaking;
    }
    public void setIsSpeaking(boolean isSpeaking){
        this.isSpeaking = isSpeaking ? IsSpeaking.speaking:IsSpeaking.none;
    }
    public boolean isPhoneUser() {
        // A user type other than 0 or 1 makes both `isPhoneUser` and `isNetUser` false.
        return UserType.phone == userType;
    }

    public boolean isNetUser() {
        return UserType.net == userType;
    }


    public String getCallResult() {
        return callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public boolean isVideoShare() {
        // Only the value 1 counts as sharing, so any other stored code reads as not sharing.
        return VideoShareStatus.open == videoShareStatus;
    }

    public CbTangUser() {
    }

    //get set Email PhoneNumber UserID UserName UserType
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserType() {
        return userType;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public long getClientType() {
        return clientType;
    }

    public void setClientType(long clientType) {
        this.clientType = clientType;
    }



    public PropertyChangeType getPropertyChangeType() {
        return propertyChangeType;
    }

    /**
     * 用户属性发生改变的标签
     */
    public enum PropertyChangeType {
        none
        , chgAudioStatus
        , chgEmail
        , chgIsSpeaking
        , chgMobile
        , chgPhoneNum
        , chgUserName
        , chgUserRoles
        , chgUserType
        , chgVideoShareStatus
        , chgClientType
        , chgCmsUserId
        , chgImagePath
        , chgDepartment
        , chgJobTitle
        ,chgUserCustomizedRoles
    }

    public long getRoles() {
        return roles;
    }

    public void setRoles(long role) {
        this.roles = role;
    }

    public long getAudioStatus() {
        return audioStatus;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public long getUmsUserId() {
        return umsUserId;
    }

    public void setUmsUserId(long cmsUserId) {
        this.umsUserId = cmsUserId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setAudioStatus(long audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setIsNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    public boolean isBox() {
        return ClientType.isBox(clientType);
    }

    public boolean isMobile() {
        return ClientType.isPhone(clientType);
    }
    public boolean isPC() {
        return ClientType.isPc(clientType);
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getUserCustomizedRoles() {
        return userCustomizedRoles;
    }

    public void setPropertyChangeType(PropertyChangeType propertyChangeType) {
        this.propertyChangeType = propertyChangeType;
    }

    /**
     * 是否能举手
     */
    public boolean hasHandupRole() {
        return hasRole(UserCustomizedRole.ROLE_HANDUP);
    }

    /**
     * 是否有举手发言权限
     */
    public boolean hasSpeakRole() {
        return hasRole(UserCustomizedRole.ROLE_HANDUP_SPEAK);
    }

    /**
     * 是否能自己取消哑音
     */
    public boolean hasUnmuteRole() {
        return hasRole(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE);
    }

    /**
     * 是否有视频共享权限  --  是否是主持人、可以共享视频
     */
    public boolean hasShareVideoRole() {
        // True for either the host code "4" or the share-video code "14" in the customized list.
        // The `roles` bitmask is not consulted.
        return hasRole(UserCustomizedRole.ROLE_HOST) || hasRole(UserCustomizedRole.ROLE_ENABLE_SHARE_VIDEO);
    }

    public boolean hasChatRole() {
        // Checks only the customized list, unlike `allowChat`, which also admits a master from the
        // `roles` bitmask.
        return hasRole(UserCustomizedRole.ROLE_ENABLE_CHAT) ;
    }

    /**
     * 是否有发聊天权限  --  是否是主持人、可以聊天
     */
    public boolean allowChat() {
        // A master in the `roles` bitmask may chat even with an empty customized list. Otherwise a
        // "7" token is required.
        if(isRoleMaster() ){
            return true;
        } else if(TextUtils.isEmpty(userCustomizedRoles)){
            return false;
        } else {
            final String[] role = userCustomizedRoles.split(";");
            final int len = role.length;
            if(len > 0) {
                for (String r : role) {
                    if (TextUtils.equals(r, UserCustomizedRole.ROLE_ENABLE_CHAT)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    private boolean hasRole(String role) {
        // A null or empty list yields false before splitting.
        if(TextUtils.isEmpty(userCustomizedRoles)){
            return false;
        } else {
            final String[] roles = userCustomizedRoles.split(";");
            final int size = roles.length;
            if(size > 0){
                // The search runs from the last token backwards. Order does not change the result,
                // since any exact match returns true. For example, "14;7" matches "7", but "17"
                // does not.
                for(int i = size - 1; i >= 0; i --){
                    if(TextUtils.equals(roles[i], role)){
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
