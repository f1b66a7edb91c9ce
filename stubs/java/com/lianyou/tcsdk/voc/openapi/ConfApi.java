/*
 * Stand-in for the phone-conference SDK's API, which places conference calls through a telephony
 * service (the SDK is not served; README, "Stand-ins"). The app's tel.TelClass holds one
 * (new ConfApi(userid, mastertel)). There is no phone network: call() opens the conference with
 * every number answered (MemberState.IN_CONF); each instance keeps its one conference's members and states in
 * memory. Results and notifications come on the main thread, after the call returns. A listener
 * registered while a conference runs is told its current state at once; later changes reach every
 * registered listener. Without a running conference (or for a number not in it) the calls fail.
 * The instance places calls for one account (its user id and phone number, the conference's
 * master). Each conference that clear() ends leaves a record, kept for the process as the service
 * keeps them for the account: getRecords() hands over the account's records, each with one
 * record per member's call.
 * Test hooks: ConfApi.latest() is the instance created last; getMembers() its current members.
 */
package com.lianyou.tcsdk.voc.openapi;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfApi {
    private static ConfApi latest;
    /** The ended conferences of every account, oldest first, with their members' calls. */
    private static final Map<ConfRecordDetail, ConfRecordSubDetail[]> records = new LinkedHashMap<ConfRecordDetail, ConfRecordSubDetail[]>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ConfStateNtyListener> stateListeners = new ArrayList<ConfStateNtyListener>();
    private final List<ConfMembersRefreshListener> refreshListeners = new ArrayList<ConfMembersRefreshListener>();
    private final List<ConfMemberStateNtyListener> memberListeners = new ArrayList<ConfMemberStateNtyListener>();
    private final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
    private final List<ConfRecordSubDetail> calls = new ArrayList<ConfRecordSubDetail>();
    private final String userid;
    private final String mastertel;
    private ConfDescription conf;
    private long confStarted;

    public ConfApi(String userid, String mastertel) {
        this.userid = userid;
        this.mastertel = mastertel;
        latest = this;
    }

    public static ConfApi latest() {
        return latest;
    }

    public MemberState[] getMembers() {
        List<MemberState> list = new ArrayList<MemberState>();
        for (Map.Entry<String, Integer> e : members.entrySet()) {
            list.add(new MemberState(e.getKey(), e.getValue()));
        }
        return list.toArray(new MemberState[0]);
    }

    public void register(final ConfStateNtyListener l) {
        stateListeners.add(l);
        if (conf != null) {
            final int online = members.size();
            final ConfDescription[] confs = {conf};
            main.post(() -> l.onChange(online, 0, 1, confs));
        }
    }

    public void register(final ConfMembersRefreshListener l) {
        refreshListeners.add(l);
        if (conf != null) {
            final MemberState[] list = getMembers();
            main.post(() -> l.onRefresh(list));
        }
    }

    public void register(final ConfMemberStateNtyListener l) {
        memberListeners.add(l);
        for (final MemberState m : getMembers()) {
            main.post(() -> l.onChange(m));
        }
    }

    public void unregister(ConfStateNtyListener l) {
        stateListeners.remove(l);
    }

    public void unregister(ConfMembersRefreshListener l) {
        refreshListeners.remove(l);
    }

    public void unregister(ConfMemberStateNtyListener l) {
        memberListeners.remove(l);
    }

    /** Opens a conference with the numbers (empty and repeated ones are skipped). */
    public void call(String[] tels, Action<Boolean> action) {
        if (conf != null) {
            fail(action, "会议进行中");
            return;
        }
        List<String> added = add(tels);
        if (added.isEmpty()) {
            fail(action, "没有可拨打的号码");
            return;
        }
        conf = new ConfDescription(String.valueOf(System.currentTimeMillis()), System.currentTimeMillis());
        confStarted = SystemClock.elapsedRealtime();
        record(added);
        accept(action);
        notifyJoined(added);
    }

    /** Dials more numbers into the running conference. */
    public void addMembers(String[] tels, Action<Boolean> action) {
        if (conf == null) {
            fail(action, "没有进行中的会议");
            return;
        }
        List<String> added = add(tels);
        record(added);
        accept(action);
        notifyJoined(added);
    }

    /** Hangs up the numbers and drops them from the conference. */
    public void removeMembers(String[] tels, Action<Boolean> action) {
        if (conf == null || !has(tels)) {
            fail(action, conf == null ? "没有进行中的会议" : "号码不在会议中");
            return;
        }
        for (String tel : tels) {
            members.remove(tel);
        }
        accept(action);
        for (final String tel : tels) {
            for (final ConfMemberStateNtyListener l : new ArrayList<ConfMemberStateNtyListener>(memberListeners)) {
                main.post(() -> l.onRemove(tel));
            }
        }
        notifyConference();
    }

    /** Mode 3 mutes the member, mode 2 lets it speak again. */
    public void setMemberMode(String tel, int mode, Action<Boolean> action) {
        if (conf == null || !has(new String[]{tel}) || (mode != 2 && mode != 3)) {
            fail(action, conf == null ? "没有进行中的会议" : "号码不在会议中或模式无效");
            return;
        }
        members.put(tel, mode == 3 ? MemberState.MUTED : MemberState.IN_CONF);
        accept(action);
        final MemberState m = new MemberState(tel, members.get(tel));
        for (final ConfMemberStateNtyListener l : new ArrayList<ConfMemberStateNtyListener>(memberListeners)) {
            main.post(() -> l.onChange(m));
        }
    }

    /** The account's ended conferences, oldest first, each with its members' calls. */
    public Map<ConfRecordDetail, ConfRecordSubDetail[]> getRecords() {
        Map<ConfRecordDetail, ConfRecordSubDetail[]> mine = new LinkedHashMap<ConfRecordDetail, ConfRecordSubDetail[]>();
        for (Map.Entry<ConfRecordDetail, ConfRecordSubDetail[]> e : records.entrySet()) {
            if (e.getKey().userid.equals(userid)) {
                mine.put(e.getKey(), e.getValue());
            }
        }
        return mine;
    }

    /** Ends the conference: every member is hung up, and the conference is recorded. */
    public void clear(final String reason, Action<Boolean> action) {
        if (conf == null) {
            fail(action, "没有进行中的会议");
            return;
        }
        // the length on the monotonic clock, from the call that opened the conference
        long seconds = (SystemClock.elapsedRealtime() - confStarted) / 1000;
        long et = conf.st + seconds * 1000;
        String calllen = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        records.put(new ConfRecordDetail(userid, conf.confsid, conf.st, et, 1, mastertel, calllen,
                "呼叫" + calls.size() + "个号码", reason), calls.toArray(new ConfRecordSubDetail[0]));
        calls.clear();
        conf = null;
        members.clear();
        accept(action);
        for (final ConfStateNtyListener l : new ArrayList<ConfStateNtyListener>(stateListeners)) {
            main.post(() -> l.onClear(reason));
        }
    }

    private List<String> add(String[] tels) {
        List<String> added = new ArrayList<String>();
        for (String tel : tels) {
            if (tel != null && tel.length() > 0 && !members.containsKey(tel)) {
                members.put(tel, MemberState.IN_CONF);
                added.add(tel);
            }
        }
        return added;
    }

    /** Records the calls placed to the numbers of the conference (conf set). */
    private void record(List<String> tels) {
        for (String tel : tels) {
            calls.add(new ConfRecordSubDetail(conf.confsid, userid, String.valueOf(calls.size() + 1), tel,
                    System.currentTimeMillis(), "呼叫"));
        }
    }

    private boolean has(String[] tels) {
        for (String tel : tels) {
            if (!members.containsKey(tel)) {
                return false;
            }
        }
        return tels.length > 0;
    }

    private void notifyJoined(List<String> tels) {
        for (String tel : tels) {
            final MemberState m = new MemberState(tel, MemberState.IN_CONF);
            for (final ConfMemberStateNtyListener l : new ArrayList<ConfMemberStateNtyListener>(memberListeners)) {
                main.post(() -> l.onChange(m));
            }
        }
        notifyConference();
    }

    private void notifyConference() {
        final MemberState[] list = getMembers();
        final ConfDescription[] confs = {conf};
        for (final ConfMembersRefreshListener l : new ArrayList<ConfMembersRefreshListener>(refreshListeners)) {
            main.post(() -> l.onRefresh(list));
        }
        for (final ConfStateNtyListener l : new ArrayList<ConfStateNtyListener>(stateListeners)) {
            main.post(() -> l.onChange(list.length, 0, 1, confs));
        }
    }

    private void accept(final Action<Boolean> action) {
        main.post(() -> action.accept(true));
    }

    private void fail(final Action<Boolean> action, final String desc) {
        main.post(() -> action.fail(new ErrorResult(desc)));
    }
}
