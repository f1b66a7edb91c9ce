/*
 * Each entry resolves its handle through GNetTangEngine.get into an engine object: a Conf,
 * Session, User, Variant, VideoInstance, CallEntry or array. It then either delegates to a
 * GNetTangEngine operation or reads and writes string keys in that object's settings or props map,
 * so a setter and its getter meet only through the same key (zoom, x, y, view, pages, received,
 * annotation). variant() substitutes an empty Variant for an unknown handle. read copies into the
 * caller's variant and answers S_FALSE for a missing key, while propertyOf returns a fresh handle
 * to a copy. SWIG's generated class declares these methods native and calls into the C++ library
 * instead.
 */
package com.tang.gnettangsdk;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.tang.gnettangsdk.GNetTangEngine.CallEntry;
import com.tang.gnettangsdk.GNetTangEngine.ChatMessage;
import com.tang.gnettangsdk.GNetTangEngine.Conf;
import com.tang.gnettangsdk.GNetTangEngine.Session;
import com.tang.gnettangsdk.GNetTangEngine.User;
import com.tang.gnettangsdk.GNetTangEngine.Variant;
import com.tang.gnettangsdk.GNetTangEngine.VideoInstance;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's JNI entry points (see GNetTangEngine, which holds the
 * engine's objects by handle and its behaviour): the constants gnettangsdkConstants reads, and
 * the methods the SWIG proxies of com.tang.gnettangsdk forward to, as (handle, proxy, args...).
 * The engine is Java, so it calls no proxy method back: the director links a proxy made with its
 * public constructor asks for have nothing to connect, and ownership only decides who deletes.
 */
public class gnettangsdkJNI {
    private static final int S_OK = GNetTangEngine.S_OK, S_FALSE = GNetTangEngine.S_FALSE;

    private static Conf conf(long cPtr) {
        return GNetTangEngine.get(cPtr);
    }

    private static Session session(long cPtr) {
        return GNetTangEngine.get(cPtr);
    }

    private static User user(long cPtr) {
        return GNetTangEngine.get(cPtr);
    }

    private static Variant variant(long cPtr) {
        Variant v = GNetTangEngine.get(cPtr);
        return v == null ? new Variant() : v;
    }

    /** Copies a property into the caller's variant; S_FALSE when there is no such property. */
    private static int read(java.util.Map<String, Variant> props, String key, long into) {
        Variant target = GNetTangEngine.get(into);
        if (target != null) {
            target.set(props.get(key));
        }
        return props.containsKey(key) ? S_OK : S_FALSE;
    }

    private static long propertyOf(java.util.Map<String, Variant> props, String key) {
        return GNetTangEngine.put(props.containsKey(key) ? props.get(key).copy() : new Variant());
    }

    private static int set(Session s, String key, Object value) {
        s.settings.put(key, value);
        return S_OK;
    }

    // ---------------------------------------------------------------- service, variants, arrays

    public static long gnettangsdk_getGNetTangService() {
        // A fixed handle of 1 is returned here, where SWIG's native call returns the address of
        // the C++ service object.
        return 1;
    }

    public static int IGNetTangService_setGNetTangConfig(long cPtr, IGNetTangService self, String key, long value, CGNetTangVariant valueProxy) {
        return GNetTangEngine.setConfig(key, GNetTangEngine.get(value));
    }

    public static int IGNetTangService_getGNetTangConfig(long cPtr, IGNetTangService self, String key, long value, CGNetTangVariant valueProxy) {
        return GNetTangEngine.getConfig(key, variant(value));
    }

    public static String IGNetTangService_getGNetTangVersion(long cPtr, IGNetTangService self) {
        // A fixed string is returned here, where the native library reports its own version.
        return "1.0 (stand-in)";
    }

    public static long IGNetTangService_createGNetTangConference(long cPtr, IGNetTangService self, String callString, IGNetTangConferenceSink sink) {
        return GNetTangEngine.createConference(callString, sink);
    }

    public static int IGNetTangService_deleteGNetTangConference(long cPtr, IGNetTangService self, long conf, IGNetTangConference confProxy) {
        return GNetTangEngine.deleteConference(conf(conf));
    }

    public static long new_CGNetTangVariant__SWIG_0() {
        return GNetTangEngine.put(new Variant());
    }

    public static long new_CGNetTangVariant__SWIG_1(String utf8) {
        return GNetTangEngine.put(Variant.str(utf8));
    }

    public static void delete_CGNetTangVariant(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static int CGNetTangVariant_getVt(long cPtr, CGNetTangVariant self) {
        return variant(cPtr).vt;
    }

    public static long CGNetTangVariant_getUintVal(long cPtr, CGNetTangVariant self) {
        return variant(cPtr).n & 0xFFFFFFFFL;
    }

    public static int CGNetTangVariant_getIntVal(long cPtr, CGNetTangVariant self) {
        return (int) variant(cPtr).n;
    }

    public static long CGNetTangVariant_getLVal(long cPtr, CGNetTangVariant self) {
        return variant(cPtr).n;
    }

    public static boolean CGNetTangVariant_getBoolVal(long cPtr, CGNetTangVariant self) {
        return variant(cPtr).n != 0;
    }

    public static String CGNetTangVariant_getPUtf8Val(long cPtr, CGNetTangVariant self) {
        return variant(cPtr).s;
    }

    public static long new_intArray(int nelements) {
        return GNetTangEngine.put(new long[nelements]);
    }

    public static void delete_intArray(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static void intArray_setitem(long cPtr, intArray self, int index, long value) {
        long[] items = GNetTangEngine.get(cPtr);
        items[index] = value;
    }

    public static long intArray_cast(long cPtr, intArray self) {
        return cPtr;
    }

    public static long new_PhoneCallNum() {
        return GNetTangEngine.put(new CallEntry());
    }

    public static void delete_PhoneCallNum(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static void PhoneCallNum_nUserID_set(long cPtr, PhoneCallNum self, long value) {
        CallEntry entry = GNetTangEngine.get(cPtr);
        entry.userId = value;
    }

    public static void PhoneCallNum_sPhoneNum_set(long cPtr, PhoneCallNum self, String value) {
        CallEntry entry = GNetTangEngine.get(cPtr);
        entry.number = value;
    }

    public static long new_phoneCallNumArray(int nelements) {
        return GNetTangEngine.put(new CallEntry[nelements]);
    }

    public static void delete_phoneCallNumArray(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static void phoneCallNumArray_setitem(long cPtr, phoneCallNumArray self, int index, long value, PhoneCallNum valueProxy) {
        CallEntry[] items = GNetTangEngine.get(cPtr);
        CallEntry given = GNetTangEngine.get(value);
        CallEntry copy = new CallEntry();
        copy.userId = given.userId;
        copy.number = given.number;
        items[index] = copy;
    }

    public static long phoneCallNumArray_cast(long cPtr, phoneCallNumArray self) {
        return cPtr;
    }

    // ---------------------------------------------------------------- conference and its user list

    public static long new_IGNetTangConference() {
        return GNetTangEngine.createConference("/", null);
    }

    public static void delete_IGNetTangConference(long cPtr) {
        GNetTangEngine.deleteConference(conf(cPtr));
        GNetTangEngine.free(cPtr);
    }

    public static void delete_IGNetTangUserList(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangConference_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangConference_change_ownership(IGNetTangConference self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangConference_director_connect(IGNetTangConference self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    public static int IGNetTangConference_joinConf(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.joinConf(conf(cPtr));
    }

    public static int IGNetTangConference_leaveConf(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.leaveConf(conf(cPtr));
    }

    public static int IGNetTangConference_endConf(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.endConf(conf(cPtr), TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT);
    }

    public static int IGNetTangConference_reconnectConf(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.reconnectConf(conf(cPtr));
    }

    public static long IGNetTangConference_getConfID(long cPtr, IGNetTangConference self) {
        return conf(cPtr).confId;
    }

    public static int IGNetTangConference_getPropertyValue(long cPtr, IGNetTangConference self, String key, long value, CGNetTangVariant valueProxy) {
        return read(conf(cPtr).props, key, value);
    }

    public static int IGNetTangConference_setConfConfig(long cPtr, IGNetTangConference self, int sessionType, String key, long value, CGNetTangVariant valueProxy) {
        conf(cPtr).settings.put(sessionType + "/" + key, variant(value).copy());
        return S_OK;
    }

    public static int IGNetTangConference_createSession(long cPtr, IGNetTangConference self, int sessionType) {
        return GNetTangEngine.createSession(conf(cPtr), sessionType);
    }

    public static int IGNetTangConference_closeSession(long cPtr, IGNetTangConference self, int sessionId) {
        return GNetTangEngine.closeSession(conf(cPtr), sessionId);
    }

    public static long IGNetTangConference_getSession(long cPtr, IGNetTangConference self, int sessionId) {
        Session s = conf(cPtr).sessions.get(sessionId);
        return s == null ? 0 : s.handle;
    }

    public static int IGNetTangConference_addRole(long cPtr, IGNetTangConference self, long userId, long roleId) {
        return GNetTangEngine.addRole(conf(cPtr), userId, roleId);
    }

    public static int IGNetTangConference_switchUserRole(long cPtr, IGNetTangConference self, long userId, long oldRole, long newRole) {
        return GNetTangEngine.switchUserRole(conf(cPtr), userId, oldRole, newRole);
    }

    public static int IGNetTangConference_addUserCustomizedRoles(long cPtr, IGNetTangConference self, long userId, String roles) {
        return GNetTangEngine.customizedRoles(conf(cPtr), userId, roles, 1);
    }

    public static int IGNetTangConference_changeUserCustomizedRoles(long cPtr, IGNetTangConference self, long userId, String roles) {
        return GNetTangEngine.customizedRoles(conf(cPtr), userId, roles, 0);
    }

    public static int IGNetTangConference_removeUserCustomizedRoles(long cPtr, IGNetTangConference self, long userId, String roles) {
        return GNetTangEngine.customizedRoles(conf(cPtr), userId, roles, -1);
    }

    public static int IGNetTangConference_kickOutUserByID(long cPtr, IGNetTangConference self, long userId) {
        return GNetTangEngine.kickOut(conf(cPtr), userId);
    }

    public static int IGNetTangConference_lock(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.lock(conf(cPtr), true);
    }

    public static int IGNetTangConference_unlock(long cPtr, IGNetTangConference self) {
        return GNetTangEngine.lock(conf(cPtr), false);
    }

    public static String IGNetTangConference_getCustomizedData(long cPtr, IGNetTangConference self, long key) {
        String data = conf(cPtr).customizedData.get(key);
        return data == null ? "" : data;
    }

    public static int IGNetTangConference_setCustomizedData(long cPtr, IGNetTangConference self, long key, String data) {
        return GNetTangEngine.setCustomizedData(conf(cPtr), key, data);
    }

    public static int IGNetTangConference_sendCustomizedBroadcastMessage(long cPtr, IGNetTangConference self, long userId, String data) {
        return GNetTangEngine.sendCustomizedMessage(conf(cPtr), userId, data);
    }

    public static long IGNetTangUserList_getUserCount(long cPtr, IGNetTangUserList self) {
        return conf(cPtr).users.size();
    }

    public static long IGNetTangUserList_getUserByIndex(long cPtr, IGNetTangUserList self, long index) {
        List<User> users = conf(cPtr).users;
        return index < 0 || index >= users.size() ? 0 : users.get((int) index).handle;
    }

    public static long IGNetTangUserList_getUserByID(long cPtr, IGNetTangUserList self, long userId) {
        User u = conf(cPtr).user(userId);
        return u == null ? 0 : u.handle;
    }

    public static long IGNetTangUserList_getMyself(long cPtr, IGNetTangUserList self) {
        Conf c = conf(cPtr);
        return c.me != null && c.users.contains(c.me) ? c.me.handle : 0;
    }

    // ---------------------------------------------------------------- users

    public static void delete_IGNetTangUser(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangUser_getUserID(long cPtr, IGNetTangUser self) {
        return user(cPtr).id();
    }

    public static String IGNetTangUser_getUserName(long cPtr, IGNetTangUser self) {
        return user(cPtr).str(GNetTangEngine.USER_NAME);
    }

    public static long IGNetTangUser_getUserType(long cPtr, IGNetTangUser self) {
        return user(cPtr).num(GNetTangEngine.USER_TYPE);
    }

    public static long IGNetTangUser_getRoles(long cPtr, IGNetTangUser self) {
        return user(cPtr).num(GNetTangEngine.ROLES);
    }

    public static long IGNetTangUser_getAudioStatus(long cPtr, IGNetTangUser self) {
        return user(cPtr).num(GNetTangEngine.AUDIO);
    }

    public static String IGNetTangUser_getEmail(long cPtr, IGNetTangUser self) {
        return user(cPtr).str(GNetTangEngine.EMAIL);
    }

    public static String IGNetTangUser_getMobile(long cPtr, IGNetTangUser self) {
        return user(cPtr).str(GNetTangEngine.MOBILE);
    }

    public static String IGNetTangUser_getPhoneNumber(long cPtr, IGNetTangUser self) {
        return user(cPtr).str(GNetTangEngine.PHONE_NUM);
    }

    public static long IGNetTangUser_getProperty(long cPtr, IGNetTangUser self, String name) {
        return propertyOf(user(cPtr).props, name);
    }

    // ---------------------------------------------------------------- sessions

    private static long newDetachedSession(GNetTangSessionType type) {
        return new Session(null, type).handle;
    }

    public static void delete_IGNetTangBaseSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static int IGNetTangBaseSession_getSessionType(long cPtr, IGNetTangBaseSession self) {
        return session(cPtr).type.swigValue();
    }

    public static int IGNetTangBaseSession_getSessionID(long cPtr, IGNetTangBaseSession self) {
        return session(cPtr).id;
    }

    public static int IGNetTangBaseSession_getPropertyValue(long cPtr, IGNetTangBaseSession self, String key, long value, CGNetTangVariant valueProxy) {
        return read(session(cPtr).props, key, value);
    }

    public static int IGNetTangBaseSession_setSessionCallback(long cPtr, IGNetTangBaseSession self, IGNetTangBaseSessionSink sink) {
        session(cPtr).sink = sink;
        return S_OK;
    }

    // audio

    public static long new_IGNetTangAudioSession() {
        return newDetachedSession(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
    }

    public static void delete_IGNetTangAudioSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangAudioSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangAudioSession_change_ownership(IGNetTangAudioSession self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangAudioSession_director_connect(IGNetTangAudioSession self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    public static int IGNetTangAudioSession_startVoip(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.startVoip(session(cPtr));
    }

    public static int IGNetTangAudioSession_stopVoip(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.stopVoip(session(cPtr));
    }

    public static int IGNetTangAudioSession_muteUser(long cPtr, IGNetTangAudioSession self, long userIds, long count) {
        return GNetTangEngine.mute(session(cPtr), userIds, count, true);
    }

    public static int IGNetTangAudioSession_unMuteUser(long cPtr, IGNetTangAudioSession self, long userIds, long count) {
        return GNetTangEngine.mute(session(cPtr), userIds, count, false);
    }

    public static int IGNetTangAudioSession_muteAll(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.muteAll(session(cPtr), true, true);
    }

    public static int IGNetTangAudioSession_unMuteAll(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.muteAll(session(cPtr), false, true);
    }

    public static int IGNetTangAudioSession_enableLoudSpeaker(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.loudSpeaker(session(cPtr), true);
    }

    public static int IGNetTangAudioSession_disableLoudSpeaker(long cPtr, IGNetTangAudioSession self) {
        return GNetTangEngine.loudSpeaker(session(cPtr), false);
    }

    public static int IGNetTangAudioSession_call(long cPtr, IGNetTangAudioSession self, long entries, PhoneCallNum entriesProxy, long count) {
        return GNetTangEngine.call(session(cPtr), entries, count);
    }

    public static int IGNetTangAudioSession_hangUp(long cPtr, IGNetTangAudioSession self, long userId, long invoker) {
        return GNetTangEngine.hangUp(session(cPtr), userId);
    }

    /** Binds a property of another user (a phone leg) to this client's audio. */
    public static int IGNetTangAudioSession_bind(long cPtr, IGNetTangAudioSession self, long userId, long propType) {
        return set(session(cPtr), "bind:" + propType, userId);
    }

    public static int IGNetTangAudioSession_setOutputMuteStatus(long cPtr, IGNetTangAudioSession self, boolean muted) {
        return set(session(cPtr), "outputMuted", muted);
    }

    public static int IGNetTangAudioSession_startPlaySound(long cPtr, IGNetTangAudioSession self) {
        return set(session(cPtr), "playing", true);
    }

    public static int IGNetTangAudioSession_stopPlaySound(long cPtr, IGNetTangAudioSession self) {
        return set(session(cPtr), "playing", false);
    }

    public static int IGNetTangAudioSession_startRecordSound(long cPtr, IGNetTangAudioSession self) {
        return set(session(cPtr), "recording", true);
    }

    public static int IGNetTangAudioSession_stopRecordSound(long cPtr, IGNetTangAudioSession self) {
        return set(session(cPtr), "recording", false);
    }

    // video

    public static long new_IGNetTangVideoSession() {
        return newDetachedSession(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
    }

    public static void delete_IGNetTangVideoSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangVideoSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangVideoSession_change_ownership(IGNetTangVideoSession self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangVideoSession_director_connect(IGNetTangVideoSession self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    /** The device's cameras. */
    public static long IGNetTangVideoSession_getCameraCount(long cPtr, IGNetTangVideoSession self) {
        return Camera.getNumberOfCameras();
    }

    public static int IGNetTangVideoSession_getCameraName(long cPtr, IGNetTangVideoSession self, int deviceIndex, String name) {
        return deviceIndex >= 0 && deviceIndex < Camera.getNumberOfCameras() ? S_OK : GNetTangEngine.ERROR_VIDEO + 2;
    }

    public static int IGNetTangVideoSession_startShare(long cPtr, IGNetTangVideoSession self, long deviceIndex, int orientation, long width, long height) {
        Session s = session(cPtr);
        s.settings.put("shareSize", width + "x" + height);
        return GNetTangEngine.share(s, deviceIndex, true);
    }

    public static int IGNetTangVideoSession_stopShare(long cPtr, IGNetTangVideoSession self, long deviceIndex) {
        return GNetTangEngine.share(session(cPtr), deviceIndex, false);
    }

    public static int IGNetTangVideoSession_startView(long cPtr, IGNetTangVideoSession self, long userId, Object window, int scaledMode) {
        return GNetTangEngine.view(session(cPtr), userId, window, true);
    }

    public static int IGNetTangVideoSession_stopView(long cPtr, IGNetTangVideoSession self, long userId) {
        return GNetTangEngine.view(session(cPtr), userId, null, false);
    }

    public static int IGNetTangVideoSession_startPreview(long cPtr, IGNetTangVideoSession self, int deviceIndex, Object window, int scaledMode) {
        return GNetTangEngine.preview(session(cPtr), deviceIndex, window);
    }

    public static int IGNetTangVideoSession_stopPreview(long cPtr, IGNetTangVideoSession self) {
        return GNetTangEngine.preview(session(cPtr), 0, null);
    }

    public static int IGNetTangVideoSession_resetRenderWindow(long cPtr, IGNetTangVideoSession self, long userId, Object window, int scaledMode) {
        Session s = session(cPtr);
        if (!s.settings.containsKey("view:" + userId)) {
            return GNetTangEngine.ERROR_VIDEO + 1;
        }
        return set(s, "view:" + userId, window);
    }

    public static int IGNetTangVideoSession_changeShareCamera(long cPtr, IGNetTangVideoSession self, long deviceIndex, int orientation) {
        Session s = session(cPtr);
        s.settings.put("shareCamera", deviceIndex);
        return set(s, "cameraOrientation", orientation);
    }

    public static int IGNetTangVideoSession_changeCameraOrientation(long cPtr, IGNetTangVideoSession self, int orientation) {
        return set(session(cPtr), "cameraOrientation", orientation);
    }

    public static int IGNetTangVideoSession_requestResolution(long cPtr, IGNetTangVideoSession self, long userId, long width, long height) {
        Session s = session(cPtr);
        if (GNetTangEngine.instance(s, userId) == null) {
            return GNetTangEngine.ERROR_VIDEO + 1;
        }
        return set(s, "resolution:" + userId, width + "x" + height);
    }

    public static int IGNetTangVideoSession_setShareResolution(long cPtr, IGNetTangVideoSession self, long shareId, int scaledMode, long width, long height) {
        return set(session(cPtr), "shareSize", width + "x" + height);
    }

    /** Writes what the window shows to a PNG file. */
    public static int IGNetTangVideoSession_snapshot(long cPtr, IGNetTangVideoSession self, Object window, String fileName) {
        if (!(window instanceof View) || ((View) window).getWidth() == 0 || ((View) window).getHeight() == 0) {
            return GNetTangEngine.ERROR_VIDEO + 3;
        }
        View view = (View) window;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        try (OutputStream out = new FileOutputStream(fileName)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            return S_OK;
        } catch (IOException e) {
            return GNetTangEngine.ERROR_VIDEO + 3;
        }
    }

    public static int IGNetTangVideoSession_assignVideoToRecStart(long cPtr, IGNetTangVideoSession self, long userId) {
        return set(session(cPtr), "recording:" + userId, true);
    }

    public static int IGNetTangVideoSession_assignVideoToRecStop(long cPtr, IGNetTangVideoSession self, long userId) {
        session(cPtr).settings.remove("recording:" + userId);
        return S_OK;
    }

    public static long IGNetTangVideoSession_getVideoInstanceCount(long cPtr, IGNetTangVideoSession self) {
        return session(cPtr).instances.size();
    }

    public static long IGNetTangVideoSession_getVideoInstanceByIndex(long cPtr, IGNetTangVideoSession self, long index) {
        List<VideoInstance> list = session(cPtr).instances;
        return index < 0 || index >= list.size() ? 0 : list.get((int) index).handle;
    }

    public static long IGNetTangVideoSession_getVideoInstanceByUserID(long cPtr, IGNetTangVideoSession self, long userId) {
        VideoInstance i = GNetTangEngine.instance(session(cPtr), userId);
        return i == null ? 0 : i.handle;
    }

    public static long IGNetTangVideoSession_getVideoInstanceMyself(long cPtr, IGNetTangVideoSession self) {
        Session s = session(cPtr);
        VideoInstance i = s.myself() == null ? null : GNetTangEngine.instance(s, s.myself().id());
        return i == null ? 0 : i.handle;
    }

    public static long new_IGNetTangVideoInstance() {
        return new VideoInstance(0).handle;
    }

    public static void delete_IGNetTangVideoInstance(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static void IGNetTangVideoInstance_change_ownership(IGNetTangVideoInstance self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangVideoInstance_director_connect(IGNetTangVideoInstance self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    public static long IGNetTangVideoInstance_getVideoUserID(long cPtr, IGNetTangVideoInstance self) {
        VideoInstance i = GNetTangEngine.get(cPtr);
        return i.userId;
    }

    public static long IGNetTangVideoInstance_getProperty(long cPtr, IGNetTangVideoInstance self, String name) {
        VideoInstance i = GNetTangEngine.get(cPtr);
        return propertyOf(i.props, name);
    }

    // desktop

    public static long new_IGNetTangDesktopSession() {
        return newDetachedSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
    }

    public static void delete_IGNetTangDesktopSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangDesktopSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangDesktopSession_change_ownership(IGNetTangDesktopSession self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangDesktopSession_director_connect(IGNetTangDesktopSession self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    public static int IGNetTangDesktopSession_startView(long cPtr, IGNetTangDesktopSession self, Object view) {
        return GNetTangEngine.viewDesktop(session(cPtr), view);
    }

    public static int IGNetTangDesktopSession_stopView(long cPtr, IGNetTangDesktopSession self) {
        return GNetTangEngine.stopViewDesktop(session(cPtr));
    }

    public static long IGNetTangDesktopSession_getSharerUserID(long cPtr, IGNetTangDesktopSession self) {
        Conf c = session(cPtr).conf;
        return c == null ? 0 : c.desktopSharer;
    }

    public static long IGNetTangDesktopSession_getShareDesktopWidth(long cPtr, IGNetTangDesktopSession self) {
        Conf c = session(cPtr).conf;
        return c == null ? 0 : c.desktopWidth;
    }

    public static long IGNetTangDesktopSession_getShareDesktopHeight(long cPtr, IGNetTangDesktopSession self) {
        Conf c = session(cPtr).conf;
        return c == null ? 0 : c.desktopHeight;
    }

    public static void IGNetTangDesktopSession_zoomView(long cPtr, IGNetTangDesktopSession self, double zoomFactor, int centerX, int centerY) {
        set(session(cPtr), "zoom", zoomFactor);
    }

    public static double IGNetTangDesktopSession_getZoom(long cPtr, IGNetTangDesktopSession self) {
        Object zoom = session(cPtr).settings.get("zoom");
        return zoom == null ? 1.0 : (Double) zoom;
    }

    public static void IGNetTangDesktopSession_scroll(long cPtr, IGNetTangDesktopSession self, int xOffset, int yOffset) {
        Session s = session(cPtr);
        s.settings.put("x", s.num("x", 0) + xOffset);
        s.settings.put("y", s.num("y", 0) + yOffset);
    }

    public static int IGNetTangDesktopSession_getScrollPosX(long cPtr, IGNetTangDesktopSession self) {
        return (int) session(cPtr).num("x", 0);
    }

    public static int IGNetTangDesktopSession_getScrollPosY(long cPtr, IGNetTangDesktopSession self) {
        return (int) session(cPtr).num("y", 0);
    }

    public static int IGNetTangDesktopSession_startAnnotation(long cPtr, IGNetTangDesktopSession self) {
        return GNetTangEngine.annotate(session(cPtr), true);
    }

    public static int IGNetTangDesktopSession_stopAnnotation(long cPtr, IGNetTangDesktopSession self) {
        return GNetTangEngine.annotate(session(cPtr), false);
    }

    public static long IGNetTangDesktopSession_getAnnotationSession(long cPtr, IGNetTangDesktopSession self) {
        Session wb = GNetTangEngine.get(session(cPtr).num("annotation", 0));
        return wb == null ? 0 : wb.handle;
    }

    public static int IGNetTangDesktopSession_showAnnotation(long cPtr, IGNetTangDesktopSession self, Object view) {
        Session s = session(cPtr);
        return s.num("annotation", 0) == 0 ? GNetTangEngine.ERROR_DESKTOP + 2 : set(s, "annotationView", view);
    }

    // documents

    public static long new_IGNetTangDocShareSession() {
        return newDetachedSession(GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT);
    }

    public static void delete_IGNetTangDocShareSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangDocShareSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangDocShareSession_change_ownership(IGNetTangDocShareSession self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangDocShareSession_director_connect(IGNetTangDocShareSession self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    /** Shares a file of this client: its name becomes the document name. */
    public static int IGNetTangDocShareSession_startShare(long cPtr, IGNetTangDocShareSession self, String path) {
        Session s = session(cPtr);
        s.settings.put("name", new java.io.File(path).getName());
        s.settings.put("pages", 1L);
        s.settings.put("received", 1L);
        return GNetTangEngine.shareDoc(s, true);
    }

    public static int IGNetTangDocShareSession_stopShare(long cPtr, IGNetTangDocShareSession self) {
        return GNetTangEngine.shareDoc(session(cPtr), false);
    }

    public static String IGNetTangDocShareSession_getDocName(long cPtr, IGNetTangDocShareSession self) {
        Object name = session(cPtr).settings.get("name");
        return name == null ? "" : (String) name;
    }

    public static int IGNetTangDocShareSession_getTotalPageCount(long cPtr, IGNetTangDocShareSession self) {
        return (int) session(cPtr).num("pages", 0);
    }

    public static int IGNetTangDocShareSession_getRecivedPageCount(long cPtr, IGNetTangDocShareSession self) {
        return (int) session(cPtr).num("received", 0);
    }

    public static boolean IGNetTangDocShareSession_pageAvailable(long cPtr, IGNetTangDocShareSession self, long page) {
        return page >= 0 && page < session(cPtr).num("received", 0);
    }

    public static int IGNetTangDocShareSession_getFocusPageIndex(long cPtr, IGNetTangDocShareSession self) {
        return (int) session(cPtr).num("page", 0);
    }

    public static int IGNetTangDocShareSession_turnToPage(long cPtr, IGNetTangDocShareSession self, int page) {
        return GNetTangEngine.turnToPage(session(cPtr), page);
    }

    public static boolean IGNetTangDocShareSession_hasFocus(long cPtr, IGNetTangDocShareSession self) {
        return Boolean.TRUE.equals(session(cPtr).settings.get("focus"));
    }

    public static int IGNetTangDocShareSession_setFocus(long cPtr, IGNetTangDocShareSession self) {
        return GNetTangEngine.focus(session(cPtr));
    }

    public static int IGNetTangDocShareSession_startView(long cPtr, IGNetTangDocShareSession self, Object window) {
        return set(session(cPtr), "view", window);
    }

    public static int IGNetTangDocShareSession_stopView(long cPtr, IGNetTangDocShareSession self) {
        return session(cPtr).settings.remove("view") == null ? S_FALSE : S_OK;
    }

    public static int IGNetTangDocShareSession_scroll(long cPtr, IGNetTangDocShareSession self, long x, long y) {
        Session s = session(cPtr);
        s.settings.put("x", x);
        return set(s, "y", y);
    }

    public static int IGNetTangDocShareSession_zoom(long cPtr, IGNetTangDocShareSession self, int x, int y, int zoom) {
        return set(session(cPtr), "zoom", (long) zoom);
    }

    public static int IGNetTangDocShareSession_startAnnotation(long cPtr, IGNetTangDocShareSession self) {
        return GNetTangEngine.annotate(session(cPtr), true);
    }

    public static int IGNetTangDocShareSession_stopAnnotation(long cPtr, IGNetTangDocShareSession self) {
        return GNetTangEngine.annotate(session(cPtr), false);
    }

    public static long IGNetTangDocShareSession_getAnnotationSession(long cPtr, IGNetTangDocShareSession self) {
        Session wb = GNetTangEngine.get(session(cPtr).num("annotation", 0));
        return wb == null ? 0 : wb.handle;
    }

    // whiteboards: pages of {width, height, has a figure}

    private static List<long[]> pages(Session s) {
        @SuppressWarnings("unchecked")
        List<long[]> pages = (List<long[]>) s.settings.get("pageList");
        if (pages == null) {
            pages = new ArrayList<>();
            s.settings.put("pageList", pages);
        }
        s.settings.put("pages", (long) pages.size());
        return pages;
    }

    private static long[] page(Session s, int index) {
        List<long[]> pages = pages(s);
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public static long new_IGNetTangWhiteboardSession() {
        return newDetachedSession(GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD);
    }

    public static void delete_IGNetTangWhiteboardSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangWhiteboardSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void IGNetTangWhiteboardSession_change_ownership(IGNetTangWhiteboardSession self, long cPtr, boolean takeOrRelease) {
        // nothing to connect: see the class comment
    }

    public static void IGNetTangWhiteboardSession_director_connect(IGNetTangWhiteboardSession self, long cPtr, boolean memOwn, boolean weakGlobal) {
        // nothing to connect: see the class comment
    }

    public static int IGNetTangWhiteboardSession_create__SWIG_0(long cPtr, IGNetTangWhiteboardSession self, int pageCount, int width, int height) {
        return IGNetTangWhiteboardSession_create__SWIG_1(cPtr, self, pageCount, width, height, 0xFFFFFF, 0);
    }

    public static int IGNetTangWhiteboardSession_create__SWIG_1(long cPtr, IGNetTangWhiteboardSession self, int pageCount, int width, int height, long bkColor, long bkMode) {
        Session s = session(cPtr);
        pages(s).clear();
        for (int i = 0; i < pageCount; i++) {
            pages(s).add(new long[]{width, height, 0});
        }
        s.settings.put("background", bkColor + "/" + bkMode);
        return set(s, "created", true);
    }

    public static boolean IGNetTangWhiteboardSession_isCreated(long cPtr, IGNetTangWhiteboardSession self) {
        return Boolean.TRUE.equals(session(cPtr).settings.get("created"));
    }

    public static int IGNetTangWhiteboardSession_addPage(long cPtr, IGNetTangWhiteboardSession self, int width, int height) {
        Session s = session(cPtr);
        pages(s).add(new long[]{width, height, 0});
        pages(s);
        return S_OK;
    }

    public static int IGNetTangWhiteboardSession_deletePage(long cPtr, IGNetTangWhiteboardSession self, int page) {
        Session s = session(cPtr);
        if (page(s, page) == null) {
            return GNetTangEngine.ERROR_WB + 1;
        }
        pages(s).remove(page);
        pages(s);
        return S_OK;
    }

    public static int IGNetTangWhiteboardSession_clearScreen(long cPtr, IGNetTangWhiteboardSession self, int page, long filterFlags) {
        long[] p = page(session(cPtr), page);
        if (p == null) {
            return GNetTangEngine.ERROR_WB + 1;
        }
        p[2] = 0;
        return S_OK;
    }

    public static boolean IGNetTangWhiteboardSession_pageHaveFigure(long cPtr, IGNetTangWhiteboardSession self, int page) {
        long[] p = page(session(cPtr), page);
        return p != null && p[2] != 0;
    }

    public static long IGNetTangWhiteboardSession_getPageCount(long cPtr, IGNetTangWhiteboardSession self) {
        return pages(session(cPtr)).size();
    }

    public static void IGNetTangWhiteboardSession_getPageSize(long cPtr, IGNetTangWhiteboardSession self, long width, CGNetTangVariant widthProxy, long height, CGNetTangVariant heightProxy) {
        Session s = session(cPtr);
        long[] p = page(s, (int) s.num("page", 0));
        variant(width).set(Variant.uint(p == null ? 0 : p[0]));
        variant(height).set(Variant.uint(p == null ? 0 : p[1]));
    }

    public static int IGNetTangWhiteboardSession_getFocusPageIndex(long cPtr, IGNetTangWhiteboardSession self) {
        return (int) session(cPtr).num("page", 0);
    }

    public static int IGNetTangWhiteboardSession_turnToPage(long cPtr, IGNetTangWhiteboardSession self, int page) {
        return GNetTangEngine.turnToPage(session(cPtr), page);
    }

    public static boolean IGNetTangWhiteboardSession_hasFocus(long cPtr, IGNetTangWhiteboardSession self) {
        return Boolean.TRUE.equals(session(cPtr).settings.get("focus"));
    }

    public static int IGNetTangWhiteboardSession_setFocus(long cPtr, IGNetTangWhiteboardSession self) {
        return GNetTangEngine.focus(session(cPtr));
    }

    /** 0 = a shared whiteboard, 1 = the annotation of a document or desktop. */
    public static long IGNetTangWhiteboardSession_getType(long cPtr, IGNetTangWhiteboardSession self) {
        return session(cPtr).settings.containsKey("magic") ? 1 : 0;
    }

    /** The session id of the document or desktop an annotation belongs to. */
    public static long IGNetTangWhiteboardSession_getAssociateMagicNumber(long cPtr, IGNetTangWhiteboardSession self) {
        return session(cPtr).num("magic", 0);
    }

    public static void IGNetTangWhiteboardSession_scroll(long cPtr, IGNetTangWhiteboardSession self, long x, long y) {
        Session s = session(cPtr);
        s.settings.put("x", x);
        s.settings.put("y", y);
    }

    public static long IGNetTangWhiteboardSession_getScrollPosX(long cPtr, IGNetTangWhiteboardSession self) {
        return session(cPtr).num("x", 0);
    }

    public static long IGNetTangWhiteboardSession_getScrollPosY(long cPtr, IGNetTangWhiteboardSession self) {
        return session(cPtr).num("y", 0);
    }

    public static int IGNetTangWhiteboardSession_zoom(long cPtr, IGNetTangWhiteboardSession self, int percent) {
        return percent <= 0 ? GNetTangEngine.ERROR_WB + 2 : set(session(cPtr), "zoom", (long) percent);
    }

    public static int IGNetTangWhiteboardSession_getZoom(long cPtr, IGNetTangWhiteboardSession self) {
        return (int) session(cPtr).num("zoom", 100);
    }

    public static int IGNetTangWhiteboardSession_setColor(long cPtr, IGNetTangWhiteboardSession self, long target, long value) {
        return set(session(cPtr), "color:" + target, value);
    }

    public static int IGNetTangWhiteboardSession_setLineCap(long cPtr, IGNetTangWhiteboardSession self, long tool, long type) {
        return set(session(cPtr), "lineCap:" + tool, type);
    }

    public static int IGNetTangWhiteboardSession_setLineStyle(long cPtr, IGNetTangWhiteboardSession self, long tool, long style) {
        return set(session(cPtr), "lineStyle:" + tool, style);
    }

    public static int IGNetTangWhiteboardSession_setToolType(long cPtr, IGNetTangWhiteboardSession self, long type) {
        return set(session(cPtr), "tool", type);
    }

    public static int IGNetTangWhiteboardSession_setImageResFolder(long cPtr, IGNetTangWhiteboardSession self, String folder) {
        return set(session(cPtr), "imageFolder", folder);
    }

    public static int IGNetTangWhiteboardSession_showView__SWIG_0(long cPtr, IGNetTangWhiteboardSession self, Object window) {
        return IGNetTangWhiteboardSession_showView__SWIG_1(cPtr, self, window, window);
    }

    public static int IGNetTangWhiteboardSession_showView__SWIG_1(long cPtr, IGNetTangWhiteboardSession self, Object background, Object foreground) {
        Session s = session(cPtr);
        s.settings.put("view", background);
        return set(s, "foregroundView", foreground);
    }

    public static int IGNetTangWhiteboardSession_stopView(long cPtr, IGNetTangWhiteboardSession self) {
        Session s = session(cPtr);
        s.settings.remove("foregroundView");
        return s.settings.remove("view") == null ? S_FALSE : S_OK;
    }

    // chat

    public static long IGNetTangChatSession_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static void delete_IGNetTangChatSession(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static int IGNetTangChatSession_SendMessage(long cPtr, IGNetTangChatSession self, String destUsers, String message) {
        return GNetTangEngine.sendChat(session(cPtr), destUsers, message);
    }

    public static void delete_IGNetTangChatMessage(long cPtr) {
        GNetTangEngine.free(cPtr);
    }

    public static long IGNetTangChatMessage_getProperty(long cPtr, IGNetTangChatMessage self, String name) {
        ChatMessage msg = GNetTangEngine.get(cPtr);
        return propertyOf(msg.props, name);
    }

    // ---------------------------------------------------------------- constants (gnettangsdkConstants)

    public static int S_OK_get() {
        return GNetTangEngine.S_OK;
    }

    public static int S_FALSE_get() {
        return GNetTangEngine.S_FALSE;
    }

    public static int S_SUCCEED_get() {
        return GNetTangEngine.S_OK;
    }

    public static String PROP_NOTIFYEVENT_get() {
        return "notifyEvent";
    }

    public static String PROP_ISSESSIONREADY_get() {
        return "isSessionReady";
    }

    public static String PROP_CONFSTATUS_get() {
        return "ConfStatus";
    }

    public static String PROP_CONF_LOCKED_get() {
        return GNetTangEngine.LOCKED;
    }

    public static String PROP_IS_DATA_READY_get() {
        return GNetTangEngine.DATA_READY;
    }

    public static String PROP_CONF_THEME_get() {
        return GNetTangEngine.TITLE;
    }

    public static String PROP_UPDATE_USERDATA_OVER_get() {
        return "isUserDataReady";
    }

    public static String PROP_UPDATE_DELTAUSERSTATUS_get() {
        return "updateDeltaUserStatus";
    }

    public static String PROP_NETWORKQUALITY_get() {
        return "networkQuality";
    }

    public static String PROP_NETTYPE_get() {
        return "netType";
    }

    public static String PROP_CONFTYPE_get() {
        return "confType";
    }

    public static String PROP_CONF_CREATESESSIONREADY_get() {
        return GNetTangEngine.SESSION_READY;
    }

    public static String PROP_CONF_DOC_STATUS_get() {
        return "docStatus";
    }

    public static String PROP_CONF_WB_STATUS_get() {
        return "wbStatus";
    }

    public static String PROP_CONF_USER_AV_STATUSINITREADY_get() {
        return GNetTangEngine.AV_READY;
    }

    public static String PROP_NETWORK_CTS_CONNECTION_TYPE_get() {
        return "ctsConnectionType";
    }

    public static String PROP_NETWORK_DTS_CONNECTION_TYPE_get() {
        return "dtsConnectionType";
    }

    public static int CONFTYPE_PURE_PHONECONF_get() {
        return 1;
    }

    public static int CONFTYPE_PURE_DATACONF_get() {
        return 2;
    }

    public static int CONFTYPE_DATAPHONECONF_get() {
        return 3;
    }

    public static String PROP_USERTYPE_get() {
        return GNetTangEngine.USER_TYPE;
    }

    public static String PROP_CLIENTTYPE_get() {
        return GNetTangEngine.CLIENT_TYPE;
    }

    public static String PROP_USERID_get() {
        return GNetTangEngine.USER_ID;
    }

    public static String PROP_USERNAME_get() {
        return GNetTangEngine.USER_NAME;
    }

    public static String PROP_EMAIL_get() {
        return GNetTangEngine.EMAIL;
    }

    public static String PROP_MOBILE_get() {
        return GNetTangEngine.MOBILE;
    }

    public static String PROP_USERROLES_get() {
        return GNetTangEngine.ROLES;
    }

    public static String PROP_USERROLE_get() {
        return "userRole";
    }

    public static String PROP_USERAUDIOSTATUS_get() {
        return GNetTangEngine.AUDIO;
    }

    public static String PROP_ISSPEAKING_get() {
        return GNetTangEngine.SPEAKING;
    }

    public static String PROP_PHONENUM_get() {
        return GNetTangEngine.PHONE_NUM;
    }

    public static String PROP_STATUS_get() {
        return "status";
    }

    public static String PROP_VIDEOSHARESTATUS_get() {
        return GNetTangEngine.VIDEO_SHARE;
    }

    public static int TANGUSERTYPE_DATAUSER_get() {
        return GNetTangEngine.USERTYPE_DATA;
    }

    public static int TANGUSERTYPE_PHONEUSER_get() {
        return GNetTangEngine.USERTYPE_PHONE;
    }

    public static int TANGCLIENTTYPE_PC_get() {
        return GNetTangEngine.CLIENT_PC;
    }

    public static int TANGCLIENTTYPE_PUREPHONE_get() {
        return GNetTangEngine.CLIENT_PUREPHONE;
    }

    public static int TANGCLIENTTYPE_MOBILE_get() {
        return GNetTangEngine.CLIENT_MOBILE;
    }

    public static int TNAGUSERROLE_NONE_get() {
        return 0;
    }

    public static int TANGUSERROLE_GUEST_get() {
        return GNetTangEngine.ROLE_GUEST;
    }

    public static int TANGUSERROLE_PRESENTER_get() {
        return GNetTangEngine.ROLE_PRESENTER;
    }

    public static int TANGUSERROLE_HOST_get() {
        return GNetTangEngine.ROLE_HOST;
    }

    public static int TANGUSERROLE_PRESENTERHOST_get() {
        return GNetTangEngine.ROLE_PRESENTER | GNetTangEngine.ROLE_HOST;
    }

    public static int TANGUSERAUDIOSTATUS_NONE_get() {
        return 0;
    }

    public static int TANGUSERAUDIOSTATUS_VOIPUNMUTE_get() {
        return GNetTangEngine.VOIP_OPEN;
    }

    public static int TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF_get() {
        return GNetTangEngine.VOIP_SELF_MUTE;
    }

    public static int TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST_get() {
        return GNetTangEngine.VOIP_HOST_MUTE;
    }

    public static int TANGUSERAUDIOSTATUS_PSTNUNMUTE_get() {
        return GNetTangEngine.PSTN_OPEN;
    }

    public static int TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF_get() {
        return GNetTangEngine.PSTN_SELF_MUTE;
    }

    public static int TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST_get() {
        return GNetTangEngine.PSTN_HOST_MUTE;
    }

    public static int TANGUSERAUDIOSTATUS_PSTNCALLING_get() {
        return GNetTangEngine.PSTN_CALLING;
    }

    public static int PROP_CONFSESSION_UI_NOTREADY_get() {
        return 0;
    }

    public static int PROP_CONFSESSION_UI_READY_get() {
        return 1;
    }

    public static String PROP_AUDIO_NOTIFYEVENT_get() {
        return "audioNotifyEvent";
    }

    public static String PROP_AUDIO_CONFERMUTESTATUS_get() {
        return GNetTangEngine.CONFER_MUTE;
    }

    public static String PROP_AUDIO_NETWORKQUALITY_get() {
        return "audioNetworkQuality";
    }

    public static String PROP_AUDIO_WIZARDMICLEVEL_get() {
        return "wizardMicLevel";
    }

    public static String PROP_AUDIO_WIZARDSPEAKERLEVEL_get() {
        return "wizardSpeakerLevel";
    }

    public static String PROP_AUDIO_MICVOLUME_get() {
        return "micVolume";
    }

    public static String PROP_AUDIO_SPEAKERVOLUME_get() {
        return "speakerVolume";
    }

    public static String PROP_AUDIO_AFTERMUTE_JOIN_get() {
        return "afterMuteJoin";
    }

    public static String PROP_AUDIO_LOUDSPEAKERSTATUS_get() {
        return GNetTangEngine.LOUDSPEAKER;
    }

    public static String PROP_AUDIO_ISSERVICEREADY_get() {
        return GNetTangEngine.SERVICE_READY;
    }

    public static String PROP_CHAT_RECORD_STATUS_get() {
        return "chatRecordStatus";
    }

    public static String PROP_CHAT_ERROR_OPERATION_get() {
        return "chatErrorOperation";
    }

    public static String PROP_CHAT_ERROR_INFO_get() {
        return "chatErrorInfo";
    }

    public static String PROP_CHAT_ERROR_ID_get() {
        return "chatErrorId";
    }

    public static String PROP_CHAT_MESSAGES_get() {
        return "chatMessages";
    }

    public static String PROP_CHAT_MESSAGE_TYPE_get() {
        return GNetTangEngine.MSG_TYPE;
    }

    public static String PROP_CHAT_MESSAGE_LOCALTIME_get() {
        return "localTime";
    }

    public static String PROP_CHAT_MESSAGE_TIMESTAMP_get() {
        return GNetTangEngine.MSG_TIMESTAMP;
    }

    public static String PROP_CHAT_MESSAGE_SENDER_NAME_get() {
        return GNetTangEngine.MSG_SENDER_NAME;
    }

    public static String PROP_CHAT_MESSAGE_SENDER_ID_get() {
        return GNetTangEngine.MSG_SENDER_ID;
    }

    public static String PROP_CHAT_MESSAGE_RECEIVER_NAME_get() {
        return GNetTangEngine.MSG_RECEIVER_NAME;
    }

    public static String PROP_CHAT_MESSAGE_RECEIVER_ID_get() {
        return GNetTangEngine.MSG_RECEIVER_ID;
    }

    public static String PROP_CHAT_MESSAGE_CONTENT_get() {
        return GNetTangEngine.MSG_CONTENT;
    }

    public static int TANGCHAT_MSGTYPE_PUBLIC_get() {
        return 0;
    }

    public static int TANGCHAT_MSGTYPE_PRIVATE_get() {
        return 1;
    }

    public static String GNETTANGCONFIG_SETRUNNINGMODE_get() {
        return "GNetTangConfig_SetRunningMode";
    }

    public static String GNETTANGCONFIG_SETAPPLOGPATH_get() {
        return "GNetTangConfig_SetAppLogPath";
    }

    public static String GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME_get() {
        return "GNetTangConfig_SetPhoneCallbackDisplayName";
    }

    public static String GNETTANGCONFIG_SETTHREADTYPE_get() {
        return "GNetTangConfig_SetThreadType";
    }

    public static String GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM_get() {
        return GNetTangEngine.RUNNING_CONFERENCES;
    }

    public static int TANGSDKERROR_COMMONERROR_MAXINDEX_get() {
        return 999;
    }

    public static int TANGSDKERROR_COMMON_CHANNELAUTH_FAILED_get() {
        return 1;
    }

    public static int TANGSDKERROR_CONF_BASEERROR_get() {
        return GNetTangEngine.ERROR_CONF;
    }

    public static int TANGSDKERROR_CONF_KICKOUTUSER_FAILED_get() {
        return GNetTangEngine.ERROR_CONF + 1;
    }

    public static int TANGSDKERROR_CONF_LOCK_FAILED_get() {
        return GNetTangEngine.ERROR_CONF + 2;
    }

    public static int TANGSDKERROR_CONF_UNLOCK_FAILED_get() {
        return GNetTangEngine.ERROR_CONF + 3;
    }

    public static int TANGSDKERROR_CONF_ADDROLE_FAILED_get() {
        return GNetTangEngine.ERROR_CONF + 4;
    }

    public static int TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED_get() {
        return GNetTangEngine.ERROR_CONF + 5;
    }

    public static int TANGSDKERROR_AUDIO_BASEERROR_get() {
        return GNetTangEngine.ERROR_AUDIO;
    }

    public static int TANGSDKERROR_VIDEO_BASEERROR_get() {
        return GNetTangEngine.ERROR_VIDEO;
    }

    public static int TANGSDKERROR_WB_BASEERROR_get() {
        return GNetTangEngine.ERROR_WB;
    }

    public static int TANGSDKERROR_DOC_BASEERROR_get() {
        return GNetTangEngine.ERROR_DOC;
    }

    public static int TANGSDKERROR_DESKTOP_BASEERROR_get() {
        return GNetTangEngine.ERROR_DESKTOP;
    }

    public static int TANGSDKERROR_CHAT_BASEERROR_get() {
        return GNetTangEngine.ERROR_CHAT;
    }

    public static int TANGSDKERROR__BASEERROR_get() {
        return 8000;
    }

    public static String TMC_ACCOUNT_LOGINTYPE_get() {
        return "Account_LoginType";
    }

    public static String TMC_ACCOUNT_SITE_get() {
        return "Account_Site";
    }

    public static String TMC_ACCOUNT_ACCOUNTID_get() {
        return "Account_AccountID";
    }

    public static String TMC_ACCOUNT_USERNAME_get() {
        return "Account_UserName";
    }

    public static String TMC_ACCOUNT_EMAIL_get() {
        return "Account_Email";
    }

    public static String TMC_ACCOUNT_MOBILEPHONE_get() {
        return "Account_MobilePhone";
    }

    public static String TMC_ACCOUNT_PASSWORD_get() {
        return "Account_Password";
    }

    public static String TMC_ACCOUNT_COUNTRYCODE_get() {
        return "Account_CountryCode";
    }

    public static String TMC_MEETING_PASSWORD_get() {
        return "Meeting_Password";
    }

    public static String TMC_DATATYPE_USERROLE_get() {
        return "UserRole";
    }

    public static String TMC_DATATYPE_USERDATA_get() {
        return "UserData";
    }

    public static String TMC_DATATYPE_USERLIST_get() {
        return "UserList";
    }

    public static String TMC_DATATYPE_PHONEUSERDATA_get() {
        return "PhoneUserData";
    }

    public static String TMC_DATATYPE_PHONEUSERLIST_get() {
        return "PhoneUserList";
    }

    public static String TMC_DATATYPE_DOCENTITY_get() {
        return "DocEntity";
    }

    public static String TMC_DATATYPE_DOCENTITIES_get() {
        return "DocEntities";
    }

    public static String TMC_DATATYPE_UPLOADTASKENTITY_get() {
        return "UploadTaskEntity";
    }

    public static String TMC_DATATYPE_UPLOADTASKENTITIES_get() {
        return "UploadTaskEntities";
    }

    public static String TMC_DOC_NAME_NODE_NAME_get() {
        return "DocName";
    }

    public static String TMC_SCALING_NODE_NAME_get() {
        return "Scaling";
    }

    public static String TMC_SHARE_USER_ID_NODE_NAME_get() {
        return "ShareUserID";
    }

    public static String TMC_CURRENT_PAGE_ID_NODE_NAME_get() {
        return "CurrentPageID";
    }

    public static String TMC_HORIZON_POS_get() {
        return "HorizonPos";
    }

    public static String TMC_VERTICAL_POS_get() {
        return "VerticalPos";
    }

    public static String TMC_PAGE_COUNT_NODE_NAME_get() {
        return "PageCount";
    }

    public static String TMC_READY_PAGE_COUNT_NODE_NAME_get() {
        return "ReadyPageCount";
    }

    public static String TMC_SERVICE_STATUS_NODE_NAME_get() {
        return "ServiceStatus";
    }

    public static String TMC_RECORDER_STATUS_NODE_NAME_get() {
        return "RecorderStatus";
    }

    public static String TMC_WHITEBOARD_INSTANCE_LIST_get() {
        return "WhiteboardInstanceList";
    }

    public static String TMC_DESKTOP_SERVICE_STATUS_get() {
        return "DesktopServiceStatus";
    }

    public static String TMC_DESKTOP_RECORD_STATUS_get() {
        return "DesktopRecordStatus";
    }

    public static String TMC_DESKTOP_SHARE_USER_ID_get() {
        return "DesktopShareUserID";
    }

    public static String TMC_DESKTOP_WIDTH_get() {
        return "DesktopWidth";
    }

    public static String TMC_DESKTOP_HEIGHT_get() {
        return "DesktopHeight";
    }

    public static String TMC_DESKTOP_SHOW_VIEWER_get() {
        return "DesktopShowViewer";
    }

    public static String PROP_PHONE_ISBAND_get() {
        return "isBand";
    }

    public static String PROP_ISSERVICEREADY_get() {
        return GNetTangEngine.SERVICE_READY;
    }
}
