package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's session callback (see GNetTangEngine): the base of the
 * callbacks IGNetTangBaseSession.setSessionCallback takes. The engine calls it on the main thread.
 */
public abstract class IGNetTangBaseSessionSink {
    public abstract void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo);
}
