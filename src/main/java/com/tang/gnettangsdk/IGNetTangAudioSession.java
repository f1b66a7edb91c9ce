/*
 * Java proxy for a native audio session. Each call forwards this object's native pointer and
 * itself through gnettangsdkJNI and returns the native int result. The class keeps its own
 * pointer, and the base class keeps an upcast pointer to the same object. swigCMemOwn decides
 * whether delete frees the native object. The public constructor builds an owned native object and
 * connects it as a director, so native code can call back into Java overrides. Wrappers built with
 * cMemoryOwn false only borrow the object and never free it.
 */
package com.tang.gnettangsdk;

public class IGNetTangAudioSession extends IGNetTangBaseSession {
  /**
   * Zero once delete has run; later calls would then pass a null pointer to native code.
   */
  private transient long swigCPtr;

  protected IGNetTangAudioSession(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted to the base type, while this class keeps the
    // original for its own calls.
    super(gnettangsdkJNI.IGNetTangAudioSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangAudioSession obj) {
    // A null proxy maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared first, so the delete that follows drops the pointers without freeing the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Tells the native director side that Java no longer owns the object.
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, true);
  }

  /**
   * Synchronized so an explicit delete and finalize cannot both free the object. This class's
   * pointer is cleared first, then the base class clears its own.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangAudioSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int bind(long userID, long dwPropType) {
    return gnettangsdkJNI.IGNetTangAudioSession_bind(swigCPtr, this, userID, dwPropType);
  }

  public int call(PhoneCallNum old, long newMakeCall) {
    // Both the raw pointer and the Java object are passed for old, which keeps old reachable
    // during the native call.
    return gnettangsdkJNI.IGNetTangAudioSession_call(swigCPtr, this, PhoneCallNum.getCPtr(old), old, newMakeCall);
  }

  public int disableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_disableLoudSpeaker(swigCPtr, this);
  }

  public int enableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_enableLoudSpeaker(swigCPtr, this);
  }

  public int hangUp(SWIGTYPE_p_unsigned_int dwUserID, long invoker) {
    return gnettangsdkJNI.IGNetTangAudioSession_hangUp(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(dwUserID), invoker);
  }

  public int muteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_muteAll(swigCPtr, this);
  }

  /**
   * dwUserIDCount gives how many IDs the native array at dwUserIDs holds.
   */
  public int muteUser(SWIGTYPE_p_unsigned_int dwUserIDs, long dwUserIDCount) {
    return gnettangsdkJNI.IGNetTangAudioSession_muteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(dwUserIDs), dwUserIDCount);
  }

  public int setOutputMuteStatus(boolean isMuted) {
    return gnettangsdkJNI.IGNetTangAudioSession_setOutputMuteStatus(swigCPtr, this, isMuted);
  }

  public int startPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startPlaySound(swigCPtr, this);
  }

  public int startRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startRecordSound(swigCPtr, this);
  }

  public int startVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_startVoip(swigCPtr, this);
  }

  public int stopPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopPlaySound(swigCPtr, this);
  }

  public int stopRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopRecordSound(swigCPtr, this);
  }

  public int stopVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopVoip(swigCPtr, this);
  }

  public int unMuteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteAll(swigCPtr, this);
  }

  public int unMuteUser(SWIGTYPE_p_unsigned_int dwUserIDs, long dwUserIDCount) {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(dwUserIDs), dwUserIDCount);
  }

  public IGNetTangAudioSession() {
    // The new native object is owned by Java; the director link is attached only after the pointer
    // fields are set.
    this(gnettangsdkJNI.new_IGNetTangAudioSession(), true);
    gnettangsdkJNI.IGNetTangAudioSession_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

/**
 * Garbage collection frees the native object only when this proxy still owns it.
 */
protected void finalize() {
    delete();
  }

}
