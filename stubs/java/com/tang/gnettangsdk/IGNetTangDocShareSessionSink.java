/*
 * Every callback here is abstract, and each one takes the document session's id as its first
 * argument.
 */
package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's document session callback (see GNetTangEngine): one
 * document session per shared document.
 */
public abstract class IGNetTangDocShareSessionSink extends IGNetTangBaseSessionSink {
    public abstract void onDocPropertyChanged(int iSessionId, String strPropName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue);

    public abstract void onSharePrepared(int iSessionId, long uiPercent);

    public abstract void onShareStarted(int iSessionId);

    public abstract void onShareStopped(int iSessionId);

    public abstract void onPageDataReady(int iSessionId, long uiPageIndex, long uiReadyPageCount, long uiTotalPageCount);

    public abstract void onFocusChanged(int iSessionId, boolean bhasFocus);

    public abstract void onAnnotationStarted(int iSessionId, IGNetTangBaseSession pWhiteboardSession);

    public abstract void onAnnotationStopped(int iSessionId);
}
