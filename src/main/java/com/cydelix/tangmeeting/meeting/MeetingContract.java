/*
 * Declares the two sides of the meeting screen's presenter–view pairing as nested interfaces.
 * Presenter collects what the screen asks for or hears about: call-in, PSTN or VoIP joining,
 * ending or leaving, callbacks for phone state, network loss and user count, video sharing, and
 * flags that decide which alerts show. View lists what the presenter can ask of the screen: tips,
 * alerts, PSTN-switching states, orientation changes, audio menus and closing the page. View is
 * bound to Presenter through IView's type parameter, and each side declares its own
 * stopShareMyVideo method.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;

import java.util.List;

/**
 * Holds no members of its own; it only groups the two interfaces so they are referenced as
 * MeetingContract.Presenter and MeetingContract.View.
 */
public interface MeetingContract {

    /**
     * Extends IPresenter, so every member of that base interface is also required of an
     * implementation. Meeting status, call mode, changed audio type and phone state are passed as
     * plain int codes, so callers and implementers must agree on their values.
     */
    interface Presenter extends IPresenter {

        /**
         * 呼叫接入
         */
        void callin();

        /**
         * 发起pstn
         */
        void startPstn();

        /**
         * 发起voip
         */
        void startVoip();

        /**
         * 标记正在切换到voip
         */
        void setChangingVoip();

        /**
         * 结束会议
         */
        void endConf();

        /**
         * 离开会议
         */
        void leaveConf();

        /**
         * 电话状态改变的回调处理
         *
         * @param state 电话状态
         */
        void onPhoneStateChanged(int state, String mobile);

        /**
         * 网络断开后的处理
         */
        void onNetworkDisconnect();

        /**
         * 获取会议状态
         * @return 会议状态
         */
        int getMeetingStatus();

        /**
         * 设置会议状态
         */
        void setMeetingStatus(int meetingStatus);

        /**
         * 用户数改变的回调
         */
        void onUserNumberChanged(int number);

        /**
         * 设置是否已处理
         */
        void setHandled(boolean isHandled);

        /**
         * 设置呼叫模式
         */
        void setCallMode(int mode);

        /**
         * 停止分享我的视频
         */
        void stopShareMyVideo();

        /**
         * Paired by name with stopShareMyVideo above; implementations must override it under
         * exactly this spelling.
         */
        void startShareMyViedo();

        /**
         * 设置呼叫号码
         */
        void setCallNumber(String callNumber);

        /**
         * 退出会议
         */
        void exitMeeting();
        /**
         * 设置是否需要显示会议结束对话框
         */
        void setNeedShowMeetingEndAlert(boolean  needShowMeetingEndAlert);

        /**
         * 打开参会人列表
         */
        void openUserList();

        /**
         * 显示参会人列表
         */
        void showUserList();

        /**
         * 音频动画关闭的回调
         */
        void onAudioAnimClosed();

        /**
         * 设置是否需要显示举手取消对话框
         */
        void setShowHandupCancelAlert(boolean showHandupCancelAlert);
        /**
         * 设置音频类型改变情况
         */
        void setAudioTypeChanged(boolean showEnterMeetingAnim, int changedType);

        /**
         * 会议多方呼叫接入
         */
        void multiCall(List<BeanCollection> list);
    }

    /**
     * Typed as IView<Presenter>, which ties the screen to this contract's Presenter.
     * showTimerAlert is overloaded: one form takes only a time string, the other an alert text
     * plus an int left time, and implementers must provide both. Because getContext is part of the
     * contract, code that holds only a View can still reach an Android Context.
     */
    interface View extends IView<Presenter> {
        /**
         * 显示正在切换到pstn
         */
        void showPstnChanging(String mobile);

        /**
         * 切换到pstn
         */
        void changeToPstn();

        /**
         * 隐藏正在切换到pstn
         */
        void hidePstnChanging();

        /**
         * 获取当前Context
         *
         * @return context
         */
        Context getContext();

        /**
         * 设置视频已处理
         */
        void setVideoHandled();

        /**
         * 横竖翻转
         */
        void changeScreenOrientation(int orientation);

        /**
         * 显示全局提示
         *
         * @param tipId       提示类型
         * @param tipContent  提示内容
         */
        void showTip(int tipId, String tipContent);

        /**
         * 关闭页面
         */
        void closePage();

        /**
         * 进入会议失败
         */
        void onJoinConfFailed(String message);

        /**
         * 会议状态改变时的回调
         *
         * @param stateChangeType 会议状态变化类型
         */
        void onMeetingStateChanged(int stateChangeType);

        /**
         * 会议静音状态改变时的回调
         */
        void onConfMuteStatusChanged(boolean isUserMute);

        /**
         * 用户被移除时的回调
         */
        void onUserRemoved(long eventId);

        /**
         * 显示popwindow
         */
        void showPopupWindow();

        /**
         * 显示定时提示
         */
        void showTimerAlert(String time);

        /**
         * 显示会议剩余时间提示
         */
        void showConfLeftAlert(String left_alert_creat_conf, String timeStr);

        /**
         * 更新音频按钮和菜单
         */
        void updateAudioBtnAndMenu(CbTangUser.PropertyChangeType propertyChangeType);

        /**
         * 显示试用用户提示窗
         */
        void showTrailUserAlert();

        /**
         * 显示自我静音提示窗
         */
        void showSelfMuteAlert();

        /**
         * 显示提示框
         */
        void showAlert(String message);

        /**
         * 显示视频提示
         */
        void showVideoTip(boolean wifiToMobile);

        /**
         * 隐藏视频提示
         */
        void hideVideoTip();

        /**
         * 更新扬声器状态
         */
        void updateLoudspeakerStatus(boolean status);

        /**
         * 设置视频按钮是否禁用
         */
        void setVideoBtnDisabled(boolean disabled);

        /**
         * 停止分享我的视频
         */
        void stopShareMyVideo();

        /**
         * 获取拨打pstn使用的电话号码
         */
        String getCallingNumber();

        /**
         * 保存会议信息
         */
        void saveMeetingInfoData(MeetingInfoResp meetingInfo);

        /**
         * 初始化音频菜单
         */
        void initAudioMenu();

        /**
         * 因通话错误退出会议
         */
        void exitMeetingWithCallError(int statusCode, String message);

        /**
         * 显示入会权限提示
         */
        void showPermissionAlert(String message);

        /**
         * 展示语音模式选择框
         */
        void showAudioChoose(boolean requireDesktop, String callNumber);

        /**
         * 展示页面定时提示
         */
        void showTimerAlert(String alertContent, int leftTime);
    }


}
