/*
 * Wraps an engine handle that delete frees only when owned; each user lookup yields null for
 * handle 0 and otherwise a non-owning IGNetTangUser.
 */
package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's user list proxy (see GNetTangEngine), the base of
 * IGNetTangConference: the users in the conference, in the order they joined.
 */
public class IGNetTangUserList {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangUserList(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGNetTangUserList obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                gnettangsdkJNI.delete_IGNetTangUserList(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public long getUserCount() {
        return gnettangsdkJNI.IGNetTangUserList_getUserCount(swigCPtr, this);
    }

    public IGNetTangUser getUserByIndex(long index) {
        long cPtr = gnettangsdkJNI.IGNetTangUserList_getUserByIndex(swigCPtr, this, index);
        return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
    }

    public IGNetTangUser getUserByID(long userID) {
        long cPtr = gnettangsdkJNI.IGNetTangUserList_getUserByID(swigCPtr, this, userID);
        return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
    }

    public IGNetTangUser getMyself() {
        long cPtr = gnettangsdkJNI.IGNetTangUserList_getMyself(swigCPtr, this);
        return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
    }
}
