/*
 * Parses conference launch parameters into the one shared CmdlineBean held by TangSdkApp, then
 * derives display and audio flags from them. Both static updateCmdLine overloads take key/value
 * pairs, either cut from a "/key:value" command string or passed as a map. They copy them into
 * fields, decode the svc list and the customize JSON, and finish with updateAllowUserVoiceType.
 * The audio query methods read only the voice type that step derives. Because the instance is
 * shared, any field a call does not touch keeps the value from an earlier update.
 */
package com.cydelix.tangmeeting.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.AllowUserChooseVoiceType;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class CmdlineBean {
    /**
     * 视频主流 cid
     */
    private String cid;
    /**
     * 当前登陆人 huid
     */
    private String huid;
    /**
     * 主持人 puid
     */
    private String puid;
    /**
     * 用户 user_id
     */
    private String userId;
    /**
     * 当前用户 id ums_user_id
     */
    private String umsUserId;
    /**
     * 运行模式 run_mode
     */
    private String runMode;
    /**
     * 会议ID conf_id
     */
    private String confId;
    /**
     * 应用ID app
     */
    private String appId;
    /**
     * 站点ID site
     */
    private String siteId;
    /**
     * 皮肤ID skin
     */
    private String skinId;
    /**
     * 地址 us
     */
    private String updateServer;
    /**
     * 地址 端口 up
     */
    private String updatePort;
    /**
     * 域名 dm
     */
    private String domain;
    /**
     * 主持人否在会 hs
     */
    private String hostStatus;
    /**
     * 与会者是否允许呼叫自己 aac
     */
    private boolean isAllowAttendeeCall;
    /**
     * 主持人是否允许呼叫自己呼出ahc
     */
    private boolean isAllowHostCall;
    /**
     * 会议中音流优先 ap
     */
    private String audioPriority;
    /**
     * 与会者音频选择模式 auv
     * <p>
     * 0 互联网和语音轮询 1 仅语音轮询 2 仅互联网
     */
    private String allowUserVoice;

    /**
     * 会议PIN码 pinCode
     */
    private String pinCode;
    /**
     * 高清视频模式 vm
     */
    private String videoMode;
    /**
     * 是否允许显示我的视频 aav
     */
    private String allowPV;
    /**
     * PID pid
     */
    private String pid;
    /**
     * 是否来自体验帐号 fromTry
     */
    private String fromTry;
    /**
     * 是否绑定pstn/会议室 bpc
     */
    private boolean isBindPstnConf;
    /**
     * 是否是高清视频 hd
     */
    private boolean supportHDVideo;
    /**
     * 权限
     */
    private String roleList;
    /**
     * 服务性能设置 svc
     */
    private String svc;
    /**
     * True表示显示文档分享功能
     */
    private boolean docServiceAvailable;
    /**
     * 定制参数，json格式
     */
    private String customize;

    /**
     * 是否显示会中通讯录
     */
    private boolean showContactsInConf = true;
    /**
     * 邀请到QQ
     */
    private boolean QQInvite = true;
    /**
     * 邀请到微信
     */
    private boolean wechatInvite = true;
    /**
     * 头像样式
     */
    private boolean avatarStyle = true;
    /**
     * 横竖屏
     */
    private boolean panelStyle = true;
    /**
     * 结束会议提示框
     */
    private boolean endConfRemider = true;
    /**
     * 会中聊天
     */
    private boolean isShowChat = true;
    /**
     * 呼叫自己
     */
    private boolean isCallSelf = true;

    /**
     * Holds the string form of what LoginContext returns, not the raw "confscalePSTN" parameter.
     */
    private String confscalePSTN;

    /**
     * Derived from allowUserVoice, the call permissions and isMyConf() in
     * updateAllowUserVoiceType. It stays at Nil until an update sees auv "0" to "3".
     */
    private AllowUserChooseVoiceType allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUmsUserId() {
        return umsUserId;
    }

    public void setUmsUserId(String umsUserId) {
        this.umsUserId = umsUserId;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getUpdatePort() {
        return updatePort;
    }

    public void setUpdatePort(String updatePort) {
        this.updatePort = updatePort;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHostStatus() {
        return hostStatus;
    }

    public void setHostStatus(String hostStatus) {
        this.hostStatus = hostStatus;
    }

    public boolean isAllowAttendeeCall() {
        return isAllowAttendeeCall;
    }

    public void setAllowAttendeeCall(boolean allowAttendeeCall) {
        isAllowAttendeeCall = allowAttendeeCall;
    }

    public boolean isAllowHostCall() {
        return isAllowHostCall;
    }

    public void setAllowHostCall(boolean allowHostCall) {
        isAllowHostCall = allowHostCall;
    }

    public String getAudioPriority() {
        return audioPriority;
    }

    public void setAudioPriority(String audioPriority) {
        this.audioPriority = audioPriority;
    }

    public String getAllowUserVoice() {
        return allowUserVoice;
    }

    /**
     * True only for auv "0", the mode that offers both internet and phone audio.
     */
    public boolean isAllowVoipPstn() {
        return "0".equals(allowUserVoice);

    }

    /**
     * Phone audio is offered in modes "0" and "1", so "2", null or any other value gives false.
     */
    public boolean isAllowPstn() {
        return "1".equals(allowUserVoice) || isAllowVoipPstn();
    }

    public void setAllowUserVoice(String allowUserVoice) {
        this.allowUserVoice = allowUserVoice;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(String videoMode) {
        this.videoMode = videoMode;
    }

    public String getAllowPV() {
        return allowPV;
    }

    public void setAllowPV(String allowPV) {
        this.allowPV = allowPV;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFromTry() {
        return fromTry;
    }

    public void setFromTry(String fromTry) {
        this.fromTry = fromTry;
    }

    public boolean isBindPstnConf() {
        return isBindPstnConf;
    }

    public void setBindPstnConf(boolean bindPstnConf) {
        isBindPstnConf = bindPstnConf;
    }

    public boolean isSupportHDVideo() {
        return supportHDVideo;
    }

    public void setSupportHDVideo(boolean supportHDVideo) {
        this.supportHDVideo = supportHDVideo;
    }

    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public boolean isDocServiceAvailable() {
        return docServiceAvailable;
    }

    public void setDocServiceAvailable(boolean docServiceAvailable) {
        this.docServiceAvailable = docServiceAvailable;
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public String getCustomize() {
        return customize;
    }

    public void setCustomize(String customize) {
        this.customize = customize;
    }

    public boolean isQQInvite() {
        return QQInvite;
    }

    public void setQQInvite(boolean QQInvite) {
        this.QQInvite = QQInvite;
    }

    public boolean isWechatInvite() {
        return wechatInvite;
    }

    public void setWechatInvite(boolean wechatInvite) {
        this.wechatInvite = wechatInvite;
    }

    public boolean isAvatarStyle() {
        return avatarStyle;
    }

    public void setAvatarStyle(boolean avatarStyle) {
        this.avatarStyle = avatarStyle;
    }

    public boolean isShowContactsInConf() {
        return showContactsInConf;
    }

    public void setShowContactsInConf(boolean showContactsInConf) {
        this.showContactsInConf = showContactsInConf;
    }

    public boolean isPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(boolean panelStyle) {
        this.panelStyle = panelStyle;
    }

    public boolean isEndConfRemider() {
        return endConfRemider;
    }

    public void setEndConfRemider(boolean endConfRemider) {
        this.endConfRemider = endConfRemider;
    }

    public boolean isShowChat() {
        return isShowChat;
    }

    public void setShowChat(boolean showChat) {
        isShowChat = showChat;
    }

    public boolean isCallSelf() {
        return isCallSelf;
    }

    public void setCallSelf(boolean callSelf) {
        isCallSelf = callSelf;
    }

    public boolean isMyConf() {
        return TextUtils.equals(getPuid(), getUmsUserId());
    }

    /**
     * Set only by the update methods, as huid equals puid.
     */
    private boolean isHost;


    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * Splits a "/key:value/key:value" command string into a map, then copies it into the shared
     * bean. For a null or blank command, or one with no matches, the map is empty and the bean is
     * returned with no field changed.
     */
    public static CmdlineBean updateCmdLine(String command) {
        Map<String, String> cmdLineData = new HashMap<String, String>();
        if (StringUtils.isNotBlank(command)) {
            // Every double quote is removed from the whole string, values included, before
            // matching.
            String commandStr = command;
            commandStr = commandStr.replaceAll("\"", "");
            // 前向不占位的匹配
            String regex = "/([_\\w]+):(.*?)(?=(/([_\\w]+):)|$)";
            // Each match is a slash, a key made of word characters, a colon, then the shortest
            // value that reaches the next "/key:" or the end. So "/cid:12/conf_id:34" gives cid=12
            // and conf_id=34. A value keeps inner slashes unless they are followed by word
            // characters and a colon.
            Pattern p = Pattern.compile(regex);
            // get a matcher object
            Matcher m = p.matcher(commandStr);
            // With a key that appears twice, the later match overwrites the earlier one in the
            // map.
            while (m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                if (StringUtils.isNotBlank(key)) {
                    LogUtil.i("TAG", key + "/" + value);
                    // 排除空key
                    cmdLineData.put(key, value);
                }
            }
        }
        // The same singleton is mutated and returned, so callers holding an earlier reference see
        // these changes.
        CmdlineBean mCmdLine = TangSdkApp.getmCmdLine();
        // Keys absent from the map pass null to the string setters, which clears values left by a
        // previous update.
        if (cmdLineData.size() > 0) {
            mCmdLine.setCid(cmdLineData.get("cid"));
            mCmdLine.setHuid(cmdLineData.get("huid"));
            mCmdLine.setPuid(cmdLineData.get("puid"));
            mCmdLine.setUserId(cmdLineData.get("user_id"));
            mCmdLine.setUmsUserId(cmdLineData.get("ums_user_id"));
            mCmdLine.setRunMode(cmdLineData.get("run_mode"));
            mCmdLine.setConfId(cmdLineData.get("conf_id"));
            mCmdLine.setAppId(cmdLineData.get("app"));
            mCmdLine.setSiteId(cmdLineData.get("site"));
            mCmdLine.setSkinId(cmdLineData.get("skin"));
            mCmdLine.setUpdateServer(cmdLineData.get("us"));
            mCmdLine.setUpdatePort(cmdLineData.get("up"));
            mCmdLine.setDomain(cmdLineData.get("dm"));
            mCmdLine.setHostStatus(cmdLineData.get("hs"));
            // Host status comes from huid against puid. TextUtils.equals makes two missing values
            // count as equal, so the user is then a host.
            mCmdLine.setHost(TextUtils.equals(cmdLineData.get("huid"), cmdLineData.get("puid")));
            // Call permissions default to allowed: only the exact string "0" turns them off, so a
            // missing "aac" gives true.
            String acc = cmdLineData.get("aac");
            if (StringUtils.equals(acc, "0")) {
                mCmdLine.setAllowAttendeeCall(false);
            } else {
                mCmdLine.setAllowAttendeeCall(true);
            }
            String ahc = cmdLineData.get("ahc");
            if (StringUtils.equals(ahc, "0")) {
                mCmdLine.setAllowHostCall(false);
            } else {
                mCmdLine.setAllowHostCall(true);
            }
            mCmdLine.setAudioPriority(cmdLineData.get("ap"));
            mCmdLine.setAllowUserVoice(cmdLineData.get("auv"));
            mCmdLine.setPinCode(cmdLineData.get("pinCode"));
            mCmdLine.setVideoMode(cmdLineData.get("vm"));
            mCmdLine.setAllowPV(cmdLineData.get("aav"));
            mCmdLine.setPid(cmdLineData.get("pid"));
            mCmdLine.setFromTry(cmdLineData.get("fromTry"));
            // Same rule as "aac": a missing "bpc" counts as bound.
            String bpc = cmdLineData.get("bpc");
            if (StringUtils.equals(bpc, "0")) {
                mCmdLine.setBindPstnConf(false);
            } else {
                mCmdLine.setBindPstnConf(true);
            }
            // HD is the opposite: it is on only for the exact string "1", so missing means off.
            String hd = cmdLineData.get("hd");
            if (StringUtils.equals(hd, "1")) {
                mCmdLine.setSupportHDVideo(true);
            } else {
                mCmdLine.setSupportHDVideo(false);
            }
            // The role list is read from the key "aal".
            mCmdLine.setRoleList(cmdLineData.get("aal"));

            // "svc":"776|768|772|770|771|774|773|775|958|806|809"
            mCmdLine.setDocServiceAvailable(false);
            // Document sharing starts false and becomes true once any "|"-separated item contains
            // "776". For "768|776|958" the second item matches and the loop stops. The check is a
            // substring test, so an item such as "17760" would also match.
            String svc = cmdLineData.get("svc");
            if (StringUtils.isNotBlank(svc)) {
                String[] serviceAvailableConfigArrary = StringUtils.split(svc, "|");
                if (null != serviceAvailableConfigArrary && serviceAvailableConfigArrary.length > 0) {
                    for (int i = 0; i < serviceAvailableConfigArrary.length; i++) {
                        String item = serviceAvailableConfigArrary[i];
                        // 776是文档分享Instant Share
                        if (StringUtils.isNotBlank(item) && StringUtils.contains(item, "776")) {
                            mCmdLine.setDocServiceAvailable(true);
                            break;
                        }
                    }
                }
            }
            // This setter also pushes the value into LoginContext, so the update changes that
            // shared state as well.
            mCmdLine.setConfscalePSTN(cmdLineData.get("confscalePSTN"));

            //"customize":"{\"showContactsInConf\":1,\"QQInvite\":1,\"wechatInvite\":1,\"avatarStyle\":0,\"panelStyle\":0,\"endConfRemider\":1}",
            /**
             * 定制参数
             */
            String customize = cmdLineData.get("customize");
            // Gson fills only the fields named in the JSON. A key left out stays 0, which turns
            // off the matching flag here, apart from avatarStyle, where 0 means true. Malformed
            // JSON throws from Gson, and nothing catches it.
            Customize customize1 = Customize.fromJson(customize);
            if (null != customize1) {

                mCmdLine.setShowContactsInConf(0 != customize1.getShowContactsInConf());
                mCmdLine.setQQInvite(0 != customize1.getQQInvite());
                mCmdLine.setWechatInvite(0 != customize1.getWechatInvite());
                // avatarStyle is inverted relative to the other flags: 0 gives true and any other
                // number gives false. For example, {"avatarStyle":1} sets it false.
                mCmdLine.setAvatarStyle(0 == customize1.getAvatarStyle());
                mCmdLine.setPanelStyle(0 != customize1.getPanelStyle());
                mCmdLine.setEndConfRemider(0 != customize1.getEndConfRemider());
                // Chat and call-self are forced on in both branches of this overload, whatever the
                // JSON says.
                mCmdLine.setShowChat(true);
                mCmdLine.setCallSelf(true);
            } else {
                // With no customize value every display flag falls back to true.
                mCmdLine.setShowContactsInConf(true);
                mCmdLine.setQQInvite(true);
                mCmdLine.setWechatInvite(true);
                mCmdLine.setAvatarStyle(true);
                mCmdLine.setPanelStyle(true);
                mCmdLine.setEndConfRemider(true);
                mCmdLine.setShowChat(true);
                mCmdLine.setCallSelf(true);
            }
            // This must run after auv, aac, ahc, puid and ums_user_id are set, because the derived
            // voice type reads all of them.
            mCmdLine.updateAllowUserVoiceType();
        }

        return mCmdLine;
    }

    /**
     * 更新设置会议cmdline
     */
    public static CmdlineBean updateCmdLine(Map<String, String> cmdLineData, ConferenceReq conferenceReq) {
        // The map-based overload follows the same key rules as the string one. It also records the
        // login user, and it takes its invite and chat visibility from conferenceReq. A null or
        // empty map leaves the bean as it was.
        CmdlineBean mCmdLine = TangSdkApp.getmCmdLine();
        // conferenceReq is dereferenced in both customize branches, so it must be non-null
        // whenever the map has entries.
        if (null != cmdLineData && cmdLineData.size() > 0) {
            mCmdLine.setCid(cmdLineData.get("cid"));
            mCmdLine.setHuid(cmdLineData.get("huid"));
            mCmdLine.setPuid(cmdLineData.get("puid"));
            mCmdLine.setUserId(cmdLineData.get("user_id"));
            mCmdLine.setUmsUserId(cmdLineData.get("ums_user_id"));
            // 入会帐号即登录用户：邀请的通讯录、记录、分享链接和申请帐号都按它查
            LoginContext.getInstance().setLoginUserId(NumberUtils.toInt(cmdLineData.get("ums_user_id"), -1));
            // The login user id is parsed from ums_user_id, falls back to -1 when that is missing
            // or not numeric, and is persisted so it outlives this process.
            SpfUtil.getInstance(TangSdkApp.getAppContext()).setLoginUserId(LoginContext.getInstance().getLoginUserId());
            mCmdLine.setRunMode(cmdLineData.get("run_mode"));
            mCmdLine.setConfId(cmdLineData.get("conf_id"));

            mCmdLine.setAppId(cmdLineData.get("app"));
            mCmdLine.setSiteId(cmdLineData.get("site"));
            mCmdLine.setSkinId(cmdLineData.get("skin"));
            mCmdLine.setUpdateServer(cmdLineData.get("us"));
            mCmdLine.setUpdatePort(cmdLineData.get("up"));
            mCmdLine.setDomain(cmdLineData.get("dm"));
            mCmdLine.setHostStatus(cmdLineData.get("hs"));
            // Unlike the string overload, isCallSelf is never set here, so it keeps whatever value
            // it already had.
            mCmdLine.setHost(TextUtils.equals(cmdLineData.get("huid"), cmdLineData.get("puid")));

            String customize = cmdLineData.get("customize");
            Customize customize1 = Customize.fromJson(customize);
            if (null != customize1) {

                // Contacts are shown only when the customize JSON allows them and the request also
                // asks to show invites.
                mCmdLine.setShowContactsInConf(0 != customize1.getShowContactsInConf() && conferenceReq.isShowInvite());
                mCmdLine.setQQInvite(0 != customize1.getQQInvite());
                mCmdLine.setWechatInvite(0 != customize1.getWechatInvite());
                mCmdLine.setAvatarStyle(0 == customize1.getAvatarStyle());
                mCmdLine.setPanelStyle(0 != customize1.getPanelStyle());
                mCmdLine.setEndConfRemider(0 != customize1.getEndConfRemider());
                mCmdLine.setShowChat(conferenceReq.isShowChat());
            } else {
                // Without customize, contact visibility follows conferenceReq alone rather than
                // defaulting to true.
                mCmdLine.setShowContactsInConf(conferenceReq.isShowInvite());
                mCmdLine.setQQInvite(true);
                mCmdLine.setWechatInvite(true);
                mCmdLine.setAvatarStyle(true);
                mCmdLine.setPanelStyle(true);
                mCmdLine.setEndConfRemider(true);
                mCmdLine.setShowChat(conferenceReq.isShowChat());
            }

            // Same "only \"0\" disables" rule for aac, ahc and bpc as in the string overload.
            if (StringUtils.equals(cmdLineData.get("aac"), "0")) {
                mCmdLine.setAllowAttendeeCall(false);
            } else {
                mCmdLine.setAllowAttendeeCall(true);
            }
            if (StringUtils.equals(cmdLineData.get("ahc"), "0")) {
                mCmdLine.setAllowHostCall(false);
            } else {
                mCmdLine.setAllowHostCall(true);
            }
            mCmdLine.setAudioPriority(cmdLineData.get("ap"));
            mCmdLine.setAllowUserVoice(cmdLineData.get("auv"));
            mCmdLine.setPinCode(cmdLineData.get("pinCode"));
            mCmdLine.setVideoMode(cmdLineData.get("vm"));
            mCmdLine.setAllowPV(cmdLineData.get("aav"));
            mCmdLine.setPid(cmdLineData.get("pid"));
            mCmdLine.setFromTry(cmdLineData.get("fromTry"));
            if (StringUtils.equals(cmdLineData.get("bpc"), "0")) {
                mCmdLine.setBindPstnConf(false);
            } else {
                mCmdLine.setBindPstnConf(true);
            }

            if (StringUtils.equals(cmdLineData.get("hd"), "1")) {
                mCmdLine.setSupportHDVideo(true);
            } else {
                mCmdLine.setSupportHDVideo(false);
            }
            mCmdLine.setRoleList(cmdLineData.get("aal"));

            // "svc":"776|768|772|770|771|774|773|775|958|806|809"
            mCmdLine.setDocServiceAvailable(false);
            String svc = cmdLineData.get("svc");
            if (StringUtils.isNotBlank(svc)) {
                String[] serviceAvailableConfigArrary = StringUtils.split(svc, "|");
                if (null != serviceAvailableConfigArrary && serviceAvailableConfigArrary.length > 0) {
                    for (int i = 0; i < serviceAvailableConfigArrary.length; i++) {
                        String item = serviceAvailableConfigArrary[i];
                        //  776是文档分享Instant Share
                        if (StringUtils.isNotBlank(item) && StringUtils.contains(item, "776")) {
                            mCmdLine.setDocServiceAvailable(true);
                            break;
                        }
                    }
                }
            }
            mCmdLine.setConfscalePSTN(cmdLineData.get("confscalePSTN"));
            // This runs last for the same reason as in the string overload: the derived type
            // depends on the fields set above.
            mCmdLine.updateAllowUserVoiceType();
        }
        // This is the same shared instance as TangSdkApp.getmCmdLine().
        return mCmdLine;
    }

    /**
     * Maps auv to a voice choice type. Whether the user may be called out to depends on ahc when
     * the user owns the conference, and on aac otherwise. For example, with auv "1", puid equal to
     * ums_user_id and ahc "0", the type is CallIn. With ahc missing it is PSTN.
     */
    private void updateAllowUserVoiceType() {
        // A null auv returns early, and an unknown value falls to default. Either way the type
        // from an earlier update, or Nil, is kept.
        if (this.allowUserVoice == null) {
            return;
        }
        switch (this.allowUserVoice) {
            case "0":
                if (isMyConf()) {
                    allowUserChooseVoiceType = isAllowHostCall
                        ? AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN_VOIP
                        : AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                } else {
                    allowUserChooseVoiceType = isAllowAttendeeCall
                        ? AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN_VOIP
                        : AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                }

                break;
            case "1":
                if (isMyConf()) {
                    allowUserChooseVoiceType = isAllowHostCall
                        ? AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN
                        : AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn;
                } else {
                    allowUserChooseVoiceType = isAllowAttendeeCall
                        ? AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN
                        : AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn;
                }
                break;
            // Internet only; the call permissions are not consulted.
            case "2":
                allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP;
                break;
            // "3" ignores ownership and permissions and always gives call-in plus VoIP.
            case "3":
                allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                break;
            default:
                break;
        }
    }

    /**
     * 语音选择方式0，不选择；1：选择音频VoIP;2：选择音频电话(固话)
     */
    public int checkAudioSelectType() {
        // Only the single-mode types produce a selection: VOIP gives 1, and PSTN or CallIn give 2.
        // The combined types and Nil give 0, meaning the user still has to choose.
        if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP) {
            return 1;
        } else if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN
            || allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn) {
            return 2;
        }
        return 0;

    }

    /**
     * VoIP is hidden only when the type is phone-only (select type 2); combined or unset modes
     * show it.
     */
    public boolean isShowVoip() {

        if (checkAudioSelectType() == 1) {
            return true;

        } else if (checkAudioSelectType() == 2) {
            return false;
        }
        return true;
    }

    /**
     * In VoIP-only mode the phone option still appears for a trial user in their own conference.
     * That ownership check reads the shared bean, not this instance.
     */
    public boolean isShowPstn() {
        if (checkAudioSelectType() == 1) {
            return LoginContext.getInstance().isTrailUser() && TangSdkApp.getmCmdLine().isMyConf() ? true : false;
        } else if (checkAudioSelectType() == 2) {
            return true;
        }
        return true;
    }

    public AllowUserChooseVoiceType getAllowUserChooseVoiceType() {
        return allowUserChooseVoiceType;
    }

    public void setAllowUserChooseVoiceType(AllowUserChooseVoiceType allowUserChooseVoiceType) {
        this.allowUserChooseVoiceType = allowUserChooseVoiceType;
    }

    /**
     * 呼入
     * */
    public boolean isCallIn() {
        // True for the two types that let the user dial in, with or without VoIP.
        if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP
            || allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn) {
            return true;
        }
        return false;
    }

    public boolean isShowTrailApply() {

       // All three must hold: a trial login, the user owns the conference, and a derived type that
       // offers VoIP but no call-out.
       return LoginContext.getInstance().isTrailUser()
                && isMyConf()
           && (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP
           || allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP);
    }

    public String getConfscalePSTN() {
        return confscalePSTN;
    }

    /**
     * The value goes through LoginContext, which keeps the number minus one, and what it returns
     * is stored as a string. A null or non-numeric input falls back to 3 there, so it ends up
     * stored here as "2".
     */
    public void setConfscalePSTN(String confscalePSTN) {
        LoginContext.getInstance().setConfscalePSTN(confscalePSTN);
        // The empty-string concatenation turns the number LoginContext returns into a string, so
        // the field always holds a number's text, never null.
        this.confscalePSTN = "" + LoginContext.getInstance().getConfscalePSTN();
    }

    /**
     * Gson target for the customize JSON, whose keys match these field names exactly. Each value
     * is an int flag that the update methods compare against 0.
     */
    public static class Customize {

        private int showContactsInConf;
        private int QQInvite;
        private int wechatInvite;
        /**
         * In the bean, a value of 0 here means true and any other value means false, the reverse
         * of the other flags.
         */
        private int avatarStyle;

        private int panelStyle;
        private int endConfRemider;

        public int getAvatarStyle() {
            return avatarStyle;
        }

        public void setAvatarStyle(int avatarStyle) {
            this.avatarStyle = avatarStyle;
        }

        public int getPanelStyle() {
            return panelStyle;
        }

        public void setPanelStyle(int panelStyle) {
            this.panelStyle = panelStyle;
        }

        public int getEndConfRemider() {
            return endConfRemider;
        }

        public void setEndConfRemider(int endConfRemider) {
            this.endConfRemider = endConfRemider;
        }

        public int getShowContactsInConf() {
            return showContactsInConf;
        }

        public void setShowContactsInConf(int showContactsInConf) {
            this.showContactsInConf = showContactsInConf;
        }

        public int getQQInvite() {
            return QQInvite;
        }

        public void setQQInvite(int QQInvite) {
            this.QQInvite = QQInvite;
        }

        public int getWechatInvite() {
            return wechatInvite;
        }

        public void setWechatInvite(int wechatInvite) {
            this.wechatInvite = wechatInvite;
        }

        /**
         * Parses JSON into an object. It returns null for null or empty input, which makes
         * callers use the all-true defaults.
         */
        public static Customize fromJson(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            // A new Gson instance is built on each call. Input such as "{\"QQInvite\":0}" yields
            // QQInvite 0, with every other field left 0.
            Gson gson = new Gson();
            return gson.fromJson(data, Customize.class);
        }

    }

}
