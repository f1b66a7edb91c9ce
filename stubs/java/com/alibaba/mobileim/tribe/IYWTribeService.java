/*
 * Stand-in for the IM SDK's tribe (group) service (the IM SDK is not served; README, "Stand-ins").
 * Each kit's service keeps its tribes and their members in memory; tribe ids count from 1 in
 * each kit. Calls that change or read tribes need the kit's user logged in (error 1 otherwise);
 * an unknown tribe gives error 2, a member not in the tribe error 3. Results and tribe events
 * arrive on the main thread (WxThreadHandler), after the call returns.
 * Test set-up and inspection go through the same calls (createTribe, inviteMembers, getTribe,
 * getMembers), followed by idling the main looper.
 */
package com.alibaba.mobileim.tribe;

import android.os.Handler;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWTribeService {
    private final YWIMCore core;
    private final Map<Long, YWTribe> tribes = new LinkedHashMap<Long, YWTribe>();
    private final Map<Long, List<YWTribeMember>> members = new LinkedHashMap<Long, List<YWTribeMember>>();
    private final List<IYWTribeChangeListener> listeners = new ArrayList<IYWTribeChangeListener>();
    private long lastTribeId;

    public IYWTribeService(YWIMCore core) {
        this.core = core;
    }

    /** The tribe, or null when this kit has none under that id. */
    public YWTribe getTribe(long tribeId) {
        return tribes.get(tribeId);
    }

    /** Answers a List<YWTribe> of the tribes the logged-in user belongs to (for the group list). */
    public void getAllTribes(IWxCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        List<YWTribe> mine = new ArrayList<YWTribe>();
        for (YWTribe tribe : tribes.values()) {
            if (find(tribe.getTribeId(), core.getLoginUserId()) != null) {
                mine.add(tribe);
            }
        }
        success(callback, mine);
    }

    /** Creates the tribe with the given users; the logged-in user among them becomes its owner. Answers the YWTribe. */
    public void createTribe(IWxCallback callback, YWTribeCreationParam param) {
        if (notLoggedIn(callback)) {
            return;
        }
        YWTribe tribe = new YWTribe(++lastTribeId, param.tribeName, param.notice, param.tribeType);
        List<YWTribeMember> list = new ArrayList<YWTribeMember>();
        for (String userId : param.users) {
            int role = userId.equals(core.getLoginUserId()) ? YWTribeMember.ROLE_OWNER : YWTribeMember.ROLE_MEMBER;
            YWTribeMember member = new YWTribeMember(userId, core.getAppKey(), role);
            if (!list.contains(member)) {
                list.add(member);
            }
        }
        tribes.put(tribe.getTribeId(), tribe);
        members.put(tribe.getTribeId(), list);
        success(callback, tribe);
    }

    /** Renames the tribe and/or changes its notice; a null value keeps the old one. */
    public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
        if (notLoggedIn(callback) || unknown(callback, tribeId)) {
            return;
        }
        YWTribe old = tribes.get(tribeId);
        final YWTribe tribe = new YWTribe(tribeId, name != null ? name : old.getTribeName(),
                notice != null ? notice : old.getTribeNotice(), old.getTribeType());
        tribes.put(tribeId, tribe);
        for (final IYWTribeChangeListener l : new ArrayList<IYWTribeChangeListener>(listeners)) {
            post(() -> l.onTribeInfoUpdated(tribe));
        }
        success(callback);
    }

    /** Answers a List<YWTribeMember> (a copy) of the tribe's members. */
    public void getMembers(IWxCallback callback, long tribeId) {
        if (notLoggedIn(callback) || unknown(callback, tribeId)) {
            return;
        }
        success(callback, new ArrayList<YWTribeMember>(members.get(tribeId)));
    }

    /** The same as getMembers: the stand-in's memory is the server. */
    public void getMembersFromServer(IWxCallback callback, long tribeId) {
        getMembers(callback, tribeId);
    }

    /**
     * Adds the contacts who are not members yet (for both tribe types: there is no other device to
     * accept an invitation), sends onUserJoin for each, and answers the Integer 0.
     */
    public void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback callback) {
        if (notLoggedIn(callback) || unknown(callback, tribeId)) {
            return;
        }
        final YWTribe tribe = tribes.get(tribeId);
        for (IYWContact contact : contacts) {
            if (find(tribeId, contact.getUserId()) == null) {
                final YWTribeMember member = new YWTribeMember(contact.getUserId(), contact.getAppKey(), YWTribeMember.ROLE_MEMBER);
                members.get(tribeId).add(member);
                for (final IYWTribeChangeListener l : new ArrayList<IYWTribeChangeListener>(listeners)) {
                    post(() -> l.onUserJoin(tribe, member));
                }
            }
        }
        success(callback, 0);
    }

    /** Removes the member; sends onUserRemoved if it is the logged-in user, else onUserQuit. */
    public void expelMember(long tribeId, YWTribeMember member, IWxCallback callback) {
        if (notLoggedIn(callback) || unknown(callback, tribeId)) {
            return;
        }
        final YWTribeMember gone = find(tribeId, member.getUserId());
        if (gone == null) {
            error(callback, 3, "not a member of the tribe");
            return;
        }
        members.get(tribeId).remove(gone);
        final YWTribe tribe = tribes.get(tribeId);
        final boolean self = gone.getUserId().equals(core.getLoginUserId());
        for (final IYWTribeChangeListener l : new ArrayList<IYWTribeChangeListener>(listeners)) {
            post(() -> {
                if (self) {
                    l.onUserRemoved(tribe, gone);
                } else {
                    l.onUserQuit(tribe, gone);
                }
            });
        }
        success(callback);
    }

    public void addTribeListener(IYWTribeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTribeListener(IYWTribeChangeListener listener) {
        listeners.remove(listener);
    }

    /** The stand-in keeps no tribe system messages (join/quit notices), so there is nothing to clear. */
    public void clearTribeSystemMessages(long tribeId) {
    }

    private YWTribeMember find(long tribeId, String userId) {
        for (YWTribeMember m : members.get(tribeId)) {
            if (m.getUserId().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private boolean notLoggedIn(IWxCallback callback) {
        if (core.getLoginUserId() != null) {
            return false;
        }
        error(callback, 1, "not logged in");
        return true;
    }

    private boolean unknown(IWxCallback callback, long tribeId) {
        if (tribes.containsKey(tribeId)) {
            return false;
        }
        error(callback, 2, "no tribe " + tribeId);
        return true;
    }

    private static void post(Runnable r) {
        WxThreadHandler.getInstance().getHandler().post(r);
    }

    private static void success(final IWxCallback callback, final Object... result) {
        post(() -> callback.onSuccess(result));
    }

    private static void error(final IWxCallback callback, final int code, final String info) {
        post(() -> callback.onError(code, info));
    }
}
