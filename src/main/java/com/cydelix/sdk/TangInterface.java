/*
 * Static entry points for the meeting SDK. They store settings, start and control a conference,
 * and manage a floating meeting "ball". joinConference creates a ConferenceControl and keeps it in
 * currentControl, which reJoinConference, cancelEnterMeeting and exitConference then reuse or
 * clear. Listeners are stored in static fields of MeetingPresenter, MeetingActivity and
 * MeetingFragment. The SDKConfig.SHOW_MINIMZE flag and the native running-conference count decide
 * when the ball is shown or hidden.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.MeetingFragment;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;

public final class TangInterface {

    /**
     * Entry-in-progress flag, read and written through setEntering and isEntering under the
     * application-context lock.
     */
    public static boolean isEntering = false;
    /**
     * Raw-typed holder for the control of the most recent join; null before any join and after
     * exitConference.
     */
    private static ConferenceControl currentControl;

    /**
     * 切换会议环境
     */
    public static void initEnvironment(Environment environment) {
        // OFFLINE and BETA each store their own base URL under key_base_url, while ONLINE goes to
        // the default branch; a null environment throws NullPointerException from the switch.
        switch (environment) {
            case OFFLINE:
                SharedUtils.put(TangSdkApp.getAppContext(), "key_base_url", "https://api-test.example/rest/");
                break;
            case BETA:
                SharedUtils.put(TangSdkApp.getAppContext(), "key_base_url", "https://api-beta.example/rest/");
                break;
            default:
                SharedUtils.put(TangSdkApp.getAppContext(), "key_base_url", "https://api-prod.example/rest/");
                break;
        }
    }

    /**
     * 切换语言
     */
    public static void initLanguage(Context context, Language language) {
        TangSdkApp.init(context);

        // Only ENGLISH saves "en"; CHINESE, like any other value, saves "zh".
        switch (language) {
            case ENGLISH:
                LanguageSettingUtil.getInstance(context).saveLanguage("en");
                break;
            default:
                LanguageSettingUtil.getInstance(context).saveLanguage("zh");
                break;

        }
        // Runs after saveLanguage so the refresh sees the code that was just saved.
        LanguageSettingUtil.getInstance(context).refreshLanguage();

    }


    /**
     * 加入会议
     *
     * @param confReq 请求
     * @param cb      callback
     */
    public static void joinConference(Context context, ConferenceReq confReq, TangCallback<String> cb) {
        TangSdkApp.init(context);

        // The same callback goes to MeetingFragment's static field and to the new control.
        MeetingFragment.mJoinedMeetingCallback = cb;
        ConferenceControl<String> presenterControl = new ConferenceControl<>(context, cb);
        // A new join replaces any earlier control, so rejoin and cancel always act on the latest
        // request.
        currentControl = presenterControl;
        // The true flag marks a first join; reJoinConference passes false for the same request.
        presenterControl.joinMeeting(confReq, true);
    }

    /**
     * 会议sdk 重连
     */
    public static void reJoinConference() {
        // With no join since the last exit, this does nothing.
        if (currentControl != null) {
            // If the control's context is an instance of the named launcher activity, the rejoin
            // relaunches that activity. It passes gnet_rejoin=true and the saved request fields as
            // extras. Any other context joins the stored request again in place.
            if (TextUtils.equals("com.gnet.onemeeting.LaunchActivity", currentControl.getContext().getClass().getName())) {
                Intent intent = new Intent();
                intent.setClassName("com.gnet.onemeeting", "com.gnet.onemeeting.LaunchActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gnet_rejoin", true);
                ConferenceReq confReq = currentControl.getConferenceReq();
                intent.putExtra("name", confReq.getName());
                intent.putExtra("email", confReq.getEmail());
                intent.putExtra("userId", confReq.getUserId());
                intent.putExtra("pcode", confReq.getPcode());
                intent.putExtra("icon_url", confReq.getIconUrl());
                currentControl.getContext().startActivity(intent);
            } else {
                currentControl.joinMeeting(currentControl.getConferenceReq(), false);
            }
        }
    }

    /**
     * 上传诊断日志
     *
     * @param cb          callback
     */
    public static void uploadLogs(String userId, String description, TangCallback<String> cb) {

        // A fresh control per call; the result comes back through cb.
        LogSubmitControl<String> logControl = new LogSubmitControl<>(cb);
        logControl.logSubmit(userId, description);
    }

    /**
     * 结束会议
     */
    public static void exitConference() {
        // The reference is dropped after leaving, so later reJoinConference and cancelEnterMeeting
        // calls do nothing to the old control.
        MainBusiness.getInstance().leaveConf();
        currentControl = null;
    }

    /**
     * 取消进入会议
     */
    public static void cancelEnterMeeting() {
        if (currentControl != null) {
            currentControl.cancelEnterMeeting();
        }
        // The flag is cleared even when no control exists.
        setEntering(false);
    }

    /**
     * 会议状态监听
     */
    public static void setMeetingStatusListener(TangCallback<MeetingStatus> callback) {
        // A null callback is ignored and the earlier listener stays, so it cannot be cleared
        // through this method.
        if (callback != null) {
            MeetingPresenter.mMeetingStatusCallBack = callback;
        }
    }

    /**
     * 显示最小化按钮
     */
    public static void showMinimzeFucBtn(MeetingMinimze minimze) {
        // Only YES enables the flag that gates bringMeetingToFront, onResume and onPause.
        switch (minimze) {
            case YES:
                SDKConfig.SHOW_MINIMZE = true;
                break;

            default:
                SDKConfig.SHOW_MINIMZE = false;
                break;
        }
    }

    /**
     * 最小化状态监听
     */
    public static void setMinimzeStatusLIstener(TangCallback<MeetingMinimzeStatus> callback) {
        if (callback != null) {
            MeetingActivity.mMinimzeStatusCallBack = callback;
        }
    }

    /**
     * 设置日志文件夹目录
     */
    public static void setLogPath(Context context, String dir) {
        TangSdkApp.setLogPath(context, dir);
    }

    /**
     * 查询会议房间是否存在
     */
    public static boolean isConferenceCreated() {
        // Starts at zero, so a result of any type other than unsigned int counts as no running
        // conference.
        long runningConfCount = 0;
        CGNetTangVariant value = new CGNetTangVariant();
        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig(
                gnettangsdkConstants.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM, value);
        TANG_VARENUM type = TANG_VARENUM.swigToEnum(value.getVt());
        if (type == TANG_VARENUM.TANG_VT_UINT) {
            runningConfCount = value.getUintVal();
        }
        // Example: a reported count of 1 gives true, and 0 gives false.
        return (runningConfCount > 0 ? true : false);
    }

    /**
     * 显示会议悬浮窗
     */
    public static void showBall(Context context) {
        TangSdkApp.init(context);
        // The context must be set on the singleton before showBall uses it.
        BallUtil.getInstance().setContext(context);
        BallUtil.getInstance().showBall();
    }

    /**
     * 隐藏会议悬浮窗
     */
    public static void hideBall(Context context) {
        TangSdkApp.init(context);
        BallUtil.getInstance().hideBall(context);
    }

    /**
     * 将会议控制界面置于前台
     */
    public static void bringMeetingToFront(Context context) {
        TangSdkApp.init(context);
        // With minimizing off this does nothing: the ball is not hidden and no activity starts.
        if (SDKConfig.SHOW_MINIMZE) {
            hideBall(context);
            // NEW_TASK lets a non-activity context start MeetingActivity.
            Intent intent = new Intent(context, MeetingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Lifecycle hook for the host: the ball appears only if minimizing is enabled and the native
     * service reports a running conference.
     */
    public static void onResume(Context context) {
        TangSdkApp.init(context);
        if (SDKConfig.SHOW_MINIMZE && isConferenceCreated()) {
            showBall(context);
        }
    }

    /**
     * Hides the ball whenever minimizing is enabled, whether or not a conference is running.
     */
    public static void onPause(Context context) {
        TangSdkApp.init(context);
        if (SDKConfig.SHOW_MINIMZE) {
            hideBall(context);
        }
    }

    /**
     * 获取会议SDK版本
     */
    public static String getGnetTangVersion() {
        return GNetTangSDKWrapper.getGNetTangService().getGNetTangVersion();
    }

    /**
     * 获取SDK 版本
     */
    public static String getSdkVersion() {
        return SDKConfig.SDK_VERSION;
    }

    /**
     * 设置是否正在入会
     */
    public static void setEntering(boolean entering) {
        // Getter and setter lock the same application-context object, so the flag is read and
        // written under one lock.
        synchronized (TangSdkApp.getAppContext()) {

            isEntering = entering;
        }
    }

    /**
     * 是否正在入会
     */
    public static boolean isEntering() {
        synchronized (TangSdkApp.getAppContext()) {
            return isEntering;
        }
    }

    /**
     * Status codes 0 to 2 follow declaration order, so getStatus equals ordinal for each constant.
     */
    public enum MeetingMinimzeStatus {
        NORMAL(0),
        MIN(1),
        BEFORE(2);
        private int status;

        MeetingMinimzeStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public enum MeetingStatus {

        /**
         * Codes 0 to 5 match declaration order.
         */
        END(0), LEAVE(1), OFFLINE(2), HOST_END_MEETING(3), RE_ONLINE(4), RE_JOIN(5);
        private int status;

        MeetingStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public enum MeetingMinimze {
        YES, NO
    }

    public enum Language {
        CHINESE, ENGLISH
    }

    public enum Environment {
        ONLINE, BETA, OFFLINE
    }

}
