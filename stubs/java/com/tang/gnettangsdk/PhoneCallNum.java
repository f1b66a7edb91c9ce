package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's phone call entry (see GNetTangEngine): the user to
 * call (0 = a new phone participant) and the number.
 */
public class PhoneCallNum {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected PhoneCallNum(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public PhoneCallNum() {
        this(gnettangsdkJNI.new_PhoneCallNum(), true);
    }

    protected static long getCPtr(PhoneCallNum obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_PhoneCallNum(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setNUserID(long value) {
        gnettangsdkJNI.PhoneCallNum_nUserID_set(swigCPtr, this, value);
    }

    public void setSPhoneNum(String value) {
        gnettangsdkJNI.PhoneCallNum_sPhoneNum_set(swigCPtr, this, value);
    }
}
