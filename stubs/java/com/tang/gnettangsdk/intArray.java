package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's array of user ids (see GNetTangEngine).
 */
public class intArray {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected intArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public intArray(int nelements) {
        this(gnettangsdkJNI.new_intArray(nelements), true);
    }

    protected static long getCPtr(intArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_intArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setitem(int index, long value) {
        gnettangsdkJNI.intArray_setitem(swigCPtr, this, index, value);
    }

    public SWIGTYPE_p_unsigned_int cast() {
        long cPtr = gnettangsdkJNI.intArray_cast(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_int(cPtr, false);
    }
}
