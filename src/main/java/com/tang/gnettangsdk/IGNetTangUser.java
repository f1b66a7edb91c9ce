/*
 * Read-only Java view of a native user record. Each getter passes swigCPtr to gnettangsdkJNI and
 * returns its value, and delete frees the native object only when this wrapper owns it. There is
 * no public constructor, so instances are made only from an existing native address.
 */
package com.tang.gnettangsdk;

public class IGNetTangUser {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGNetTangUser(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangUser obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before freeing and the pointer is zeroed, so a second call or the
   * finalizer does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangUser(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getAudioStatus() {
    return gnettangsdkJNI.IGNetTangUser_getAudioStatus(swigCPtr, this);
  }

  public String getEmail() {
    return gnettangsdkJNI.IGNetTangUser_getEmail(swigCPtr, this);
  }

  public String getMobile() {
    return gnettangsdkJNI.IGNetTangUser_getMobile(swigCPtr, this);
  }

  public String getPhoneNumber() {
    return gnettangsdkJNI.IGNetTangUser_getPhoneNumber(swigCPtr, this);
  }

  public CGNetTangVariant getProperty(String strName) {
    // The returned variant is marked as owning, so that variant, not this user, is responsible for
    // freeing what native code handed back for this call.
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangUser_getProperty(swigCPtr, this, strName), true);
  }

  public long getRoles() {
    return gnettangsdkJNI.IGNetTangUser_getRoles(swigCPtr, this);
  }

  public long getUserID() {
    return gnettangsdkJNI.IGNetTangUser_getUserID(swigCPtr, this);
  }

  public String getUserName() {
    return gnettangsdkJNI.IGNetTangUser_getUserName(swigCPtr, this);
  }

  public long getUserType() {
    return gnettangsdkJNI.IGNetTangUser_getUserType(swigCPtr, this);
  }

}
