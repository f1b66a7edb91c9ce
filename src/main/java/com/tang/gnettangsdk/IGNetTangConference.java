/*
 * Java proxy for a native conference, built on the user-list proxy. Most methods forward the
 * pointer through gnettangsdkJNI and return an int status or a value. getSession is the exception:
 * it turns a native session pointer into the proxy class that matches the session's type.
 * Ownership follows the same pattern as the session proxies. delete frees the native object only
 * while swigCMemOwn is true. The public constructor creates an owned object and links it as a
 * director for callbacks.
 */
package com.tang.gnettangsdk;

public class IGNetTangConference extends IGNetTangUserList {
  /**
   * Kept apart from the base class's upcast pointer; set to 0 by delete.
   */
  private transient long swigCPtr;

  protected IGNetTangConference(long cPtr, boolean cMemoryOwn) {
    // The upcast gives the user-list base its own view of the same native object.
    super(gnettangsdkJNI.IGNetTangConference_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGNetTangConference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first stops delete from freeing an object the native side still controls.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangConference_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangConference_change_ownership(this, swigCPtr, true);
  }

  /**
   * Frees the conference object only if owned, then lets the base class clear its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangConference(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int addRole(long dwUserId, long dwRoleId) {
    return gnettangsdkJNI.IGNetTangConference_addRole(swigCPtr, this, dwUserId, dwRoleId);
  }

  public int addUserCustomizedRoles(long dwUserId, String pszCustomizedRoles) {
    return gnettangsdkJNI.IGNetTangConference_addUserCustomizedRoles(swigCPtr, this, dwUserId, pszCustomizedRoles);
  }

  public int changeUserCustomizedRoles(long dwUserId, String pszCustomizedRoles) {
    return gnettangsdkJNI.IGNetTangConference_changeUserCustomizedRoles(swigCPtr, this, dwUserId, pszCustomizedRoles);
  }

  public int closeSession(int index) {
    return gnettangsdkJNI.IGNetTangConference_closeSession(swigCPtr, this, index);
  }

  public int createSession(GNetTangSessionType sessType) {
    // Sessions are picked by enum, converted to its native int via swigValue.
    return gnettangsdkJNI.IGNetTangConference_createSession(swigCPtr, this, sessType.swigValue());
  }

  public int endConf() {
    return gnettangsdkJNI.IGNetTangConference_endConf(swigCPtr, this);
  }

  public long getConfID() {
    return gnettangsdkJNI.IGNetTangConference_getConfID(swigCPtr, this);
  }

  public String getCustomizedData(long dwKey) {
    return gnettangsdkJNI.IGNetTangConference_getCustomizedData(swigCPtr, this, dwKey);
  }

  /**
   * value is filled in by the native call; the int returned is the status.
   */
  public int getPropertyValue(String pszKey, CGNetTangVariant value) {
    return gnettangsdkJNI.IGNetTangConference_getPropertyValue(swigCPtr, this, pszKey, CGNetTangVariant.getCPtr(value), value);
  }

  /**
   * A pointer of 0 returns null. Any session type not listed below also returns null.
   */
  public IGNetTangBaseSession getSession(int index) {
    IGNetTangBaseSession ret = null;
	long cPtr = gnettangsdkJNI.IGNetTangConference_getSession(swigCPtr, this, index);
	if (cPtr != 0) {
		// A temporary non-owning proxy, used only to read the session type without freeing
		// anything.
		IGNetTangBaseSession sess = new IGNetTangBaseSession(cPtr, false);
		GNetTangSessionType sessType = sess.getSessionType();

		if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
			// Every returned proxy wraps the same pointer with ownership false, so dropping it
			// never frees a session the conference still holds.
			ret = new IGNetTangAudioSession(cPtr, false);
		} else if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) {
			ret = new IGNetTangVideoSession(cPtr, false);
		} else if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) {
			ret = new IGNetTangDesktopSession(cPtr, false);
		} else if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
			ret = new IGNetTangDocShareSession(cPtr, false);
		} else if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD) {
			ret = new IGNetTangWhiteboardSession(cPtr, false);
		} else if (sessType == GNetTangSessionType.TMC_SESSIONTYPE_CHAT) {
			ret = new IGNetTangChatSession(cPtr, false);
		}
	}
	return ret;
}

  public int joinConf() {
    return gnettangsdkJNI.IGNetTangConference_joinConf(swigCPtr, this);
  }

  public int kickOutUserByID(long dwUserID) {
    return gnettangsdkJNI.IGNetTangConference_kickOutUserByID(swigCPtr, this, dwUserID);
  }

  public int leaveConf() {
    return gnettangsdkJNI.IGNetTangConference_leaveConf(swigCPtr, this);
  }

  public int lock() {
    return gnettangsdkJNI.IGNetTangConference_lock(swigCPtr, this);
  }

  public int reconnectConf() {
    return gnettangsdkJNI.IGNetTangConference_reconnectConf(swigCPtr, this);
  }

  public int removeUserCustomizedRoles(long dwUserId, String pszCustomizedRoles) {
    return gnettangsdkJNI.IGNetTangConference_removeUserCustomizedRoles(swigCPtr, this, dwUserId, pszCustomizedRoles);
  }

  public int sendCustomizedBroadcastMessage(long dwUserId, String pszCustomizedData) {
    return gnettangsdkJNI.IGNetTangConference_sendCustomizedBroadcastMessage(swigCPtr, this, dwUserId, pszCustomizedData);
  }

  public int setConfConfig(GNetTangSessionType key, String pszKey, CGNetTangVariant value) {
    // The session-type key is sent as its int value, together with a string key and the variant's
    // pointer.
    return gnettangsdkJNI.IGNetTangConference_setConfConfig(swigCPtr, this, key.swigValue(), pszKey, CGNetTangVariant.getCPtr(value), value);
  }

  public int setCustomizedData(long dwKey, String pszData) {
    return gnettangsdkJNI.IGNetTangConference_setCustomizedData(swigCPtr, this, dwKey, pszData);
  }

  public int switchUserRole(long dwUserId, long dwOldRole, long dwNewRoleId) {
    return gnettangsdkJNI.IGNetTangConference_switchUserRole(swigCPtr, this, dwUserId, dwOldRole, dwNewRoleId);
  }

  public int unlock() {
    return gnettangsdkJNI.IGNetTangConference_unlock(swigCPtr, this);
  }

  public IGNetTangConference() {
    // The native conference is owned by Java; the director link is added once swigCPtr is set.
    this(gnettangsdkJNI.new_IGNetTangConference(), true);
    gnettangsdkJNI.IGNetTangConference_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

/**
 * Only a proxy that still owns its object frees it at collection.
 */
protected void finalize() {
    delete();
  }

}
