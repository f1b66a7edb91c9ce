package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's chat message proxy (see GNetTangEngine): its
 * properties are read by the PROP_CHAT_MESSAGE_* keys of gnettangsdkConstants.
 */
public class IGNetTangChatMessage {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangChatMessage(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGNetTangChatMessage obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_IGNetTangChatMessage(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public CGNetTangVariant getProperty(String strName) {
        return new CGNetTangVariant(gnettangsdkJNI.IGNetTangChatMessage_getProperty(swigCPtr, this, strName), true);
    }
}
