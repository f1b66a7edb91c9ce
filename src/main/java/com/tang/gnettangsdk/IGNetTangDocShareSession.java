/*
 * Wraps a native document-share session for Java. Each method forwards its arguments, plus the
 * native address in swigCPtr, to a matching gnettangsdkJNI call and returns the native result
 * unchanged. The object either owns its native counterpart (swigCMemOwn true) or only borrows it.
 * delete, finalize, swigReleaseOwnership and swigDirectorDisconnect all act on that flag, so
 * ownership decides whether release frees native memory. getAnnotationSession hands back a
 * borrowed whiteboard wrapper around a separate native object.
 */
package com.tang.gnettangsdk;

public class IGNetTangDocShareSession extends IGNetTangBaseSession {
  /**
   * Native address of this object as the subclass type. It is set to 0 once released, and every
   * later call then sends 0 to native code.
   */
  private transient long swigCPtr;

  protected IGNetTangDocShareSession(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted to its own native type, while swigCPtr keeps
    // the subclass address, so the two values may differ.
    super(gnettangsdkJNI.IGNetTangDocShareSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangDocShareSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is then zeroed, so a repeat call
   * or the finalizer does nothing more here. swigCMemOwn is already false by the time
   * super.delete() runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDocShareSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGNetTangDocShareSession() {
    this(gnettangsdkJNI.new_IGNetTangDocShareSession(), true);
    // Connects the freshly created, Java-owned native object to this instance. It has to come
    // after this(...), which stores the pointer and ownership flag passed here.
    gnettangsdkJNI.IGNetTangDocShareSession_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public IGNetTangBaseSession getAnnotationSession() {
    long cPtr = gnettangsdkJNI.IGNetTangDocShareSession_getAnnotationSession(swigCPtr, this);
    // A new wrapper is built on each call, typed as a whiteboard session and marked as not owning,
    // so deleting it never frees the native annotation object. A native 0 maps to null.
    return (cPtr == 0) ? null : new IGNetTangWhiteboardSession(cPtr, false);
  }

  public String getDocName() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getDocName(swigCPtr, this);
  }

  public int getFocusPageIndex() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getFocusPageIndex(swigCPtr, this);
  }

  public int getRecivedPageCount() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getRecivedPageCount(swigCPtr, this);
  }

  public int getTotalPageCount() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getTotalPageCount(swigCPtr, this);
  }

  public boolean hasFocus() {
    return gnettangsdkJNI.IGNetTangDocShareSession_hasFocus(swigCPtr, this);
  }

  public boolean pageAvailable(long pageIdx) {
    return gnettangsdkJNI.IGNetTangDocShareSession_pageAvailable(swigCPtr, this, pageIdx);
  }

  public int scroll(long posX, long posY) {
    return gnettangsdkJNI.IGNetTangDocShareSession_scroll(swigCPtr, this, posX, posY);
  }

  public int setFocus() {
    return gnettangsdkJNI.IGNetTangDocShareSession_setFocus(swigCPtr, this);
  }

  public int startAnnotation() {
    return gnettangsdkJNI.IGNetTangDocShareSession_startAnnotation(swigCPtr, this);
  }

  public int startShare(String path) {
    return gnettangsdkJNI.IGNetTangDocShareSession_startShare(swigCPtr, this, path);
  }

  public int startView(Object wnd) {
    return gnettangsdkJNI.IGNetTangDocShareSession_startView(swigCPtr, this, wnd);
  }

  public int stopAnnotation() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopAnnotation(swigCPtr, this);
  }

  public int stopShare() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopShare(swigCPtr, this);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopView(swigCPtr, this);
  }

  public int turnToPage(int iPageIdx) {
    return gnettangsdkJNI.IGNetTangDocShareSession_turnToPage(swigCPtr, this, iPageIdx);
  }

  public int zoom(int x, int y, int zoom) {
    return gnettangsdkJNI.IGNetTangDocShareSession_zoom(swigCPtr, this, x, y, zoom);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDocShareSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDocShareSession_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped before delete, so only the Java pointers are cleared and the native
    // object is left in place.
    swigCMemOwn = false;
    delete();
  }

}
