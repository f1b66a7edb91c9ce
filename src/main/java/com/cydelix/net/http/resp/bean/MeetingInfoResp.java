/*
 * Describes one meeting as Gson reads it from JSON: times, title, pcodes, join and RTMP paths,
 * chat and document permissions in RoleListBean, and dial-in numbers in a list of
 * AccessNumListBean. parseJsonString deserializes and then calls decodeUnicode, whose body is
 * empty, so values stay as Gson read them. All three types implement Serializable, so a whole
 * instance can pass through Java serialization as long as accessNumList holds a serializable List,
 * such as the ArrayList Gson creates.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MeetingInfoResp implements Serializable {

    /**
     * Kept as the raw strings from the JSON; nothing here parses them into times.
     */
    private String startTime;
    private String endTime;
    private String conferenceId;
    private String conferenceTitle;
    private String pcode1;
    private String pcode2;
    private String phoneAccessNumberURL;
    private String countryCodeURL;
    /**
     * A single nested JSON object despite the name. It is null when the key is absent, so reading
     * isEnableChat or the other flags needs a null check first.
     */
    private RoleListBean roleList;
    private String shareRTMPPath;
    private String viewRTMPPath;
    /**
     * false when the key is absent. A JSON string value is read with Boolean.parseBoolean, so any
     * text other than a case-insensitive "true" gives false.
     */
    private boolean autoReduceVideo;
    private String confHostName;
    /**
     * Gson takes the element type from this field's generic signature and builds an ArrayList of
     * AccessNumListBean. For example, [{"area":"A","number":"1"}] gives a one-element list whose
     * getArea() is "A". A missing key leaves the field null, not empty.
     */
    private List<AccessNumListBean> accessNumList;
    private String conferenceJoinUrl;
    /**
     * A String here, whereas LoginResp stores pwdType as an int; a JSON number is kept as its
     * text, so 1 becomes "1".
     */
    private String pwdType;
    private String fileServer;
    private String IsMember;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConferenceTitle() {
        return conferenceTitle;
    }

    public void setConferenceTitle(String conferenceTitle) {
        this.conferenceTitle = conferenceTitle;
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

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getConferenceJoinUrl() {
        return conferenceJoinUrl;
    }

    public void setConferenceJoinUrl(String conferenceJoinUrl) {
        this.conferenceJoinUrl = conferenceJoinUrl;
    }

    public String getPhoneAccessNumberURL() {
        return phoneAccessNumberURL;
    }

    public void setPhoneAccessNumberURL(String phoneAccessNumberURL) {
        this.phoneAccessNumberURL = phoneAccessNumberURL;
    }

    public String getCountryCodeURL() {
        return countryCodeURL;
    }

    public void setCountryCodeURL(String countryCodeURL) {
        this.countryCodeURL = countryCodeURL;
    }

    public RoleListBean getRoleList() {
        return roleList;
    }

    public void setRoleList(RoleListBean roleList) {
        this.roleList = roleList;
    }


    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getIsMember() {
        return IsMember;
    }

    public void setIsMember(String IsMember) {
        this.IsMember = IsMember;
    }

    /**
     * Static and Serializable, so Gson can build it without an enclosing instance and it
     * serializes with its parent. Each flag is false when its key is missing.
     */
    public static class RoleListBean implements Serializable {
        /**
         * enableChat : true
         * enableComment : true
         * enableSaveDoc : true
         */

        private boolean enableChat;
        private boolean enableComment;
        private boolean enableSaveDoc;

        public boolean isEnableChat() {
            return enableChat;
        }

        public void setEnableChat(boolean enableChat) {
            this.enableChat = enableChat;
        }

        public boolean isEnableSaveDoc() {
            return enableSaveDoc;
        }

        public void setEnableSaveDoc(boolean enableSaveDoc) {
            this.enableSaveDoc = enableSaveDoc;
        }


        public boolean isEnableComment() {
            return enableComment;
        }

        public void setEnableComment(boolean enableComment) {
            this.enableComment = enableComment;
        }
    }

    /**
     * Both values are Strings, so number keeps text such as leading zeros exactly as given.
     */
    public static class AccessNumListBean implements Serializable {

        private String area;
        private String number;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public String getShareRTMPPath() {
        return shareRTMPPath;
    }

    public void setShareRTMPPath(String shareRTMPPath) {
        this.shareRTMPPath = shareRTMPPath;
    }

    public String getViewRTMPPath() {
        return viewRTMPPath;
    }

    public void setViewRTMPPath(String viewRTMPPath) {
        this.viewRTMPPath = viewRTMPPath;
    }

    public boolean isAutoReduceVideo() {
        return autoReduceVideo;
    }

    public void setAutoReduceVideo(boolean autoReduceVideo) {
        this.autoReduceVideo = autoReduceVideo;
    }

    public String getConfHostName() {
        return confHostName;
    }

    public void setConfHostName(String confHostName) {
        this.confHostName = confHostName;
    }

    public List<AccessNumListBean> getAccessNumList() {
        return accessNumList;
    }

    public void setAccessNumList(List<AccessNumListBean> accessNumList) {
        this.accessNumList = accessNumList;
    }

    /**
     * Null or empty input makes fromJson return null, and decodeUnicode then throws
     * NullPointerException; JSON that does not fit these field types throws JsonSyntaxException.
     */
    public static MeetingInfoResp parseJsonString(String jsonString) {
        Gson gson = new Gson();
        MeetingInfoResp data = gson.fromJson(jsonString, MeetingInfoResp.class);
        data.decodeUnicode();
        return data;
    }

    public void decodeUnicode() {

    }
}
