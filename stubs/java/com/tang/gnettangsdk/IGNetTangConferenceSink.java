package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's conference callback (see GNetTangEngine), given to
 * IGNetTangService.createGNetTangConference. The engine calls it on the main thread; the order of
 * a join is in GNetTangEngine.
 */
public abstract class IGNetTangConferenceSink {
    public abstract void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo);

    public abstract void onConfJoined(int statusCode);

    public abstract void onConfLeft(int statusCode);

    public abstract void onConfEnded(int statusCode);

    public abstract void onConfReconnected(int statusCode);

    public abstract void onSessionCreated(GNetTangSessionType sessionType, IGNetTangBaseSession pTangSession, int statusCode);

    public abstract void onSessionClosed(GNetTangSessionType sessionType, int sessionID);

    public abstract void onConfPropertyChanged(String propName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue);

    public abstract void onUserAdded(IGNetTangUser pUser);

    public abstract void onUserRemoved(IGNetTangUser pUser);

    public abstract void onUserPropertyChanged(String propName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue, IGNetTangUser pUser);

    public abstract void onCustomizedDataReceived(long key, String data);

    public abstract void onCustomizedBroadcastMessageReceived(String message);
}
