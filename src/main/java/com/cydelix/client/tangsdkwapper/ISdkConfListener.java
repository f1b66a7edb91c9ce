package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

/**
 * Conference callbacks, broadcast by name through MainBusiness.broadcastConf:
 * join/leave/end/reconnect, sessions created/closed, conference properties, timeouts,
 * customized data and messages, chat messages, session errors.
 */
public interface ISdkConfListener {

    void onCbConfJoined(TANG_JOINCONF_STATUS status);

    void onCbConfLeft(TANG_LEFTCONF_REASON reason);

    void onCbConfEnded(TANG_LEFTCONF_REASON reason);

    void onCbConfReconnected(TANG_JOINCONF_STATUS status);

    void onCbSessionCreated(CbSessionCreated session);

    void onCbSessionClosed(CbSessionClosed session);

    /**
     * Also raised for errors from media sessions such as desktop sharing.
     */
    void onCbSessionErrorHandle(CGNetTangSessionErrorInfo errorInfo);

    /**
     * The snapshot's getPropChangeType() tells which single property changed. The other fields
     * hold the last known values.
     */
    void onCbConfPropertyChanged(CbConfProperty confProperty);

    /**
     * typeStr is the name of the callback that did not arrive in time.
     */
    void onCbTimeout(String typeStr);

    /**
     * getKey() selects how getData() is to be read.
     */
    void onCbCustomizedDataReceived(CbCustomizedData customizedData);

    void onCbCustomizedMessageReceived(String message);

    void onCbChatMessageReceived(CbChatMessage message);
}
