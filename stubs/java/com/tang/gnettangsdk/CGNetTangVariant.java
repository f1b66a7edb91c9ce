package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's variant proxy (see GNetTangEngine): a typed value
 * (TANG_VARENUM) kept in the engine's handle table. Property getters write into a variant the
 * caller made, or hand out a new one the proxy owns.
 */
public class CGNetTangVariant {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected CGNetTangVariant(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public CGNetTangVariant() {
        this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_0(), true);
    }

    public CGNetTangVariant(String pszUtf8Val) {
        this(gnettangsdkJNI.new_CGNetTangVariant__SWIG_1(pszUtf8Val), true);
    }

    protected static long getCPtr(CGNetTangVariant obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_CGNetTangVariant(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public int getVt() {
        return gnettangsdkJNI.CGNetTangVariant_getVt(swigCPtr, this);
    }

    public long getUintVal() {
        return gnettangsdkJNI.CGNetTangVariant_getUintVal(swigCPtr, this);
    }

    public int getIntVal() {
        return gnettangsdkJNI.CGNetTangVariant_getIntVal(swigCPtr, this);
    }

    public long getLVal() {
        return gnettangsdkJNI.CGNetTangVariant_getLVal(swigCPtr, this);
    }

    public boolean getBoolVal() {
        return gnettangsdkJNI.CGNetTangVariant_getBoolVal(swigCPtr, this);
    }

    public String getPUtf8Val() {
        return gnettangsdkJNI.CGNetTangVariant_getPUtf8Val(swigCPtr, this);
    }
}
