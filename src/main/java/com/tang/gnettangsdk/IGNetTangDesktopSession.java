/*
 * Java proxy for a native desktop-sharing session. Calls forward the pointer through
 * gnettangsdkJNI and cover viewing, scroll, zoom, shared-screen size and annotation.
 * getAnnotationSession wraps the returned pointer in a whiteboard proxy that does not own it.
 * Ownership works as in the other session proxies. delete frees the native object only while
 * swigCMemOwn is true. The public constructor builds an owned object connected as a director.
 */
package com.tang.gnettangsdk;

public class IGNetTangDesktopSession extends IGNetTangBaseSession {
  /**
   * This class's own native pointer, zero after delete; the base keeps the upcast one.
   */
  private transient long swigCPtr;

  protected IGNetTangDesktopSession(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast pointer, and this class keeps the original for desktop calls.
    super(gnettangsdkJNI.IGNetTangDesktopSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangDesktopSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDesktopSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDesktopSession_change_ownership(this, swigCPtr, true);
  }

  /**
   * Synchronized against finalize. The desktop object is freed only if owned, and then the base
   * class clears its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDesktopSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGNetTangBaseSession getAnnotationSession() {
	  
	// A pointer of 0 gives null. Otherwise the pointer is wrapped as a whiteboard proxy with
	// ownership false, so the desktop session keeps control of it.
	long cPtr = gnettangsdkJNI.IGNetTangDesktopSession_getAnnotationSession(swigCPtr, this);
	return ((cPtr == 0) ? null : new IGNetTangWhiteboardSession(cPtr, false));
  }

  public int getScrollPosX() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getScrollPosX(swigCPtr, this);
  }

  public int getScrollPosY() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getScrollPosY(swigCPtr, this);
  }

  public long getShareDesktopHeight() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getShareDesktopHeight(swigCPtr, this);
  }

  public long getShareDesktopWidth() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getShareDesktopWidth(swigCPtr, this);
  }

  public long getSharerUserID() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getSharerUserID(swigCPtr, this);
  }

  public double getZoom() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getZoom(swigCPtr, this);
  }

  public void scroll(int xOffset, int yOffset) {
    gnettangsdkJNI.IGNetTangDesktopSession_scroll(swigCPtr, this, xOffset, yOffset);
  }

  public int showAnnotation(Object displayView) {
    // The view is passed to native code as a plain Object; its type is not checked on the Java
    // side.
    return gnettangsdkJNI.IGNetTangDesktopSession_showAnnotation(swigCPtr, this, displayView);
  }

  public int startAnnotation() {
    return gnettangsdkJNI.IGNetTangDesktopSession_startAnnotation(swigCPtr, this);
  }

  public int startView(Object displayView) {
    // Like showAnnotation, this hands the view object straight to native code.
    return gnettangsdkJNI.IGNetTangDesktopSession_startView(swigCPtr, this, displayView);
  }

  public int stopAnnotation() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopAnnotation(swigCPtr, this);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopView(swigCPtr, this);
  }

  public void zoomView(double zoomFactor, int centerX, int centerY) {
    // Zoom factor and centre point go to native code unchecked; this returns no status.
    gnettangsdkJNI.IGNetTangDesktopSession_zoomView(swigCPtr, this, zoomFactor, centerX, centerY);
  }

  public IGNetTangDesktopSession() {
    // Java owns the new native object, and the director link lets native callbacks reach this
    // proxy.
    this(gnettangsdkJNI.new_IGNetTangDesktopSession(), true);
    gnettangsdkJNI.IGNetTangDesktopSession_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

/**
 * Collection frees the native object only if the proxy still owns it.
 */
protected void finalize() {
    delete();
  }

}
