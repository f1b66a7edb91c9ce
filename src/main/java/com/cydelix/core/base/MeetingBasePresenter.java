/*
 * Registers with four listener lists in start and removes itself from the same four in stop;
 * unlike ConfBasePresenter, nothing is registered at construction. The five empty bodies here are
 * the only callbacks it fills in; every other callback of the four interfaces is left to
 * subclasses.
 */
package com.cydelix.core.base;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.ISdkAudioListener;
import com.cydelix.client.tangsdkwapper.ISdkConfListener;
import com.cydelix.client.tangsdkwapper.ISdkMediaListener;
import com.cydelix.client.tangsdkwapper.ISdkUserListener;
import com.cydelix.client.tangsdkwapper.MainBusiness;

/**
 * 会议主界面 presenter 的基类：start 时把自己登记为会议、用户、音频、媒体四类回调的监听者，
 * stop 时注销。主界面不处理的回调（选择音频、聊天消息、文档/白板停止、桌面观看停止）在这里忽略。
 */
public abstract class MeetingBasePresenter implements IPresenter, ISdkConfListener, ISdkUserListener,
        ISdkAudioListener, ISdkMediaListener {

    @Override
    public void start() {
        MainBusiness business = MainBusiness.getInstance();
        business.addSinkConf(this);
        business.addSinkUser(this);
        business.addSinkAudio(this);
        business.addSinkMedia(this);
    }

    @Override
    public void stop() {
        // Each add in start has a matching remove here; a new listener interface needs both.
        MainBusiness business = MainBusiness.getInstance();
        business.removeSinkConf(this);
        business.removeSinkUser(this);
        business.removeSinkAudio(this);
        business.removeSinkMedia(this);
    }

    @Override
    public void onCbUserAudioSelected(CbTangUser user) {
    }

    @Override
    public void onCbChatMessageReceived(CbChatMessage message) {
    }

    @Override
    public void onCbDocShareStopped(Integer docId) {
    }

    @Override
    public void onCbWhiteboardStopped(Integer whiteboardId) {
    }

    @Override
    public void onCBDesktopViewStopped(Long shareDesktopId) {
    }
}
