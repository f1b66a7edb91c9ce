package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's array of phone call entries (see GNetTangEngine):
 * setitem copies the entry, cast() points at the first one.
 */
public class phoneCallNumArray {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected phoneCallNumArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public phoneCallNumArray(int nelements) {
        this(gnettangsdkJNI.new_phoneCallNumArray(nelements), true);
    }

    protected static long getCPtr(phoneCallNumArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_phoneCallNumArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setitem(int index, PhoneCallNum value) {
        gnettangsdkJNI.phoneCallNumArray_setitem(swigCPtr, this, index, PhoneCallNum.getCPtr(value), value);
    }

    public PhoneCallNum cast() {
        long cPtr = gnettangsdkJNI.phoneCallNumArray_cast(swigCPtr, this);
        return (cPtr == 0) ? null : new PhoneCallNum(cPtr, false);
    }
}
