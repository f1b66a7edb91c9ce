package com.tang.gnettangsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native meeting engine (the libraries GNetTangSDKWrapper loads), in plain Java.
 * The SWIG proxies of com.tang.gnettangsdk call gnettangsdkJNI, which works on the objects kept
 * here in a handle -> object table: conferences, their users and sessions, video instances,
 * variants, arrays and chat messages. Everything is in memory; there is no server. The engine
 * answers a call at once and does the "server side" of it later on the Android main thread
 * (a Handler on Looper.getMainLooper()), where it changes the state and calls the sinks.
 *
 * A conference comes from a call string ("/key:value/key:value..."): conf_id is the conference
 * id, user_id my user id, user_name my name, ums_user_id my account id; I am the host (role 4,
 * customized role "4", else role 1 and "6") when huid equals puid; aal adds customized roles.
 * joinConf() then posts, in this order: onConfJoined(SUCCEEDED) -> conference property
 * isConfDataReady false->true -> UserAvStatusInitReady false->true -> createSessionReady 0->the
 * bits of every session type; each createSession the app makes answers with a session id and
 * posts onSessionCreated(type, session, 0) (for video, then onVideoInstanceAdded for each user
 * already sharing; for the desktop, onShareStarted when one is shared). A join fails with
 * NETWORKCONNECTFAILED when the network is off, GETCONFINFOFAILED without a numeric conf_id,
 * GETUSERINFOFAILED without a numeric user_id.
 * Afterwards: startVoip sets my audioStatus 0->1 (3 while all are muted); muteUser/unMuteUser
 * 1<->2 for me, 1<->3 for others (phone 4<->5, 4<->6); muteAll/unMuteAll set the audio property
 * conferMuteStatus and mute (3/6) or unmute the others; enable/disableLoudSpeaker set
 * loudSpeakerStatus; call() puts a user (or a new phone user for user id 0) to 7 (calling), my own
 * call is answered at once (4), the others when the test answers; hangUp -> 0 (a phone user
 * leaves); video startShare/stopShare set videoShareStatus and add/remove the video instance, and
 * startView (startPreview for my own) sets its property showdataready 0->1; leaveConf ->
 * onConfLeft(SELFLEFT); endConf -> onConfEnded(SELFLEFT); lock/unlock -> confLocked 1/0; role
 * and customized-role calls -> userRoles / userCustomizedRoles; setCustomizedData stores by key
 * and posts onCustomizedDataReceived to everyone; chat messages come back to the sender too
 * (receiver name "All" for everyone, timestamp = seconds since 1970 as text);
 * the running-conference count (GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM) counts conferences made
 * and not yet left, ended or deleted. A network loss (setNetworkConnected(false), or
 * NetworkUtils reporting offline to the native stand-in) -> onConfLeft(NETWORKDISCONNECT);
 * reconnectConf() once it is back -> onConfReconnected(RECONNECTSUCCEEDED), isConfDataReady and
 * UserAvStatusInitReady false->true again.
 *
 * Driver surface, for tests only (it plays the other participants, the phone network and the
 * network; nothing in the program calls it). It acts on the last conference made; its effects
 * come, like the engine's, on the main looper (idle it):
 *   addUser(userId, name, roles, customizedRoles)  another participant joins (onUserAdded); added
 *                                   before my join they are in the conference when I join
 *   removeUser(userId)              a participant leaves; my own id: I am kicked out
 *                                   (onConfLeft(HOSTKICKOUT))
 *   setUserProperty(userId, name, long|String)  any user property (audioStatus, isSpeaking,
 *                                   userRoles, userCustomizedRoles, userName, ...), also mine
 *   shareVideo(userId, on)          a participant starts/stops sharing a camera
 *   shareDesktop(userId, w, h)      a participant shares a desktop of w x h; userId 0 stops it
 *   shareDocument(userId, name, pages) / shareWhiteboard(userId)   a participant shares one
 *   muteAll(mute)                   the host (another participant) mutes or unmutes all
 *   sendChatMessage(fromUserId, toUserId, text)   toUserId 0 = to everyone
 *   setCustomizedData(key, data)    e.g. 40 "1" (hands up allowed), 30 "start|seconds|1" (roll call);
 *                                   set before my join, the conference holds it when I join
 *   answerCall(number) / failCall(number, reason)  the phone called answers / fails with reason
 *                                   ("4" busy...; also for a call made later)
 *   endConference()                 the host ends the meeting (onConfEnded(HOSTENDMEETING))
 *   setNetworkConnected(connected)  the network goes away / comes back (dependable in tests:
 *                                   NetworkUtils keeps the context of the first init, so later
 *                                   tests' connectivity broadcasts do not reach it)
 *   messagesTo(userId)              chat and customized messages the app sent to a user (0 = all)
 *   previewCamera()                 the camera my video is previewed from (-1: no preview)
 *   reset()                         forget every conference, participant and setting (between tests)
 */
public final class GNetTangEngine {
    // property names the engine reports and the app compares against (gnettangsdkConstants too)
    static final String USER_ID = "userId", USER_NAME = "userName", USER_TYPE = "userType", CLIENT_TYPE = "clientType",
            EMAIL = "email", MOBILE = "mobile", PHONE_NUM = "phoneNum", ROLES = "userRoles", AUDIO = "audioStatus",
            SPEAKING = "isSpeaking", VIDEO_SHARE = "videoShareStatus", UMS_ID = "umsUserID", IMAGE = "imagePath",
            DEPARTMENT = "department", JOB_TITLE = "jobTitle", CUSTOM_ROLES = "userCustomizedRoles";
    static final String DATA_READY = "isConfDataReady", AV_READY = "UserAvStatusInitReady",
            SESSION_READY = "createSessionReady", LOCKED = "confLocked", TITLE = "confTitle";
    static final String LOUDSPEAKER = "loudSpeakerStatus", SERVICE_READY = "isServiceReady",
            CONFER_MUTE = "conferMuteStatus", DEVICE_PERMISSION = "devicePermission";
    static final String SHOW_DATA_READY = "showdataready", CHANNEL_AUTH_ERROR = "channelAuthError";
    static final String MSG_TYPE = "messageType", MSG_TIMESTAMP = "timestamp", MSG_SENDER_NAME = "senderName",
            MSG_SENDER_ID = "senderId", MSG_RECEIVER_NAME = "receiverName", MSG_RECEIVER_ID = "receiverId",
            MSG_CONTENT = "content";
    static final String RUNNING_CONFERENCES = "GNetTangConfig_GetRunningConferenceSum";

    static final int S_OK = 0, S_FALSE = 1;
    static final int ERROR_CONF = 1000, ERROR_AUDIO = 2000, ERROR_VIDEO = 3000, ERROR_WB = 4000, ERROR_DOC = 5000,
            ERROR_DESKTOP = 6000, ERROR_CHAT = 7000;
    static final int ROLE_GUEST = 1, ROLE_PRESENTER = 2, ROLE_HOST = 4;
    static final int USERTYPE_DATA = 0, USERTYPE_PHONE = 1, CLIENT_PC = 2, CLIENT_PUREPHONE = 1, CLIENT_MOBILE = 6;
    static final int VOIP_OPEN = 1, VOIP_SELF_MUTE = 2, VOIP_HOST_MUTE = 3, PSTN_OPEN = 4, PSTN_SELF_MUTE = 5,
            PSTN_HOST_MUTE = 6, PSTN_CALLING = 7;

    private static final int CREATED = 0, JOINING = 1, JOINED = 2, DISCONNECTED = 3, FAILED = 4, GONE = 5;

    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong(0x10000);
    private static Handler handler;

    private static final Map<String, Variant> config = new HashMap<>();
    private static final List<Conf> conferences = new ArrayList<>();
    private static final List<User> lobby = new ArrayList<>();
    private static final Map<Long, String> lobbyData = new HashMap<>();
    private static final Map<String, Integer> failingCalls = new HashMap<>();
    private static final Map<Long, List<String>> outbox = new HashMap<>();
    private static long lastPhoneUserId = 2000000000L;
    private static int lastSessionId;
    private static boolean online = true;

    private GNetTangEngine() {
    }

    // ------------------------------------------------------------------ the handle table

    static long put(Object o) {
        long handle = lastHandle.incrementAndGet();
        objects.put(handle, o);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    static void free(long handle) {
        objects.remove(handle);
    }

    static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void post(Runnable r) {
        handler().post(r);
    }

    /** The server side of an action: runs on the main thread if c is still joined by then. */
    private static void inConf(final Conf c, final Runnable r) {
        post(() -> {
            if (c != null && !c.deleted && c.state == JOINED && c.sink != null) {
                r.run();
            }
        });
    }

    // ------------------------------------------------------------------ the objects

    /** The value of a CGNetTangVariant. */
    static final class Variant {
        int vt = TANG_VARENUM.TANG_VT_EMPTY.swigValue();
        long n;
        String s;

        static Variant uint(long n) {
            Variant v = new Variant();
            v.vt = TANG_VARENUM.TANG_VT_UINT.swigValue();
            v.n = n;
            return v;
        }

        static Variant bool(boolean b) {
            Variant v = new Variant();
            v.vt = TANG_VARENUM.TANG_VT_BOOL.swigValue();
            v.n = b ? 1 : 0;
            return v;
        }

        static Variant str(String s) {
            Variant v = new Variant();
            v.vt = TANG_VARENUM.TANG_VT_BSTR.swigValue();
            v.s = s;
            return v;
        }

        Variant copy() {
            Variant v = new Variant();
            v.set(this);
            return v;
        }

        void set(Variant o) {
            vt = o == null ? TANG_VARENUM.TANG_VT_EMPTY.swigValue() : o.vt;
            n = o == null ? 0 : o.n;
            s = o == null ? null : o.s;
        }

        boolean same(Variant o) {
            return o != null && vt == o.vt && n == o.n && Objects.equals(s, o.s);
        }
    }

    static final class User {
        final long handle = put(this);
        final Map<String, Variant> props = new HashMap<>();

        long num(String key) {
            Variant v = props.get(key);
            return v == null ? 0 : v.n;
        }

        String str(String key) {
            Variant v = props.get(key);
            return v == null || v.s == null ? "" : v.s;
        }

        long id() {
            return num(USER_ID);
        }
    }

    static final class Conf {
        final long handle = put(this);
        final IGNetTangConferenceSink sink;
        final long confId;
        final User me;
        int state = CREATED;
        boolean deleted;
        final List<User> users = new ArrayList<>();
        final Map<String, Variant> props = new HashMap<>();
        final Map<Integer, Session> sessions = new LinkedHashMap<>();
        final Map<Long, String> customizedData = new HashMap<>();
        final Map<String, Variant> settings = new HashMap<>();
        long desktopSharer;
        long desktopWidth, desktopHeight;

        Conf(Map<String, String> callString, IGNetTangConferenceSink sink) {
            this.sink = sink;
            confId = number(callString.get("conf_id"));
            long myId = number(callString.get("user_id"));
            boolean host = Objects.equals(callString.get("huid"), callString.get("puid"));
            String roles = host ? "4" : "6";
            if (callString.get("aal") != null && !callString.get("aal").trim().isEmpty()) {
                roles += ";" + callString.get("aal").trim();
            }
            me = myId == 0 ? null : newUser(myId, callString.get("user_name"), USERTYPE_DATA, CLIENT_MOBILE,
                    host ? ROLE_HOST : ROLE_GUEST, roles);
            if (me != null) {
                me.props.put(UMS_ID, Variant.uint(number(callString.get("ums_user_id"))));
            }
            props.put(DATA_READY, Variant.bool(false));
            props.put(AV_READY, Variant.bool(false));
            props.put(SESSION_READY, Variant.uint(0));
            props.put(LOCKED, Variant.uint(0));
            props.put(TITLE, Variant.str(""));
        }

        User user(long id) {
            for (User u : users) {
                if (u.id() == id) {
                    return u;
                }
            }
            return null;
        }

        Session session(GNetTangSessionType type) {
            for (Session s : sessions.values()) {
                if (s.type == type) {
                    return s;
                }
            }
            return null;
        }

        boolean running() {
            return !deleted && state != FAILED && state != GONE;
        }
    }

    static final class Session {
        final long handle = put(this);
        final Conf conf;
        final GNetTangSessionType type;
        final int id;
        IGNetTangBaseSessionSink sink;
        final Map<String, Variant> props = new HashMap<>();
        /** What the app set on the session and reads back (zoom, pages, focus, windows...). */
        final Map<String, Object> settings = new HashMap<>();
        final List<VideoInstance> instances = new ArrayList<>();
        long sharer;

        Session(Conf conf, GNetTangSessionType type) {
            this.conf = conf;
            this.type = type;
            // ids are unique across conferences: Conference keeps a session id after its conference
            this.id = conf == null ? 0 : ++lastSessionId;
            if (conf != null) {
                conf.sessions.put(id, this);
            }
        }

        long num(String key, long otherwise) {
            Object v = settings.get(key);
            return v instanceof Number ? ((Number) v).longValue() : otherwise;
        }

        User myself() {
            return conf == null ? null : conf.me;
        }

        void sinkError(CGNetTangSessionErrorInfo error) {
            if (sink != null) {
                sink.onSessionErrorHandle(error);
            }
        }
    }

    static final class VideoInstance {
        final long handle = put(this);
        final long userId;
        final Map<String, Variant> props = new HashMap<>();

        VideoInstance(long userId) {
            this.userId = userId;
            props.put(SHOW_DATA_READY, Variant.uint(0));
            props.put(CHANNEL_AUTH_ERROR, Variant.uint(0));
        }
    }

    /** A phone call entry; intArray / phoneCallNumArray are long[] / CallEntry[]. */
    static final class CallEntry {
        long userId;
        String number;
    }

    static final class ChatMessage {
        final Map<String, Variant> props = new HashMap<>();
    }

    static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static User newUser(long id, String name, long type, long clientType, long roles, String customizedRoles) {
        User u = new User();
        u.props.put(USER_ID, Variant.uint(id));
        u.props.put(USER_NAME, Variant.str(name == null ? "" : name));
        u.props.put(USER_TYPE, Variant.uint(type));
        u.props.put(CLIENT_TYPE, Variant.uint(clientType));
        u.props.put(ROLES, Variant.uint(roles));
        u.props.put(CUSTOM_ROLES, Variant.str(customizedRoles == null ? "" : customizedRoles));
        for (String key : new String[]{AUDIO, SPEAKING, VIDEO_SHARE, UMS_ID}) {
            u.props.put(key, Variant.uint(0));
        }
        for (String key : new String[]{EMAIL, MOBILE, PHONE_NUM, IMAGE, DEPARTMENT, JOB_TITLE}) {
            u.props.put(key, Variant.str(""));
        }
        return u;
    }

    // ------------------------------------------------------------------ proxies handed out

    static CGNetTangVariant out(Variant v) {
        return new CGNetTangVariant(put(v == null ? new Variant() : v.copy()), true);
    }

    static IGNetTangUser proxy(User u) {
        return new IGNetTangUser(u.handle, false);
    }

    static IGNetTangVideoInstance proxy(VideoInstance i) {
        return new IGNetTangVideoInstance(i.handle, false);
    }

    static IGNetTangBaseSession proxy(Session s) {
        switch (s.type) {
            case TMC_SESSIONTYPE_AUDIO:
                return new IGNetTangAudioSession(s.handle, false);
            case TMC_SESSIONTYPE_VIDEO:
                return new IGNetTangVideoSession(s.handle, false);
            case TMC_SESSIONTYPE_DESKTOP:
                return new IGNetTangDesktopSession(s.handle, false);
            case TMC_SESSIONTYPE_DOCUMENT:
                return new IGNetTangDocShareSession(s.handle, false);
            case TMC_SESSIONTYPE_WHITEBOARD:
                return new IGNetTangWhiteboardSession(s.handle, false);
            default:
                return new IGNetTangChatSession(s.handle, false);
        }
    }

    static CGNetTangSessionErrorInfo error(GNetTangSessionType type, int code, String description) {
        return new CGNetTangSessionErrorInfo(lastHandle.incrementAndGet(), type, String.valueOf(code), description);
    }

    // ------------------------------------------------------------------ state changes and their callbacks

    private static void setConfProp(Conf c, String key, Variant v) {
        Variant old = c.props.get(key);
        if (v.same(old)) {
            return;
        }
        c.props.put(key, v);
        c.sink.onConfPropertyChanged(key, out(old), out(v));
    }

    private static void setUserProp(Conf c, User u, String key, Variant v) {
        Variant old = u.props.get(key);
        if (v.same(old)) {
            return;
        }
        u.props.put(key, v);
        if (c != null && c.state == JOINED && c.users.contains(u)) {
            c.sink.onUserPropertyChanged(key, out(old), out(v), proxy(u));
        }
    }

    private static void setSessionProp(Session s, String key, Variant v) {
        Variant old = s.props.get(key);
        if (v.same(old)) {
            return;
        }
        s.props.put(key, v);
        if (s.sink instanceof IGNetTangAudioSessionSink) {
            ((IGNetTangAudioSessionSink) s.sink).onAudioSessionPropertyChanged(key, out(old), out(v));
        } else if (s.sink instanceof IGNetTangVideoSessionSink) {
            ((IGNetTangVideoSessionSink) s.sink).onVideoPropertyChanged(key, out(old), out(v));
        } else if (s.sink instanceof IGNetTangChatSessionSink) {
            ((IGNetTangChatSessionSink) s.sink).onChatPropertyChanged(key, out(old), out(v));
        } else if (s.sink instanceof IGNetTangDocShareSessionSink) {
            ((IGNetTangDocShareSessionSink) s.sink).onDocPropertyChanged(s.id, key, out(old), out(v));
        }
    }

    private static void setInstanceProp(Session s, VideoInstance i, String key, Variant v) {
        Variant old = i.props.get(key);
        if (!s.instances.contains(i) || v.same(old)) {
            return;
        }
        i.props.put(key, v);
        if (s.sink != null) {
            ((IGNetTangVideoSessionSink) s.sink).onVideoInstancePropertyChanged(key, out(old), out(v), proxy(i));
        }
    }

    private static void addUser(Conf c, User u) {
        c.users.add(u);
        c.sink.onUserAdded(proxy(u));
        if (u.num(VIDEO_SHARE) == 1) {
            shareVideo(c, u, true);
        }
    }

    private static void removeUser(Conf c, User u) {
        if (u == c.me) {
            c.state = GONE;
            c.sink.onConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTKICKOUT.swigValue());
            return;
        }
        Session video = c.session(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
        if (video != null) {
            removeInstance(video, u.id());
        }
        if (c.desktopSharer == u.id()) {
            shareDesktop(c, 0, 0, 0);
        }
        c.users.remove(u);
        c.sink.onUserRemoved(proxy(u));
    }

    // ------------------------------------------------------------------ service

    static long createConference(String callString, IGNetTangConferenceSink sink) {
        if (callString == null || callString.trim().isEmpty()) {
            return 0;
        }
        Map<String, String> pairs = new HashMap<>();
        Matcher m = Pattern.compile("/([_\\w]+):(.*?)(?=/[_\\w]+:|$)").matcher(callString.replace("\"", ""));
        while (m.find()) {
            pairs.put(m.group(1), m.group(2));
        }
        Conf c = new Conf(pairs, sink);
        conferences.add(c);
        return c.handle;
    }

    static int deleteConference(Conf c) {
        if (c == null || c.deleted) {
            return S_FALSE;
        }
        c.deleted = true;
        c.state = GONE;
        conferences.remove(c);
        return S_OK;
    }

    static int setConfig(String key, Variant value) {
        config.put(key, value == null ? new Variant() : value.copy());
        return S_OK;
    }

    static int getConfig(String key, Variant into) {
        if (RUNNING_CONFERENCES.equals(key)) {
            long running = 0;
            for (Conf c : conferences) {
                running += c.running() ? 1 : 0;
            }
            into.set(Variant.uint(running));
            return S_OK;
        }
        into.set(config.get(key));
        return config.containsKey(key) ? S_OK : S_FALSE;
    }

    // ------------------------------------------------------------------ conference

    static int joinConf(final Conf c) {
        if (c.state != CREATED) {
            return S_FALSE;
        }
        c.state = JOINING;
        post(() -> {
            if (c.deleted || c.state != JOINING || c.sink == null) {
                return;
            }
            TANG_JOINCONF_STATUS status = !online ? TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED
                    : c.confId == 0 ? TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED
                    : c.me == null ? TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETUSERINFOFAILED
                    : TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED;
            if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED) {
                c.users.addAll(lobby);
                lobby.clear();
                c.customizedData.putAll(lobbyData);
                lobbyData.clear();
                c.users.add(c.me);
                c.state = JOINED;
            } else {
                c.state = FAILED;
            }
            c.sink.onConfJoined(status.swigValue());
        });
        inConf(c, () -> setConfProp(c, DATA_READY, Variant.bool(true)));
        inConf(c, () -> setConfProp(c, AV_READY, Variant.bool(true)));
        long sessions = 0;
        for (GNetTangSessionType type : GNetTangSessionType.values()) {
            sessions |= 1L << type.swigValue();
        }
        final long ready = sessions;
        inConf(c, () -> setConfProp(c, SESSION_READY, Variant.uint(ready)));
        return S_OK;
    }

    static int leaveConf(final Conf c) {
        if (c.state == CREATED || c.state == GONE || c.deleted) {
            return S_FALSE;
        }
        c.state = GONE;
        post(() -> {
            if (!c.deleted && c.sink != null) {
                c.sink.onConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT.swigValue());
            }
        });
        return S_OK;
    }

    static int endConf(final Conf c, final TANG_LEFTCONF_REASON reason) {
        if ((c.state != JOINED && c.state != DISCONNECTED) || c.deleted) {
            return S_FALSE;
        }
        c.state = GONE;
        post(() -> {
            if (!c.deleted && c.sink != null) {
                c.sink.onConfEnded(reason.swigValue());
            }
        });
        return S_OK;
    }

    static int reconnectConf(final Conf c) {
        if (c.state != DISCONNECTED || c.deleted) {
            return S_FALSE;
        }
        post(() -> {
            if (c.deleted || c.state != DISCONNECTED || c.sink == null) {
                return;
            }
            if (!online) {
                c.sink.onConfReconnected(TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED.swigValue());
                return;
            }
            c.state = JOINED;
            c.sink.onConfReconnected(TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED.swigValue());
        });
        inConf(c, () -> setConfProp(c, DATA_READY, Variant.bool(true)));
        inConf(c, () -> setConfProp(c, AV_READY, Variant.bool(true)));
        return S_OK;
    }

    static int createSession(final Conf c, int typeValue) {
        final GNetTangSessionType type = GNetTangSessionType.swigToEnum(typeValue);
        if (c.state != JOINED) {
            return 0;
        }
        Session existing = c.session(type);
        if (existing != null && type != GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT
                && type != GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD) {
            return existing.id;
        }
        final Session s = newSession(c, type);
        inConf(c, () -> c.sink.onSessionCreated(type, proxy(s), S_OK));
        if (type == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) {
            inConf(c, () -> {
                for (User u : new ArrayList<>(c.users)) {
                    if (u.num(VIDEO_SHARE) == 1) {
                        addInstance(s, u.id());
                    }
                }
            });
        } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) {
            inConf(c, () -> {
                if (c.desktopSharer != 0 && s.sink != null) {
                    ((IGNetTangDesktopSessionSink) s.sink).onShareStarted(c.desktopSharer);
                }
            });
        }
        return s.id;
    }

    private static Session newSession(Conf c, GNetTangSessionType type) {
        Session s = new Session(c, type);
        if (type == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
            s.props.put(SERVICE_READY, Variant.bool(true));
            s.props.put(LOUDSPEAKER, Variant.bool(false));
            s.props.put(CONFER_MUTE, Variant.uint(0));
            s.props.put(DEVICE_PERMISSION, Variant.bool(true));
        } else if (type == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) {
            s.props.put(SERVICE_READY, Variant.bool(true));
        }
        return s;
    }

    static int closeSession(final Conf c, int id) {
        final Session s = c.sessions.remove(id);
        if (s == null) {
            return S_FALSE;
        }
        inConf(c, () -> c.sink.onSessionClosed(s.type, s.id));
        return S_OK;
    }

    static int addRole(final Conf c, final long userId, final long role) {
        inConf(c, () -> {
            User u = c.user(userId);
            if (u != null) {
                setUserProp(c, u, ROLES, Variant.uint(u.num(ROLES) | role));
            }
        });
        return S_OK;
    }

    /**
     * The app passes (user who gives the role, user who gets it, role): the role moves between
     * the two. Where the second value names no user, it is (user, old role, new role).
     */
    static int switchUserRole(final Conf c, final long userId, final long second, final long role) {
        inConf(c, () -> {
            User from = c.user(userId);
            User to = second == 0 ? null : c.user(second);
            if (from == null) {
                return;
            }
            if (to != null) {
                setUserProp(c, from, ROLES, Variant.uint(from.num(ROLES) & ~role));
                setUserProp(c, to, ROLES, Variant.uint(to.num(ROLES) | role));
            } else {
                setUserProp(c, from, ROLES, Variant.uint((from.num(ROLES) & ~second) | role));
            }
        });
        return S_OK;
    }

    /** op: +1 add, -1 remove, 0 replace; customized roles are ";"-separated codes. */
    static int customizedRoles(final Conf c, final long userId, final String roles, final int op) {
        inConf(c, () -> {
            User u = c.user(userId);
            if (u == null) {
                return;
            }
            Set<String> now = new LinkedHashSet<>();
            if (op != 0) {
                now.addAll(Arrays.asList(u.str(CUSTOM_ROLES).split(";")));
            }
            List<String> given = Arrays.asList((roles == null ? "" : roles).split(";"));
            if (op < 0) {
                now.removeAll(given);
            } else {
                now.addAll(given);
            }
            now.remove("");
            setUserProp(c, u, CUSTOM_ROLES, Variant.str(String.join(";", now)));
        });
        return S_OK;
    }

    static int kickOut(final Conf c, final long userId) {
        if (c.me != null && c.me.id() == userId) {
            return ERROR_CONF + 1;
        }
        inConf(c, () -> {
            User u = c.user(userId);
            if (u != null) {
                removeUser(c, u);
            }
        });
        return S_OK;
    }

    static int lock(final Conf c, final boolean locked) {
        inConf(c, () -> setConfProp(c, LOCKED, Variant.uint(locked ? 1 : 0)));
        return S_OK;
    }

    static int setCustomizedData(final Conf c, final long key, final String data) {
        c.customizedData.put(key, data);
        inConf(c, () -> c.sink.onCustomizedDataReceived(key, data));
        return S_OK;
    }

    static int sendCustomizedMessage(final Conf c, long userId, final String data) {
        messages(userId).add(data);
        if (c.me != null && c.me.id() == userId) {
            inConf(c, () -> c.sink.onCustomizedBroadcastMessageReceived(data));
        }
        return S_OK;
    }

    private static List<String> messages(long userId) {
        List<String> list = outbox.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            outbox.put(userId, list);
        }
        return list;
    }

    // ------------------------------------------------------------------ audio

    private static boolean isHost(User u) {
        return (u.num(ROLES) & ROLE_HOST) != 0;
    }

    private static long muted(long status, boolean mute, boolean byHost) {
        if (status >= VOIP_OPEN && status <= VOIP_HOST_MUTE) {
            return !mute ? VOIP_OPEN : byHost || status == VOIP_HOST_MUTE ? VOIP_HOST_MUTE : VOIP_SELF_MUTE;
        }
        if (status >= PSTN_OPEN && status <= PSTN_HOST_MUTE) {
            return !mute ? PSTN_OPEN : byHost || status == PSTN_HOST_MUTE ? PSTN_HOST_MUTE : PSTN_SELF_MUTE;
        }
        return status;
    }

    static int startVoip(final Session s) {
        final Conf c = s.conf;
        inConf(c, () -> {
            boolean allMuted = s.props.get(CONFER_MUTE).n == 1 && !isHost(c.me);
            setUserProp(c, c.me, AUDIO, Variant.uint(allMuted ? VOIP_HOST_MUTE : VOIP_OPEN));
        });
        return S_OK;
    }

    static int stopVoip(final Session s) {
        final Conf c = s.conf;
        inConf(c, () -> {
            if (c.me.num(AUDIO) >= VOIP_OPEN && c.me.num(AUDIO) <= VOIP_HOST_MUTE) {
                setUserProp(c, c.me, AUDIO, Variant.uint(0));
            }
        });
        return S_OK;
    }

    static int mute(final Session s, long idsPtr, long count, final boolean mute) {
        final Conf c = s.conf;
        final long[] ids = ids(idsPtr, count);
        inConf(c, () -> {
            for (long id : ids) {
                User u = c.user(id);
                if (u != null) {
                    setUserProp(c, u, AUDIO, Variant.uint(muted(u.num(AUDIO), mute, u != c.me)));
                }
            }
        });
        return S_OK;
    }

    /** Mutes (or unmutes) everyone but the hosts and, when the app asks, the app's user. */
    static int muteAll(final Session s, final boolean mute, final boolean byApp) {
        final Conf c = s.conf;
        inConf(c, () -> {
            User by = byApp ? c.me : null;
            setSessionProp(s, CONFER_MUTE, Variant.uint(mute ? 1 : 0));
            for (User u : new ArrayList<>(c.users)) {
                long a = u.num(AUDIO);
                if (mute && u != by && !isHost(u) && (a == VOIP_OPEN || a == VOIP_SELF_MUTE || a == PSTN_OPEN || a == PSTN_SELF_MUTE)) {
                    setUserProp(c, u, AUDIO, Variant.uint(muted(a, true, true)));
                } else if (!mute && (a == VOIP_HOST_MUTE || a == PSTN_HOST_MUTE)) {
                    setUserProp(c, u, AUDIO, Variant.uint(muted(a, false, true)));
                }
            }
        });
        return S_OK;
    }

    static int loudSpeaker(final Session s, final boolean on) {
        inConf(s.conf, () -> setSessionProp(s, LOUDSPEAKER, Variant.bool(on)));
        return S_OK;
    }

    static int call(final Session s, long entriesPtr, long count) {
        final Conf c = s.conf;
        final List<CallEntry> entries = calls(entriesPtr, count);
        inConf(c, () -> {
            for (CallEntry e : entries) {
                dial(c, s, e.userId, e.number);
            }
        });
        return S_OK;
    }

    private static void dial(final Conf c, final Session s, long userId, final String number) {
        User known = userId == 0 ? null : c.user(userId);
        if (userId != 0 && known == null) {
            s.sinkError(error(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO, 100, number));
            return;
        }
        final User u;
        if (known == null) {
            u = newUser(++lastPhoneUserId, number, USERTYPE_PHONE, CLIENT_PUREPHONE, ROLE_GUEST, "");
            u.props.put(MOBILE, Variant.str(number));
            u.props.put(PHONE_NUM, Variant.str(number));
            u.props.put(AUDIO, Variant.uint(PSTN_CALLING));
            addUser(c, u);
        } else {
            u = known;
            setUserProp(c, u, PHONE_NUM, Variant.str(number));
            setUserProp(c, u, AUDIO, Variant.uint(PSTN_CALLING));
        }
        Integer reason = failingCalls.remove(number);
        if (reason != null) {
            inConf(c, () -> failCall(c, s, u, reason));
        } else if (u == c.me) {
            inConf(c, () -> answer(c, u));
        }
    }

    private static void answer(Conf c, User u) {
        if (c.users.contains(u) && u.num(AUDIO) == PSTN_CALLING) {
            setUserProp(c, u, AUDIO, Variant.uint(PSTN_OPEN));
        }
    }

    private static void failCall(Conf c, Session s, User u, int reason) {
        if (!c.users.contains(u) || u.num(AUDIO) != PSTN_CALLING) {
            return;
        }
        s.sinkError(error(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO, reason, u.str(PHONE_NUM)));
        if (u.num(USER_TYPE) == USERTYPE_PHONE) {
            removeUser(c, u);
        } else {
            setUserProp(c, u, AUDIO, Variant.uint(0));
        }
    }

    static int hangUp(final Session s, long idsPtr) {
        final Conf c = s.conf;
        final long[] ids = ids(idsPtr, 1);
        inConf(c, () -> {
            User u = ids.length == 0 ? null : c.user(ids[0]);
            if (u == null) {
                return;
            }
            if (u.num(USER_TYPE) == USERTYPE_PHONE) {
                removeUser(c, u);
            } else if (u.num(AUDIO) >= PSTN_OPEN) {
                setUserProp(c, u, AUDIO, Variant.uint(0));
            }
        });
        return S_OK;
    }

    static long[] ids(long ptr, long count) {
        Object o = get(ptr);
        long[] all = o instanceof long[] ? (long[]) o : new long[0];
        return Arrays.copyOf(all, (int) Math.max(0, Math.min(count, all.length)));
    }

    static List<CallEntry> calls(long ptr, long count) {
        Object o = get(ptr);
        CallEntry[] all = o instanceof CallEntry[] ? (CallEntry[]) o
                : o instanceof CallEntry ? new CallEntry[]{(CallEntry) o} : new CallEntry[0];
        List<CallEntry> list = new ArrayList<>();
        for (int i = 0; i < Math.min(count, all.length); i++) {
            if (all[i] != null) {
                list.add(all[i]);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ video

    static VideoInstance instance(Session s, long userId) {
        for (VideoInstance i : s.instances) {
            if (i.userId == userId) {
                return i;
            }
        }
        return null;
    }

    private static void addInstance(Session s, long userId) {
        if (instance(s, userId) != null) {
            return;
        }
        VideoInstance i = new VideoInstance(userId);
        s.instances.add(i);
        if (s.sink != null) {
            ((IGNetTangVideoSessionSink) s.sink).onVideoInstanceAdded(proxy(i));
        }
    }

    private static void removeInstance(Session s, long userId) {
        VideoInstance i = instance(s, userId);
        if (i == null) {
            return;
        }
        s.instances.remove(i);
        s.settings.remove("view:" + userId);
        if (s.sink != null) {
            ((IGNetTangVideoSessionSink) s.sink).onVideoInstanceRemoved(proxy(i));
        }
    }

    private static void shareVideo(Conf c, User u, boolean on) {
        Session video = c.session(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
        if (on) {
            setUserProp(c, u, VIDEO_SHARE, Variant.uint(1));
            if (video != null) {
                addInstance(video, u.id());
            }
        } else {
            if (video != null) {
                removeInstance(video, u.id());
            }
            setUserProp(c, u, VIDEO_SHARE, Variant.uint(0));
        }
    }

    /** The app passes a user id where a camera index is named: that user's camera, else mine. */
    static int share(final Session s, final long userOrDevice, final boolean on) {
        final Conf c = s.conf;
        inConf(c, () -> {
            User u = c.user(userOrDevice) != null ? c.user(userOrDevice) : c.me;
            shareVideo(c, u, on);
        });
        return S_OK;
    }

    static int view(final Session s, final long userId, Object window, final boolean on) {
        final VideoInstance i = instance(s, userId);
        if (i == null) {
            return on ? ERROR_VIDEO + 1 : S_FALSE;
        }
        if (on) {
            s.settings.put("view:" + userId, window);
        } else {
            s.settings.remove("view:" + userId);
        }
        inConf(s.conf, () -> setInstanceProp(s, i, SHOW_DATA_READY, Variant.uint(on ? 1 : 0)));
        return S_OK;
    }

    static int preview(final Session s, int device, Object window) {
        if (window == null) {
            s.settings.remove("preview");
            return S_OK;
        }
        s.settings.put("preview", window);
        s.settings.put("previewDevice", device);
        final User me = s.myself();
        inConf(s.conf, () -> {
            VideoInstance mine = instance(s, me.id());
            if (mine != null) {
                setInstanceProp(s, mine, SHOW_DATA_READY, Variant.uint(1));
            }
        });
        return S_OK;
    }

    // ------------------------------------------------------------------ desktop

    private static void shareDesktop(Conf c, long userId, long width, long height) {
        Session d = c.session(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
        IGNetTangDesktopSessionSink sink = d == null ? null : (IGNetTangDesktopSessionSink) d.sink;
        long was = c.desktopSharer;
        c.desktopSharer = userId;
        c.desktopWidth = width;
        c.desktopHeight = height;
        if (userId == 0 && was != 0 && sink != null) {
            if (d.settings.remove("view") != null) {
                sink.onViewStopped(was);
            }
            sink.onShareStopped(was);
        } else if (userId != 0 && sink != null) {
            sink.onShareStarted(userId);
        }
    }

    /** Shows the shared desktop (a plain frame of its size) in the view given. */
    static int viewDesktop(final Session s, final Object view) {
        final Conf c = s.conf;
        if (c == null || c.desktopSharer == 0) {
            return ERROR_DESKTOP + 1;
        }
        s.settings.put("view", view);
        inConf(c, () -> {
            if (c.desktopSharer == 0 || s.settings.get("view") != view) {
                return;
            }
            if (view instanceof ImageView) {
                Bitmap frame = Bitmap.createBitmap((int) c.desktopWidth, (int) c.desktopHeight, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.DKGRAY);
                ((ImageView) view).setImageBitmap(frame);
            }
            if (s.sink != null) {
                ((IGNetTangDesktopSessionSink) s.sink).onViewStarted(c.desktopSharer, c.desktopWidth, c.desktopHeight);
            }
        });
        return S_OK;
    }

    static int stopViewDesktop(final Session s) {
        final Conf c = s.conf;
        if (s.settings.remove("view") == null) {
            return S_FALSE;
        }
        final long sharer = c.desktopSharer;
        inConf(c, () -> {
            if (s.sink != null) {
                ((IGNetTangDesktopSessionSink) s.sink).onViewStopped(sharer);
            }
        });
        return S_OK;
    }

    // ------------------------------------------------------------------ documents, whiteboards, annotations

    static int shareDoc(final Session d, final boolean on) {
        final Conf c = d.conf;
        if (on) {
            d.sharer = c.me.id();
        }
        inConf(c, () -> {
            IGNetTangDocShareSessionSink sink = (IGNetTangDocShareSessionSink) d.sink;
            if (on && sink != null) {
                sink.onSharePrepared(d.id, 100);
                sink.onShareStarted(d.id);
                sink.onPageDataReady(d.id, 0, d.num("pages", 1), d.num("pages", 1));
            } else if (!on) {
                if (sink != null) {
                    sink.onShareStopped(d.id);
                }
                c.sessions.remove(d.id);
                c.sink.onSessionClosed(d.type, d.id);
            }
        });
        return S_OK;
    }

    static int focus(final Session s) {
        if (s.conf != null) {
            for (Session other : s.conf.sessions.values()) {
                if (other.type == s.type) {
                    other.settings.put("focus", other == s);
                }
            }
        }
        if (s.type == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
            inConf(s.conf, () -> {
                if (s.sink != null) {
                    ((IGNetTangDocShareSessionSink) s.sink).onFocusChanged(s.id, true);
                }
            });
        }
        return S_OK;
    }

    static int turnToPage(Session s, int page) {
        if (page < 0 || page >= s.num("pages", 0)) {
            return (s.type == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT ? ERROR_DOC : ERROR_WB) + 1;
        }
        s.settings.put("page", page);
        return S_OK;
    }

    /** The whiteboard that annotates a shared document or desktop. */
    static int annotate(final Session s, boolean on) {
        Session old = get(s.num("annotation", 0));
        if (on && old == null) {
            Session wb = new Session(null, GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD);
            wb.settings.put("magic", (long) s.id);
            s.settings.put("annotation", wb.handle);
            if (s.type == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
                inConf(s.conf, () -> {
                    if (s.sink != null) {
                        ((IGNetTangDocShareSessionSink) s.sink).onAnnotationStarted(s.id, proxy(wb));
                    }
                });
            }
        } else if (!on && old != null) {
            s.settings.remove("annotation");
            free(old.handle);
            if (s.type == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
                inConf(s.conf, () -> {
                    if (s.sink != null) {
                        ((IGNetTangDocShareSessionSink) s.sink).onAnnotationStopped(s.id);
                    }
                });
            }
        }
        return S_OK;
    }

    // ------------------------------------------------------------------ chat

    static int sendChat(final Session s, String destUsers, final String text) {
        final Conf c = s.conf;
        final long to = number(destUsers);
        messages(to).add(text);
        inConf(c, () -> deliver(c, c.me, to, text));
        return S_OK;
    }

    private static void deliver(Conf c, User from, long to, String text) {
        Session chat = c.session(GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
        User receiver = to == 0 ? null : c.user(to);
        if (chat == null || chat.sink == null || (to != 0 && receiver == null)
                || (from != c.me && to != 0 && receiver != c.me)) {
            return;
        }
        ChatMessage msg = new ChatMessage();
        msg.props.put(MSG_CONTENT, Variant.str(text));
        msg.props.put(MSG_SENDER_ID, Variant.uint(from.id()));
        msg.props.put(MSG_SENDER_NAME, Variant.str(from.str(USER_NAME)));
        msg.props.put(MSG_RECEIVER_ID, Variant.uint(to));
        msg.props.put(MSG_RECEIVER_NAME, Variant.str(receiver == null ? "All" : receiver.str(USER_NAME)));
        msg.props.put(MSG_TYPE, Variant.uint(to == 0 ? 0 : 1));
        msg.props.put(MSG_TIMESTAMP, Variant.str(String.valueOf(System.currentTimeMillis() / 1000)));
        ((IGNetTangChatSessionSink) chat.sink).onChatMessageReceived(new IGNetTangChatMessage(put(msg), true));
    }

    static void detach(IGNetTangBaseSessionSink sink) {
        for (Object o : objects.values()) {
            if (o instanceof Session && ((Session) o).sink == sink) {
                ((Session) o).sink = null;
            }
        }
    }

    // ------------------------------------------------------------------ the native stand-in's network report

    /** NetworkUtils.connectChanged reaches here through the native stand-in (1 = online). */
    static void connectChanged(int connectStatus) {
        setNetworkConnected(connectStatus == 1);
    }

    // ------------------------------------------------------------------ driver surface (tests only)

    private static Conf current() {
        return conferences.isEmpty() ? null : conferences.get(conferences.size() - 1);
    }

    private static void inCurrent(final Driver d) {
        final Conf c = current();
        inConf(c, () -> d.run(c));
    }

    private interface Driver {
        void run(Conf c);
    }

    public static void addUser(long userId, String name, long roles, String customizedRoles) {
        final User u = newUser(userId, name, USERTYPE_DATA, CLIENT_PC, roles, customizedRoles);
        Conf c = current();
        if (c != null && c.state == JOINED) {
            inConf(c, () -> addUser(c, u));
        } else {
            lobby.add(u);
        }
    }

    public static void removeUser(final long userId) {
        inCurrent(c -> {
            User u = c.user(userId);
            if (u != null) {
                removeUser(c, u);
            }
        });
    }

    public static void setUserProperty(long userId, String name, long value) {
        setUserProperty(userId, name, Variant.uint(value));
    }

    public static void setUserProperty(long userId, String name, String value) {
        setUserProperty(userId, name, Variant.str(value));
    }

    private static void setUserProperty(final long userId, final String name, final Variant value) {
        inCurrent(c -> {
            User u = c.user(userId);
            if (u != null) {
                setUserProp(c, u, name, value);
            }
        });
    }

    public static void shareVideo(final long userId, final boolean on) {
        inCurrent(c -> {
            User u = c.user(userId);
            if (u != null) {
                shareVideo(c, u, on);
            }
        });
    }

    public static void shareDesktop(final long userId, final int width, final int height) {
        inCurrent(c -> shareDesktop(c, userId, width, height));
    }

    public static void shareDocument(final long userId, final String docName, final int pageCount) {
        inCurrent(c -> {
            final Session d = newSession(c, GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT);
            d.sharer = userId;
            d.settings.put("name", docName);
            d.settings.put("pages", (long) pageCount);
            d.settings.put("received", (long) pageCount);
            c.sink.onSessionCreated(d.type, proxy(d), S_OK);
            inConf(c, () -> {
                if (d.sink != null) {
                    IGNetTangDocShareSessionSink sink = (IGNetTangDocShareSessionSink) d.sink;
                    sink.onShareStarted(d.id);
                    sink.onPageDataReady(d.id, 0, pageCount, pageCount);
                }
            });
        });
    }

    public static void shareWhiteboard(final long userId) {
        inCurrent(c -> {
            Session wb = newSession(c, GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD);
            wb.sharer = userId;
            c.sink.onSessionCreated(wb.type, proxy(wb), S_OK);
        });
    }

    public static void muteAll(final boolean mute) {
        inCurrent(c -> {
            Session audio = c.session(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
            if (audio != null) {
                muteAll(audio, mute, false);
            }
        });
    }

    public static void sendChatMessage(final long fromUserId, final long toUserId, final String text) {
        inCurrent(c -> {
            User from = c.user(fromUserId);
            if (from != null) {
                deliver(c, from, toUserId, text);
            }
        });
    }

    public static void setCustomizedData(long key, String data) {
        Conf c = current();
        if (c != null) {
            setCustomizedData(c, key, data);
        } else {
            lobbyData.put(key, data);
        }
    }

    public static void answerCall(final String number) {
        inCurrent(c -> {
            for (User u : new ArrayList<>(c.users)) {
                if (number.equals(u.str(PHONE_NUM))) {
                    answer(c, u);
                }
            }
        });
    }

    public static void failCall(final String number, final int reason) {
        failingCalls.put(number, reason);
        inCurrent(c -> {
            Session audio = c.session(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
            for (User u : new ArrayList<>(c.users)) {
                if (audio != null && number.equals(u.str(PHONE_NUM)) && u.num(AUDIO) == PSTN_CALLING) {
                    failingCalls.remove(number);
                    failCall(c, audio, u, reason);
                }
            }
        });
    }

    public static void endConference() {
        Conf c = current();
        if (c != null) {
            endConf(c, TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTENDMEETING);
        }
    }

    public static void setNetworkConnected(boolean connected) {
        online = connected;
        if (connected) {
            return;
        }
        for (final Conf c : conferences) {
            if (c.state == JOINED) {
                c.state = DISCONNECTED;
                c.props.put(DATA_READY, Variant.bool(false));
                c.props.put(AV_READY, Variant.bool(false));
                post(() -> {
                    if (!c.deleted && c.state == DISCONNECTED) {
                        c.sink.onConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT.swigValue());
                    }
                });
            }
        }
    }

    public static List<String> messagesTo(long userId) {
        return new ArrayList<>(messages(userId));
    }

    public static int previewCamera() {
        Session video = current() == null ? null : current().session(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
        Object device = video == null || !video.settings.containsKey("preview") ? null : video.settings.get("previewDevice");
        return device instanceof Integer ? (Integer) device : -1;
    }

    public static void reset() {
        for (Conf c : conferences) {
            c.deleted = true;
        }
        conferences.clear();
        lobby.clear();
        lobbyData.clear();
        failingCalls.clear();
        outbox.clear();
        config.clear();
        online = true;
    }
}
