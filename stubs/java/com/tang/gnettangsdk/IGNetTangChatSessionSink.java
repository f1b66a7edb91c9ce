package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's chat session callback (see GNetTangEngine). delete()
 * detaches the callback from its session, which then delivers no more messages to it.
 */
public abstract class IGNetTangChatSessionSink extends IGNetTangBaseSessionSink {
    public abstract void onChatPropertyChanged(String strPropName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue);

    public abstract void onChatMessageReceived(IGNetTangChatMessage pMessage);

    public void delete() {
        GNetTangEngine.detach(this);
    }
}
