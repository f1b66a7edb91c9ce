/*
 * Drives a native whiteboard. It creates pages with a size and optional background, sets drawing
 * options such as tool, colour, line cap and style, and handles paging, zooming, scrolling and
 * showing the board in one or two window objects. Every method forwards swigCPtr plus its
 * arguments to gnettangsdkJNI, mostly returning the native int unchanged. The same class also
 * wraps the annotation layer that IGNetTangDocShareSession.getAnnotationSession returns, without
 * ownership in that case. Release follows swigCMemOwn for this pointer, then for the base's.
 */
package com.tang.gnettangsdk;

public class IGNetTangWhiteboardSession extends IGNetTangBaseSession  {
  /**
   * Subclass-typed native address, separate from the upcast address the base holds. It is zero
   * after delete.
   */
  private transient long swigCPtr;

  protected IGNetTangWhiteboardSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangWhiteboardSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangWhiteboardSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Native memory is freed only when owned. The flag is cleared first and the pointer zeroed, so
   * repeat calls do nothing, and super.delete() runs with ownership already off.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangWhiteboardSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGNetTangWhiteboardSession() {
    this(gnettangsdkJNI.new_IGNetTangWhiteboardSession(), true);
    // Creates a Java-owned new board. The connect call uses the pointer and flag that this(...)
    // has just set.
    gnettangsdkJNI.IGNetTangWhiteboardSession_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int addPage(int iWidth, int iHeight) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_addPage(swigCPtr, this, iWidth, iHeight);
  }

  public int clearScreen(int page, long filterFlags) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_clearScreen(swigCPtr, this, page, filterFlags);
  }

  public int create(int iPageCount, int iWidth, int iHeight) {
    // Short form of create. The five-argument overload below adds background colour and mode and
    // goes to a different native entry point.
    return gnettangsdkJNI.IGNetTangWhiteboardSession_create__SWIG_0(swigCPtr, this, iPageCount, iWidth, iHeight);
  }

  public int create(int iPageCount, int iWidth, int iHeight, long bkColor, long bkmode) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_create__SWIG_1(swigCPtr, this, iPageCount, iWidth, iHeight, bkColor, bkmode);
  }

  public int deletePage(int iPageIdx) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_deletePage(swigCPtr, this, iPageIdx);
  }

  public long getAssociateMagicNumber() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getAssociateMagicNumber(swigCPtr, this);
  }

  public int getFocusPageIndex() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getFocusPageIndex(swigCPtr, this);
  }

  public long getPageCount() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getPageCount(swigCPtr, this);
  }

  public void getPageSize(CGNetTangVariant pageWidth, CGNetTangVariant pageHeight) {
    // Each variant is passed both as a native address and as an object, and getCPtr turns a null
    // variant into address 0. Nothing is returned, so any result has to arrive through the two
    // variants.
    gnettangsdkJNI.IGNetTangWhiteboardSession_getPageSize(swigCPtr, this, CGNetTangVariant.getCPtr(pageWidth), pageWidth, CGNetTangVariant.getCPtr(pageHeight), pageHeight);
  }

  public long getScrollPosX() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getScrollPosX(swigCPtr, this);
  }

  public long getScrollPosY() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getScrollPosY(swigCPtr, this);
  }

  public long getType() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getType(swigCPtr, this);
  }

  public int getZoom() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getZoom(swigCPtr, this);
  }

  public boolean hasFocus() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_hasFocus(swigCPtr, this);
  }

  public boolean isCreated() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_isCreated(swigCPtr, this);
  }

  public boolean pageHaveFigure(int iPageIdx) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_pageHaveFigure(swigCPtr, this, iPageIdx);
  }

  public void scroll(long x, long y) {
    // Unlike the doc-share scroll, this returns nothing, so callers get no status from it.
    gnettangsdkJNI.IGNetTangWhiteboardSession_scroll(swigCPtr, this, x, y);
  }

  public int setColor(long target, long iValue) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setColor(swigCPtr, this, target, iValue);
  }

  public int setFocus() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setFocus(swigCPtr, this);
  }

  public int setImageResFolder(String strFolder) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setImageResFolder(swigCPtr, this, strFolder);
  }

  public int setLineCap(long tool, long type) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setLineCap(swigCPtr, this, tool, type);
  }

  public int setLineStyle(long tool, long style) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setLineStyle(swigCPtr, this, tool, style);
  }

  public int setToolType(long type) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setToolType(swigCPtr, this, type);
  }

  public int showView(Object windowId) {
    // Single-window form. The overload below takes separate background and foreground windows and
    // calls a different native entry point.
    return gnettangsdkJNI.IGNetTangWhiteboardSession_showView__SWIG_0(swigCPtr, this, windowId);
  }

  public int showView(Object bkWindowId, Object fgWindowId) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_showView__SWIG_1(swigCPtr, this, bkWindowId, fgWindowId);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_stopView(swigCPtr, this);
  }

  public int turnToPage(int iPageIdx) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_turnToPage(swigCPtr, this, iPageIdx);
  }

  public int zoom(int percent) {
    // The value is passed to native code as given; no range check is made on the Java side.
    return gnettangsdkJNI.IGNetTangWhiteboardSession_zoom(swigCPtr, this, percent);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangWhiteboardSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangWhiteboardSession_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete only zeroes the pointers and leaves the native board
    // alive.
    swigCMemOwn = false;
    delete();
  }

}
