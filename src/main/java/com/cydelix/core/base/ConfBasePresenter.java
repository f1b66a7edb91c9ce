/*
 * Registers with MainBusiness as a conference listener both in the constructor and in start, and
 * unregisters in stop, so a presenter started again after stop receives callbacks again. The join,
 * leave, end, reconnect, session, property and timeout callbacks are empty here. Subclasses must
 * implement onStart, onCbUserAudioSelected and the remaining conference callbacks.
 */
package com.cydelix.core.base;

import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.client.tangsdkwapper.ISdkConfListener;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

/**
 * 会中子界面（如聊天）的 presenter 基类：创建时即登记为会议回调的监听者（MainBusiness.addSinkConf），
 * stop 时注销。子类处理聊天、自定义数据、错误等回调；入会、离会、会话等会议状态回调由会议主界面处理，这里不关心。
 */
public abstract class ConfBasePresenter implements IPresenter, ISdkConfListener {

    protected ConfBasePresenter() {
        MainBusiness.getInstance().addSinkConf(this);
    }

    /**
     * 界面 start 时调用：重新登记（stop 后再 start 的情况），再交给子类的 onStart
     */
    @Override
    public void start() {
        // Registration comes before onStart, so callbacks can already reach the presenter while
        // the subclass is starting.
        MainBusiness.getInstance().addSinkConf(this);
        onStart();
    }

    @Override
    public void stop() {
        MainBusiness.getInstance().removeSinkConf(this);
    }

    public abstract void onStart();

    /**
     * Not part of ISdkConfListener; it is declared here so that every conference sub-screen
     * presenter handles user audio selection.
     */
    public abstract void onCbUserAudioSelected(CbTangUser user);

    @Override
    public void onCbConfJoined(TANG_JOINCONF_STATUS status) {
    }

    @Override
    public void onCbConfLeft(TANG_LEFTCONF_REASON reason) {
    }

    @Override
    public void onCbConfEnded(TANG_LEFTCONF_REASON reason) {
    }

    @Override
    public void onCbConfReconnected(TANG_JOINCONF_STATUS status) {
    }

    @Override
    public void onCbSessionCreated(CbSessionCreated session) {
    }

    @Override
    public void onCbSessionClosed(CbSessionClosed session) {
    }

    @Override
    public void onCbConfPropertyChanged(CbConfProperty confProperty) {
    }

    @Override
    public void onCbTimeout(String typeStr) {
    }
}
