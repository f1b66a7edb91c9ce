package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's session proxy (see GNetTangEngine), the base of the
 * audio, video, desktop, document, whiteboard and chat sessions of a conference. The callback
 * set here receives the session's events on the main thread.
 */
public class IGNetTangBaseSession {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangBaseSession(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGNetTangBaseSession obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_IGNetTangBaseSession(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public GNetTangSessionType getSessionType() {
        return GNetTangSessionType.swigToEnum(gnettangsdkJNI.IGNetTangBaseSession_getSessionType(swigCPtr, this));
    }

    public int getSessionID() {
        return gnettangsdkJNI.IGNetTangBaseSession_getSessionID(swigCPtr, this);
    }

    public int getPropertyValue(String pszKey, CGNetTangVariant value) {
        return gnettangsdkJNI.IGNetTangBaseSession_getPropertyValue(swigCPtr, this, pszKey, CGNetTangVariant.getCPtr(value), value);
    }

    public int setSessionCallback(IGNetTangBaseSessionSink pSink) {
        return gnettangsdkJNI.IGNetTangBaseSession_setSessionCallback(swigCPtr, this, pSink);
    }
}
