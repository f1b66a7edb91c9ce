package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's chat session proxy (see GNetTangEngine): sends a
 * message to one user ("0" = everyone); every message, the sender's own included, comes back
 * through IGNetTangChatSessionSink.onChatMessageReceived.
 */
public class IGNetTangChatSession extends IGNetTangBaseSession {
    private transient long swigCPtr;

    protected IGNetTangChatSession(long cPtr, boolean cMemoryOwn) {
        super(gnettangsdkJNI.IGNetTangChatSession_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGNetTangChatSession obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_IGNetTangChatSession(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public int SendMessage(String strDestUsers, String strMessage) {
        return gnettangsdkJNI.IGNetTangChatSession_SendMessage(swigCPtr, this, strDestUsers, strMessage);
    }
}
