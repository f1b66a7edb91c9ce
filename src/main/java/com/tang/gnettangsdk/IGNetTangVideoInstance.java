/*
 * Java handle for one native video instance, either created here or obtained from a video session
 * by index, by user ID or for the local user. Getters forward swigCPtr to gnettangsdkJNI.
 * swigCMemOwn decides whether delete frees the native object, and swigReleaseOwnership and
 * swigTakeOwnership update that flag on both the Java and native sides.
 */
package com.tang.gnettangsdk;

public class IGNetTangVideoInstance {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGNetTangVideoInstance(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangVideoInstance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees native memory. The flag is cleared first and the pointer zeroed,
   * so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangVideoInstance(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGNetTangVideoInstance() {
    this(gnettangsdkJNI.new_IGNetTangVideoInstance(), true);
    // Registers this new owning instance with the native side, after this(...) has set the pointer
    // and flag that the call passes along.
    gnettangsdkJNI.IGNetTangVideoInstance_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public CGNetTangVariant getProperty(String strName) {
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangVideoInstance_getProperty(swigCPtr, this, strName), true);
  }

  public long getVideoUserID() {
    return gnettangsdkJNI.IGNetTangVideoInstance_getVideoUserID(swigCPtr, this);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangVideoInstance_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangVideoInstance_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first, so delete only zeroes the pointer and leaves the native instance
    // in place.
    swigCMemOwn = false;
    delete();
  }

}
