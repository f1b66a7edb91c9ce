/*
 * Controls native camera video in a session: local preview, sharing a camera device, and viewing
 * remote users' video in a window object. All of it works by forwarding swigCPtr and the arguments
 * to gnettangsdkJNI and returning the native int result as is. Per-user video is reached through
 * getVideoInstanceCount and getVideoInstanceByIndex, by user ID, or for the local user, and each
 * lookup returns a fresh non-owning IGNetTangVideoInstance or null. Preview and view start and
 * stop calls are logged with the native pointer before the native call. Release follows
 * swigCMemOwn, first for this class's pointer and then for the base's.
 */
package com.tang.gnettangsdk;

public class IGNetTangVideoSession extends IGNetTangBaseSession {
  /**
   * Address of the native video session as this subclass. It is kept separately from the
   * base-class address set through the upcast in the constructor.
   */
  private transient long swigCPtr;

  protected IGNetTangVideoSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangVideoSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangVideoSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only if owned, clearing the flag first and zeroing the pointer, so repeat calls and
   * finalization do nothing more. super.delete() then handles the base reference with ownership
   * already off.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangVideoSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGNetTangVideoSession() {
    this(gnettangsdkJNI.new_IGNetTangVideoSession(), true);
    // Must follow this(...), which stores the pointer and ownership flag that the connect call
    // passes along.
    gnettangsdkJNI.IGNetTangVideoSession_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int assignVideoToRecStart(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_assignVideoToRecStart(swigCPtr, this, userID);
  }

  public int assignVideoToRecStop(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_assignVideoToRecStop(swigCPtr, this, userID);
  }

  public int changeCameraOrientation(int iOrientation) {
    return gnettangsdkJNI.IGNetTangVideoSession_changeCameraOrientation(swigCPtr, this, iOrientation);
  }

  public int changeShareCamera(long iDevIdx, int iOrientation) {
    return gnettangsdkJNI.IGNetTangVideoSession_changeShareCamera(swigCPtr, this, iDevIdx, iOrientation);
  }

  public long getCameraCount() {
    return gnettangsdkJNI.IGNetTangVideoSession_getCameraCount(swigCPtr, this);
  }

  public int getCameraName(int iDevIdx, String strName) {
    return gnettangsdkJNI.IGNetTangVideoSession_getCameraName(swigCPtr, this, iDevIdx, strName);
  }

  public IGNetTangVideoInstance getVideoInstanceByIndex(long index) {
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceByIndex(swigCPtr, this, index);
    // A new wrapper is made on each call and marked as not owning, so calling delete on it only
    // clears its Java pointer. A native 0 yields null.
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  public IGNetTangVideoInstance getVideoInstanceByUserID(long userID) {
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceByUserID(swigCPtr, this, userID);
    // Same rule as the index lookup: a borrowed wrapper, or null when native code returns 0.
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  public long getVideoInstanceCount() {
    return gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceCount(swigCPtr, this);
  }

  public IGNetTangVideoInstance getVideoInstanceMyself() {
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceMyself(swigCPtr, this);
    // The local user's instance follows the same rule: non-owning, and null for address 0.
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  public int requestResolution(long userID, long width, long height) {
    return gnettangsdkJNI.IGNetTangVideoSession_requestResolution(swigCPtr, this, userID, width, height);
  }

  public int resetRenderWindow(long userID, Object wnd, int iScaledMode) {
    return gnettangsdkJNI.IGNetTangVideoSession_resetRenderWindow(swigCPtr, this, userID, wnd, iScaledMode);
  }

  public int setShareResolution(long shareId, int scaledMode, long width, long height) {
    return gnettangsdkJNI.IGNetTangVideoSession_setShareResolution(swigCPtr, this, shareId, scaledMode, width, height);
  }

  public int snapshot(Object wnd, String strFileName) {
    return gnettangsdkJNI.IGNetTangVideoSession_snapshot(swigCPtr, this, wnd, strFileName);
  }

  public int startPreview(int iDevIdx, Object wnd, int iScaledMode) {
    // Logged before the native call, so each attempt appears in the log whatever the result. The
    // window object is printed through its toString.
    GNetTangLogger.info("IGNetTangVideoSession startPreview, swigCPtr:" + swigCPtr + " this: " + this
        + "deviceIndex: " + iDevIdx + " Window: " + wnd + " scaledMode: " + iScaledMode);
    return gnettangsdkJNI.IGNetTangVideoSession_startPreview(swigCPtr, this, iDevIdx, wnd, iScaledMode);
  }

  public int startShare(long iDevIdx, int iOrientation, long width, long height) {
    return gnettangsdkJNI.IGNetTangVideoSession_startShare(swigCPtr, this, iDevIdx, iOrientation, width, height);
  }

  public int startView(long userID, Object wnd, int iScaledMode) {
    GNetTangLogger.info("IGNetTangVideoSession startView, swigCPtr:" + swigCPtr + " this: " + this + " userID: " + userID
        + " Window: " + wnd + " scaledMode: " + iScaledMode);
    // The native result is returned without any check, so callers must interpret it themselves.
    return gnettangsdkJNI.IGNetTangVideoSession_startView(swigCPtr, this, userID, wnd, iScaledMode);
  }

  public int stopPreview() {
    GNetTangLogger.info("IGNetTangVideoSession stopPreview, swigCPtr:" + swigCPtr + " this: " + this);
    return gnettangsdkJNI.IGNetTangVideoSession_stopPreview(swigCPtr, this);
  }

  public int stopShare(long iDevIdx) {
    return gnettangsdkJNI.IGNetTangVideoSession_stopShare(swigCPtr, this, iDevIdx);
  }

  public int stopView(long userID) {
    GNetTangLogger.info("IGNetTangVideoSession stopView, swigCPtr:" + swigCPtr + " this: " + this);
    return gnettangsdkJNI.IGNetTangVideoSession_stopView(swigCPtr, this, userID);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangVideoSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangVideoSession_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete on this path never frees the native session.
    swigCMemOwn = false;
    delete();
  }

}
