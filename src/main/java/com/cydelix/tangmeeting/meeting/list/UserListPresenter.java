/*
 * Keeps the meeting participant list shown by UserListFragment in order and in step with the
 * conference SDK reached through MainBusiness. initUserList rebuilds the shared userList in this
 * order: myself and users with a raised role, then boxes, then video sharers, then common
 * attendees, and for a host also phone users not yet on audio. addUser, removeUser and
 * onUserPorpertyChanged keep that order as SDK events arrive, and they apply the host and
 * main-speaker handover and mute rules. getMySelf depends on myself staying at index 0. Each
 * adapter notify uses the list index plus one.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.InviteeBean;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.share.ShareUtils;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class UserListPresenter implements UserListContract.Presenter {

    private UserListFragment mView;
    private UserListAdapter adapter;
    /**
     * Taken from the view and changed in place; every change here is followed by an adapter notify
     * so the view shows the new contents.
     */
    private List<CbTangUser> userList;
    /**
     * Pending "show this user's video" requests from addShowingVideoUserId; an id is removed once
     * the matching user is added, so each request is used at most once.
     */
    private List<Long> videoIds;
    /**
     * Web invitees as last passed to setInviteeList; placeholders for offline entries are added to
     * userList.
     */
    List<InviteeBean> invitees;
    /**
     * Multi-call contacts, with spaces stripped and deduplicated by addMultiCall; used to give
     * phone users a display name and pruned by removePhoneUser.
     */
    private List<BeanCollection> multiCallList;
    /**
     * Id of the last main speaker other than myself, or -1 when none is known; read when the whole
     * conference is muted so that speaker can be muted after the role moves.
     */
    private long preSpeakerId = -1;
    /**
     * Matches a bracketed group with no closing bracket inside it, such as a country-code prefix
     * in a phone user's name or number.
     */
    private String phoneRx = "\\([^\\)]+\\)";

    /**
     * Registers itself with the view and takes the view's adapter and user list, so the view must
     * have created both before this runs.
     */
    public UserListPresenter(UserListFragment view) {
        mView = view;
        mView.setPresenter(this);
        adapter = mView.getmAdapter();
        userList = mView.getUsers();
        videoIds = new ArrayList<>();
        invitees = new ArrayList<>();
        multiCallList = new ArrayList<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void initUserList() {
        // Nothing is rebuilt until the SDK reports my own conference user, so an early call leaves
        // the list as it was.
        CbTangUser myuser = MainBusiness.getInstance().getconfMyUser();
        if (myuser != null) {
            // 初始化外呼手机用户列表
            List<CbTangUser> phones = getAllPhoneUser();
            // 初始化与会者
            TangSdkApp.getmCmdLine();
            // Phone users are read from the old list before this clear, so entries that exist only
            // here (called numbers, invitee placeholders) survive a rebuild.
            userList.clear();
            List<CbTangUser> tempUsers = MainBusiness.getInstance().getConfUserList();
            List<CbTangUser> myList = new ArrayList<>();
            List<CbTangUser> boxList = new ArrayList<>();
            List<CbTangUser> videoList = new ArrayList<>();
            List<CbTangUser> normalList = new ArrayList<>();
            final long mySelf = MainBusiness.getInstance().getconfMyUserId();
            // Sorts each SDK user into one of four groups: myself and users whose role is not
            // common go to myList, boxes to boxList, common users who share video without showing
            // it to videoList, and other common users to normalList.
            for (CbTangUser user : tempUsers) {
                if (!user.isBox()) {
                    if (user.getUserId() != mySelf && user.isRoleCommon()) {
                        // A pending id in videoIds turns the video on and is used up; otherwise
                        // the video is marked as not shown.
                        if (user.isVideoShare() && !user.isShowVideo()) {
                            if (videoIds.contains(user.getUserId())) {
                                user.setShowVideo(true);
                                videoIds.remove(user.getUserId());
                            } else {
                                user.setShowVideo(false);
                            }
                            videoList.add(user);
                        } else {
                            // Phone users whose status is still pstnCalling are left out of the
                            // rebuild, the same rule addUser applies for common attendees.
                            if (!user.isPhoneUser() || user.getAudioStatus() != CbTangUser.AudioStatus.pstnCalling) {
                                normalList.add(user);
                            }
                        }
                    } else {
                        // Only sharers get their show-video flag set in this group; users who do
                        // not share keep their flag unchanged.
                        if (user.isVideoShare()) {
                            if (videoIds.contains(user.getUserId())) {
                                user.setShowVideo(true);
                                videoIds.remove(user.getUserId());
                            } else {
                                user.setShowVideo(false);
                            }
                        }
                        myList.add(user);
                    }
                } else {
                    // A box always has its flag set from videoIds, whether or not it shares video.
                    if (videoIds.contains(user.getUserId())) {
                        user.setShowVideo(true);
                        videoIds.remove(user.getUserId());
                    } else {
                        user.setShowVideo(false);
                    }
                    boxList.add(user);
                }
            }
            // With my id 7 and users (9, roles 2), (7, roles 1), (5, roles 4), the order comes out
            // 7, 5, 9. The role difference is cast to int for the result.
            Collections.sort(myList, new Comparator<CbTangUser>() {
                @Override
                public int compare(CbTangUser lhs, CbTangUser rhs) { // 自己排第一，其余按角色排序
                    if (lhs.getUserId() == mySelf) {
                        return -1;
                    } else if (rhs.getUserId() == mySelf) {
                        return 1;
                    } else { // 角色值大的在前
                        return (int) (rhs.getRoles() - lhs.getRoles());
                    }
                }
            });
            // The append order fixes the group order that addUser and the find-index helpers later
            // depend on; myself must end up at index 0 for getMySelf.
            userList.addAll(myList);
            userList.addAll(boxList);
            userList.addAll(videoList);
            userList.addAll(normalList);
            // 自己是主持人时添加电话用户
            if (getMySelf().isRoleMaster()) {
                // Only a host sees the phone users that are not yet connected; for other roles
                // they are dropped on rebuild.
                userList.addAll(phones);
            }
            LogUtil.i("tangphone", "--> user size:" + userList.size());
            adapter.notifyDataSetChanged(); // 刷新列表
            mView.onUserNumChanged(userList.size()); // 通知与会者数量
            // After a rebuild every entry is counted as joined; showCount later gives the split
            // between joined and not-yet-called users.
            mView.showCount(userList.size(), userList.size());
        }
    }

    /**
     * Expected after initUserList, since getMySelf reads the head of the list and the host checks
     * rely on the rebuilt order.
     */
    public void checkUserListStatus() {
        LogUtil.i("tangphone", "--> allowpv:" + TangSdkApp.getmCmdLine().getAllowPV());
        // 主持人在无主讲时将自己设为主讲
        if (getMySelf().isRoleMaster() && MainBusiness.getInstance().getConfMainSpeaker() == null) {
            MainBusiness.getInstance().addUserRole(MainBusiness.getInstance().getconfMyUserId(), CbTangUser.Role.ROLE_SPEAKER);
        }
        // 如果自己角色为主持人，发送命令：host joined
        if (getMySelf().isRoleMaster()) {
            LogUtil.i("tangphone", "--> set host joined");
            // The host-enter custom data set to "1" announces that the host has joined.
            MainBusiness.getInstance().setCustomizeData(Constant.HOST_ENTER_STATUS, "1");
            // Runs after the host-enter flag is set, so the host status is announced even when the
            // role is then handed to another host.
            degradeMySelf();
        }
        // 记录当前非主持人的主讲
        CbTangUser mainSpeaker = getMainSpeaker();
        // A host as speaker is not recorded, so preSpeakerId only tracks a non-host speaker.
        if (mainSpeaker != null && !mainSpeaker.isRoleMaster()) {
            updatePreSpeaker(getMainSpeakerUserId());
        }

    }

    // 已有其他主持人时，将自己的主持人角色交给对方
    private void degradeMySelf() {
        LogUtil.i("tangphone", "--> degrade myself");
        // Only indices 0 to 5 are checked: the return after index 5 is reached before index 6 is
        // read, so a host further down is never found. With one entry there is no other host and
        // nothing is done.
        if (userList.size() > 1) {
            for (int i = 0; i < userList.size(); i++) {
                CbTangUser user = userList.get(i);
                if (user.isRoleMaster() && getMySelf().getUserId() != user.getUserId()) {
                    LogUtil.i("tangphone", "--> degrade myself, userId=" + user.getUserId());
                    // Hands the master role from myself to the other master found in the list;
                    // setDegradedMySelf records that this happened.
                    MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), user.getUserId(), CbTangUser.Role.ROLE_MASTER);
                    mView.getMeetingPresenter().setDegradedMySelf(true);
                    return;
                }
                if (i > 4) { // 只查找列表前部的主持人
                    return;
                }
            }
        }
    }

    // 取出当前主持人信息
    public CbTangUser getConfMaster() {
        CbTangUser user = null;
        for (CbTangUser mUser : userList) {
            if (mUser.isRoleMaster()) {
                user = mUser;
                break;
            }
        }
        return user;
    }

    // 添加多方通话列表，已存在的不重复添加
    public void addMultiCall(List<BeanCollection> multiCalls) {
        // Trims each phone and removes all inner spaces so it can be compared with the numbers
        // used by matchMultiCallName; the passed beans are changed in place.
        for (BeanCollection beanCollection : multiCalls) {
            if (beanCollection.getPhone() != null) {
                beanCollection.setPhone(beanCollection.getPhone().trim().replaceAll(" ", ""));
            }
        }
        // Deduplicates by equals against the stored list, which also holds beans added earlier in
        // this same loop, so duplicates inside one batch are kept once.
        for (BeanCollection bean : multiCalls) {
            boolean exists = false;
            for (BeanCollection temp : multiCallList) {
                if (bean.equals(temp)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            multiCallList.add(bean);
        }
    }

    // 受邀用户列表
    private List<CbTangUser> getInvitees() {
        List<CbTangUser> invitees = new ArrayList<>();
        return invitees;
    }

    //增加web受邀人员
    public void setInviteeList(List<InviteeBean> invitees) {
        // The list is kept by reference and its beans are changed below; an empty list stores it
        // and returns without touching userList.
        this.invitees = invitees;
        if (invitees.size() == 0) {
            return;
        }
        // Each invitee first gets its position as id, e.g. 0, 1, 2 for three invitees; only
        // offline ones keep it, as their placeholder user id.
        int i = 0;
        for (InviteeBean bean : invitees) {
            bean.setId(i++);
            if (bean.getMobile() != null) {
                bean.setMobile(bean.getMobile().trim().replaceAll(" ", ""));
            }
        }
        // An invitee is marked online by the first listed user that matches it and then takes that
        // user's id; one listed user may match several invitees.
        for (CbTangUser cbTangUser : userList) {
            for (InviteeBean inviteeBean : invitees) {
                if (!inviteeBean.isOnline() && match(inviteeBean, cbTangUser)) {
                    inviteeBean.setOnline(true);
                    inviteeBean.setId(cbTangUser.getUserId());
                }
            }
        }
        for (InviteeBean inviteeBean : invitees) {
            if (!inviteeBean.isOnline()) {
                // An offline invitee is shown as a placeholder phone user (common role, not
                // calling) appended to the end of the list.
                CbTangUser cbTangUser = new CbTangUser();
                // The placeholder carries no audio state; getAllPhoneUser and showCount treat
                // phone users without open audio as not joined.
                cbTangUser.setUserId(inviteeBean.getId());
                cbTangUser.setUserName(inviteeBean.getName());
                cbTangUser.setMobile(inviteeBean.getMobile());
                cbTangUser.setUserType(CbTangUser.UserType.phone);
                cbTangUser.setCalling(false);
                cbTangUser.setRoles(CbTangUser.Role.ROLE_COMMON);
                cbTangUser.setOnline(false);
                userList.add(cbTangUser);
            }
        }
        // Uses a full refresh because placeholders are appended at several positions.
        adapter.notifyDataSetChanged();
    }

    private void updateInviteeList(CbTangUser user, boolean isUserAdd) {
    }

    /**
     * Email takes priority: when both sides have one, only the emails are compared, even if the
     * mobiles would match. Mobile is compared next, and the user's phone number is tried only when
     * neither pair is complete.
     */
    private boolean match(InviteeBean inviteeBean, CbTangUser user) {
        boolean match = false;
        if (user.getEmail() != null && inviteeBean.getEmail() != null) {
            if (user.getEmail().equals(inviteeBean.getEmail())) {
                match = true;
            }
        } else if (user.getMobile() != null && inviteeBean.getMobile() != null) {
            if (user.getMobile().equals(inviteeBean.getMobile())) {
                match = true;
            }
        } else {
            if (user.getPhoneNumber() != null && inviteeBean.getMobile() != null) {
                if (user.getPhoneNumber().equals(inviteeBean.getMobile())) {
                    match = true;
                }
            }
        }

        return match;
    }

    //从多方通话列表中匹配用户姓名
    private String matchMultiCallName(CbTangUser user) {
        // The user name must be non-null because the matcher is built on it; the user's name is
        // changed in place below.
        String userName = user.getUserName();
        Pattern mPattern = Pattern.compile(phoneRx);
        Matcher mMatcher = mPattern.matcher(userName);
        String code = "(86)";
        // The last bracketed group wins, e.g. "(1) 555 (2) 777" gives "(2)"; with no group "(86)"
        // is used, and every copy of the code is removed from the name.
        while (mMatcher.find()) {
            code = mMatcher.group();
        }
        if (StringUtils.contains(userName, code)) {
            user.setUserName(StringUtils.remove(userName, code).trim());
        }
        String name = "";
        // Every contact is checked with no early exit, so when several match, the last one's name
        // is returned, or "" when none match.
        for (BeanCollection beanCollection : multiCallList) {
            if (StringUtils.isNotEmpty(user.getEmail()) && StringUtils.isNotEmpty(beanCollection.getEmail())) {
                if (user.getEmail().equals(beanCollection.getEmail())) {
                    name = beanCollection.getName();
                }
            } else if (user.getUserName() != null && beanCollection.getPhone() != null) {
                // Dashes are removed from both the user name and the stored phone in place, e.g.
                // "12-34" becomes "1234", so later lookups see the stripped forms.
                if (StringUtils.contains(user.getUserName(), "-")) {
                    user.setUserName(StringUtils.replace(user.getUserName(), "-", ""));
                }
                if (StringUtils.contains(beanCollection.getPhone(), "-")) {
                    beanCollection.setPhone(StringUtils.replace(beanCollection.getPhone(), "-", ""));
                }
                if (user.getUserName().equals(beanCollection.getPhone())) {
                    name = beanCollection.getName();
                }
            }
        }
        return name;
    }

    //查找用户列表内手机用户
    private List<CbTangUser> getAllPhoneUser() {
        // Phone users without open audio are the not-yet-connected numbers that sit at the tail of
        // the list.
        List<CbTangUser> phones = new ArrayList<>();
        for (CbTangUser user : userList) {
            if (user.isPhoneUser() && !user.isAudioOpen()) {
                phones.add(user);
            }
        }
        return phones;
    }

    @Override
    public void onUserPorpertyChanged(CbTangUser changedUser) {
        // Speaking changes are ignored, so frequent voice-activity events cause no list work.
        if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgIsSpeaking) {
            // DoNothing
        } else {
            int size = userList.size();
            int index = -1;
            CbTangUser user;
            for (int i = 0; i < size; i++) {
                user = userList.get(i);
                if (changedUser.getUserId() != user.getUserId())
                    continue;
                // The SDK's object lacks display state kept only here, so showing video, calling
                // state, call result, name and phone number are copied from the listed entry
                // before it is replaced.
                changedUser.setShowVideo(user.isShowVideo());
                changedUser.setCalling(user.isCalling());
                changedUser.setCallResult(user.getCallResult());
                changedUser.setUserName(user.getUserName());
                changedUser.setPhoneNumber(user.getPhoneNumber());
                index = i;
                break;
            }
            if (index > -1) {
                // For a role change the entry is removed and re-inserted through addUser, whose
                // position rules depend on role.
                if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserRoles) { // 角色变化,先移出，再加入
                    CbTangUser removeUser = userList.remove(index);
                    adapter.notifyItemRemoved(index + 1);
                    changedUser.setShowVideo(removeUser.isShowVideo());
                    changedUser.setCalling(removeUser.isCalling());
                    changedUser.setCallResult(removeUser.getCallResult());
                    changedUser.setUserName(removeUser.getUserName());
                    addUser(changedUser);
                    // 角色变化
                    if (changedUser.getUserId() == MainBusiness.getInstance().getconfMyUser().getUserId()) {
                        // 自己由主讲变为主持人时，重新加入主讲角色
                        if (changedUser.getRoles() == CbTangUser.Role.ROLE_MASTER && removeUser.getRoles() == CbTangUser.Role.ROLE_SPEAKER) {
                            MainBusiness.getInstance().addUserRole(changedUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                        }
                        // 获得主持人且全方静音时，解除自己静音
                        if (MainBusiness.getInstance().isConferMute() && changedUser.isRoleMaster() && changedUser.isAudioMute()) {
                            LogUtil.i("tangphone", "---> become host, unmute myself");
                            MainBusiness.getInstance().unMuteUser(changedUser.getUserId());
                        }
                        // 自己成为主讲且全方静音时，静音之前的主讲
                        if (MainBusiness.getInstance().isConferMute() && changedUser.isRoleMainSpeaker() && preSpeakerId != -1) {
                            LogUtil.i("tangphone", "---> become mainSpeaker, mute preSpeaker");
                            MainBusiness.getInstance().muteUser(preSpeakerId);
                        }
                        updateMenu();
                    } else {
                        // 自己是主持人且全方静音时，静音之前的主讲
                        if (getMySelf() != null && getMySelf().isRoleMaster() && MainBusiness.getInstance().isConferMute() && preSpeakerId != -1) {
                            // Mutes with preSpeakerId before the update below records the new
                            // speaker, so the previous speaker is the one muted.
                            LogUtil.i("tangphone", "---> self is host, mute preSpeaker");
                            MainBusiness.getInstance().muteUser(preSpeakerId);
                        }
                        // 记录新的主讲
                        if (changedUser.getRoles() == CbTangUser.Role.ROLE_SPEAKER) {
                            updatePreSpeaker(changedUser.getUserId());
                        }
                    }
                } else if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus
                        && changedUser.getUserId() != MainBusiness.getInstance().getconfMyUserId() && !changedUser.isBox() &&
                        changedUser.isRoleCommon()) { // 共享状态变化且非主持人时,位置需要发生变化
                    // A common user's group depends on video sharing, so a change moves the entry
                    // via addUser to the right group.
                    CbTangUser removeUser = userList.remove(index);
                    adapter.notifyItemRemoved(index + 1);
                    changedUser.setShowVideo(removeUser.isShowVideo());
                    changedUser.setCalling(removeUser.isCalling());
                    changedUser.setCallResult(removeUser.getCallResult());
                    changedUser.setUserName(removeUser.getUserName());
                    addUser(changedUser);
                } else {
                    // Other changes keep the position; the new object replaces the old one at the
                    // same index.
                    userList.set(index, changedUser);
                    adapter.notifyItemChanged(index + 1);
                    showCount();
                }
                if (changedUser.getUserId() == MainBusiness.getInstance().getconfMyUserId() &&
                        changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus) {
                    updateMenu();
                }
                // The index is looked up again because re-insertion may have moved the entry. A
                // phone user whose audio opens moves up to the first slot of the unconnected tail;
                // one whose audio closes moves down to the last slot before the next unconnected
                // number.
                if (changedUser.isPhoneUser() && (index = userList.indexOf(changedUser)) > -1) {
                    if (changedUser.isAudioOpen()) {
                        int newIndex = getPreviousPhoneUser(index);
                        if (newIndex != index) {
                            userList.remove(index);
                            adapter.notifyItemRemoved(index + 1);
                            userList.add(newIndex, changedUser);
                            adapter.notifyItemInserted(newIndex + 1);
                        }
                    } else {
                        int newIndex = getNextPhoneUser(index);
                        if (newIndex != index) {
                            userList.remove(index);
                            adapter.notifyItemRemoved(index + 1);
                            userList.add(newIndex, changedUser);
                            adapter.notifyItemInserted(newIndex + 1);
                        }
                    }
                    showCount();
                }

            } else {
                if (changedUser.isPhoneUser() && changedUser.isAudioPstn()) {
                    if (getMySelf().isRoleCommon()) {
                        // 普通与会者加入PSTN用户时，手动同步插入此用户
                        addUser(changedUser);
                    }
                }
            }
        }
    }

    // 更新之前的主位
    private void updatePreSpeaker(long newSpeakerId) {
        // Only another user's id is stored, and nothing is stored while myself is unknown, so the
        // later mute calls never target me.
        CbTangUser myself = getMySelf();
        if (myself != null && myself.getUserId() != newSpeakerId) {
            LogUtil.i("tangphone", "---> update preSpeaker : " + newSpeakerId);
            preSpeakerId = newSpeakerId;
        }
    }

    /**
     * Scans forward to the next phone user without open audio and returns the slot just before it.
     * For [me, P1, P2 open, P3 closed] with P1 at 1, P3 is found at 3 and 2 is returned; removing
     * P1 and inserting at 2 gives [me, P2, P1, P3]. With no match, size minus 1, the last slot, is
     * returned.
     */
    private int getNextPhoneUser(int index) {
        int size = userList.size();
        int i = index + 1;
        CbTangUser user;
        for (; i < size; i++) {
            user = userList.get(i);
            if (user.isPhoneUser() && !user.isAudioOpen()) {
                break;
            }
        }
        return i - 1;
    }

    /**
     * Scans back past phone users without open audio and returns the slot after the first other
     * user. For [me, B, P1, P2, P3] with only P3 open at 4, B at 1 stops the scan and 2 is
     * returned, giving [me, B, P3, P1, P2]. When all earlier entries are unconnected phones, 0 is
     * returned.
     */
    private int getPreviousPhoneUser(int index) {
        int i = index - 1;
        CbTangUser user;
        for (; i >= 0; i--) {
            user = userList.get(i);
            if ((user.isPhoneUser() && user.isAudioOpen()) || !user.isPhoneUser()) {
                break;
            }
        }
        return i + 1;
    }

    @Override
    public void addUser(CbTangUser user) {
        LogUtil.i("addUser","Name:"+user.getUserName());
        // Index defaults to 0 and stays there for a user type not handled below; nothing is
        // inserted while my own conference user is unknown.
        int index = 0;
        CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();
        if (mySelf != null) {
            // 找到用户所在的正确位置
            if (MainBusiness.getInstance().getconfMyUserId() == user.getUserId()) {
                index = 0;
            } else if (user.isRoleMaster()) {// 主持人排在自己后面
                // Slot 1 puts a host right after myself.
                index = 1;
            } else if (user.isRoleMainSpeaker()) {
                // A main speaker goes after myself and the host when another user holds that role,
                // otherwise right after myself.
                if (getConfMaster() != null && !mySelf.isRoleMaster()) {
                    index = 2;
                } else {
                    index = 1;
                }
            } else if (user.getClientType() == CbTangUser.ClientType.box) { // 多流盒子
                index = findLastIndexOfBox();
            } else {
                if (user.getUserType() == CbTangUser.UserType.net) { // 普通与会者
                    // Common network users go after the last entry that is not an unconnected
                    // phone user, ahead of that tail.
                    index = findLastIndexOfAttendee();
                    // 共享视频时需要更新位置,更新到最后一个共享者的后面
                    if (user.isVideoShare()) {
                        // A sharer is placed right after the last sharer, or after the boxes and
                        // speaker when there is none.
                        index = findLastIndexOfSharedAttendee(index);
                    }
                } else if (user.getUserType() == CbTangUser.UserType.phone) {
                    // PSTN users still being called are hidden from common attendees, the same
                    // rule initUserList applies.
                    if (getMySelf().isRoleCommon() && user.getAudioStatus() == CbTangUser.AudioStatus.pstnCalling) { // 普通与会者不显示PSTN用户
                        return;
                    } else {
                        // An existing phone entry for the same number is kept and only takes the
                        // new id, so a re-dialled number neither moves nor repeats.
                        CbTangUser findedUser = getUserByPhoneNumber(user.getPhoneNumber());
                        if (findedUser != null) {
                            LogUtil.i("tangphone", "duplicate number, give up adding, " + user.getPhoneNumber());
                            findedUser.setUserId(user.getUserId()); // 更新findedUser的logic id
                            return;
                        } else {
                            // A new phone user is appended; a multi-call contact name, when found,
                            // replaces the number shown as its name.
                            index = userList.size();
                            String matchedName = matchMultiCallName(user);
                            if (!"".equals(matchedName)) {
                                user.setUserName(matchedName);
                            }
                            LogUtil.i("tangphone", "match name" + matchedName + "---" + user.getMobile());
                        }
                    }
                }
            }
            // Uses up a pending video request as initUserList does; sharers already showing video
            // keep that state.
            if (user.isVideoShare() && !user.isShowVideo()) {
                if (videoIds.contains(user.getUserId())) {
                    LogUtil.i("tangphone", "videoIds contains user, set show video");
                    user.setShowVideo(true); // 看视频
                    videoIds.remove(user.getUserId());
                } else {
                    user.setShowVideo(false);
                }
            }

            // An index beyond the end is appended, so a stale index from the helpers cannot throw
            // here.
            if (index > userList.size()) {
                userList.add(user);
            } else {
                userList.add(index, user);
            }
            // Adapter positions are one ahead of list indices; the same offset is used by every
            // notify call here.
            adapter.notifyItemInserted(index + 1);
            if (user.isRoleMaster()) {
                mView.hideErrorTip();
            }
            int size = userList.size();
            mView.onUserNumChanged(size);
            showCount();
        }
    }

    // 检查是否存在相同的用户信息，是则返回相同的位置
    private int sameUser(CbTangUser user, int tempIndex) {
        // Checks only the list entry that carries my own conference id; when that entry has the
        // same UMS id as the given user, a slot is chosen from the client types of both, otherwise
        // tempIndex comes back unchanged.
        int size = userList.size();

        for (int i = 0; i < size; i++) {
            if (MainBusiness.getInstance().getconfMyUserId() == userList.get(i).getUserId()) {
                CbTangUser currentUser = userList.get(i);
                if (user.getUmsUserId() == currentUser.getUmsUserId()) {  //如果相同同一个用户
                    if (user.isRoleCommon()) { //如果是与会者状态
                        if (user.getClientType() == CbTangUser.ClientType.box) { //盒子和pc重叠 盒子优先
                            tempIndex = 0;
                        } else if (user.getClientType() == CbTangUser.ClientType.pc) { //pc和盒子重叠时显示盒子
                            if (currentUser.getClientType() == CbTangUser.ClientType.box) {
                                tempIndex = 1;
                            } else {
                                tempIndex = 0;
                            }
                        } else {
                            tempIndex = i + 1;
                        }
                    } else if (!user.isRoleMaster() && !user.isRoleMainSpeaker()) { //主持人或代表位置不变
                        if (currentUser.isRoleMaster() || currentUser.isRoleMainSpeaker()) {
                            tempIndex = 1;
                        } else {
                            if (currentUser.getClientType() == CbTangUser.ClientType.box) {
                                tempIndex = 2;
                            } else if (currentUser.getClientType() == CbTangUser.ClientType.pc) {
                                if (user.getClientType() == CbTangUser.ClientType.box) {
                                    tempIndex = 1;
                                } else {
                                    tempIndex = 2;
                                }
                            } else {
                                tempIndex = 1;
                            }
                        }
                    }
                }
            }
        }

        return tempIndex;
    }

    @Override
    public void removeUser(CbTangUser removeUser) {  //user remove
        Log.i("TAG", "removeUser ==>" + removeUser.getUserName());
        // The SDK's view of myself is read before the search, so the host checks below use my
        // current role rather than the list head.
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        int size = userList.size();
        CbTangUser user;
        for (int i = 0; i < size; i++) {
            user = userList.get(i);
            if (removeUser.getUserId() != user.getUserId()) {
                continue;
            }
            // A phone user removed through the view's kick-out flag is always taken off the list,
            // the flag is reset and the matching multi-call contacts are dropped.
            if (removeUser.isPhoneUser() && mView.kickOut()) {
                userList.remove(i);
                adapter.notifyItemRemoved(i + 1);
                mView.setKickOut(false);
                removePhoneUser(removeUser);
                updateInviteeList(removeUser, false);
            } else if (myself == null || !myself.isRoleMaster() || !removeUser.isPhoneUser() ||
                    !removeUser.isPhoneUser() || "".equals(matchMultiCallName(removeUser))) {
                userList.remove(i);
                adapter.notifyItemRemoved(i + 1);
                updateInviteeList(removeUser, false);
            }
            break;
        }

        // 主持人离开，判断自己能否恢复成主持人
        if (removeUser.isRoleMaster()) {
            CbTangUser mySelf = getMySelf();
            if (mySelf == null) {
                return;
            }
            boolean isMyConf = TangSdkApp.getmCmdLine().isMyConf();
            boolean isSameUmsUser = removeUser.getUmsUserId() == mySelf.getUmsUserId();

            if (isMyConf && isSameUmsUser) {
                if ((removeUser.isPC() && getBoxUserByUmsId(mySelf.getUmsUserId()) == null)
                        || (removeUser.isBox() && getPCUserByUmsId(mySelf.getUmsUserId()) == null)) {
                    LogUtil.i("tangphone", "--> acquire host role");
                    MainBusiness.getInstance().addUserRole(getMySelf().getUserId(), CbTangUser.Role.ROLE_MASTER);
                    adapter.setHost(true);
                    if (removeUser.isRoleMainSpeaker()) {
                        LogUtil.i("tangphone", "--> acquire speaker role");
                        MainBusiness.getInstance().addUserRole(getMySelf().getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                    }
                }
            }
        }
        // 代表退会，由主持人替变成代表
        if (removeUser.isRoleMainSpeaker()) {
            if (myself != null && myself.isRoleMaster()) {
                // The main speaker who left hands the speaker role to me as master. The role is then
                // added again, in case the switch did not take effect for a user who has already
                // left.
                MainBusiness.getInstance().switchUserRole(removeUser.getUserId(), myself.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                MainBusiness.getInstance().addUserRole(myself.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
            }
        }


        // Closes the action menu, which may refer to the user who left, then updates the counts.
        mView.dismissUserActionMenu();
        showCount();
    }

    private void removePhoneUser(CbTangUser user) {
        // Both phone and email must match, and TextUtils.equals counts two nulls as equal, so a
        // contact with no email matches a user with none.
        Iterator<BeanCollection> iterator = multiCallList.iterator();
        while (iterator.hasNext()) {
            BeanCollection bean = iterator.next();
            if (TextUtils.equals(bean.getPhone(), user.getMobile())
                    && TextUtils.equals(bean.getEmail(), user.getEmail())) {
                iterator.remove();
            }
        }
    }


    public int findLastIndexOfAttendee() {
        // Returns the slot after the last entry that is not an unconnected phone user. With [me,
        // A, P1, P2] and both phones unconnected it returns 2; an empty list gives 0, and a list
        // of only unconnected phones gives its size.
        int size = userList.size();
        int index = size;
        for (int i = size - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (!user.isPhoneUser() || user.isAudioOpen()) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    public int findLastIndexOfSharedAttendee(int startIndex) {
        // For [me, box, V1 sharing, N1, P1 unconnected] with startIndex 4 the scan walks back from
        // P1 and stops at V1, giving 3, so the new sharer lands between V1 and N1. It also stops
        // at a box, the main speaker or index 0.
        int size = userList.size();
        int index = size;
        int position = startIndex == size ? size - 1 : startIndex;
        for (int i = position; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            // 非共享者直接返回
            if (user.isBox() || user.isRoleMainSpeaker() || i == 0) {
                index = i + 1;
                break;
            }
            // 共享者时返回该条数据位置的后一个
            if (user.isVideoShare()) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    // 找到盒子在用户列表中的位置
    public int findLastIndexOfBox() {
        // The anchor is the first main speaker; if there is none, or it is at index 0, the first
        // host is used, and otherwise 0.
        int size = userList.size();
        int index = 0;
        boolean isInBoxRange = false;
        int i = 0;
        for (; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (user.isRoleMainSpeaker()) {
                index = i;
                break;
            }
        }
        if (index == 0) {
            for (i = 0; i < size; i++) {
                CbTangUser user = userList.get(i);
                if (user.isRoleMaster()) {
                    index = i;
                    break;
                }
            }
        }
        // Returns the slot after the run of boxes that follows the anchor. For [me, S, B1, N1] the
        // anchor is 1, the run ends at 2 and 3 is returned. With no box after the anchor, anchor
        // plus 1 is returned; once the scan passes index 3 inside a run it stops and that same
        // slot is used.
        for (i = index + 1; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (!isInBoxRange) {
                if (user.isBox()) {
                    isInBoxRange = true;
                }
            } else {
                // 已进入盒子范围
                if (isInBoxRange && !user.isBox()) {
                    index = i - 1;
                    break;
                }
                if (i > 3) {  // 出现无序数据，直接退出
                    break;
                }
            }
        }
        return index + 1;
    }

    @Override
    public void voiceBtnClicked(int position) {
        // The position is a list index; myself must be known to the SDK, as its id is read without
        // a null check.
        CbTangUser user = userList.get(position);
        Log.i("TAG", "voiceBtnClicked" + user.getPhoneNumber());
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        if (user.getUserId() == myself.getUserId()) { // 自己
            if (user.isAudioMute()) {
                if (TangSdkApp.getmCmdLine().isMyConf() || !user.isAudioMuteByHost() || user.hasUnmuteRole()) {
                    LogUtil.i("tangphone", "---> unmute myself");
                    MainBusiness.getInstance().unMuteUser(myself.getUserId());
                }
            } else {
                MainBusiness.getInstance().muteUser(myself.getUserId());
            }
        } else { // 别人
            if (user.isAudioOpen()) {
                if (myself.isRoleMainSpeaker() || myself.isRoleMaster()) {
                    if (user.isAudioMute()) {
                        MainBusiness.getInstance().unMuteUser(user.getUserId());
                    } else {
                        MainBusiness.getInstance().muteUser(user.getUserId());
                    }
                }
            } else {  //call pstn
                if (user.getUserType() == CbTangUser.UserType.phone && myself.isRoleMaster() && !user.isCalling()) {
                    // Calling is blocked once the adapter's PSTN count equals the capacity from
                    // the login context; otherwise the number is dialled and the row shows the
                    // calling state until a result arrives.
                    if (LoginContext.getInstance().getConfscalePSTN() == adapter.getPSTNCount()) {
                        mView.showNoVacancyMessage();
                    } else {
                        MainBusiness.getInstance().pstnCall(0, user.getPhoneNumber());
                        user.setCalling(true);
                        adapter.notifyItemChanged(position + 1);
                    }
                }
            }
        }
    }

    @Override
    public void vedioBtnClicked(int position) {
        // The user list is closed before any video action, whichever branch runs.
        CbTangUser user = userList.get(position);
        LogUtil.i("tangphone", "---> video click: " + user.getUserId());
        mView.getMeetingPresenter().closeUserList(); // 关闭与会者列表
        if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {// 自己
            if (user.isShowVideo()) {
                mView.getMeetingPresenter().stopShareMyVideo(); // 关闭自己视频
            }
        } else {
            if (user.isShowVideo()) {
                mView.getMeetingPresenter().stopViewVideo(user.getUserId()); // 关闭别人视频
                if (user.isRoleMainSpeaker()) {
                    // Stopping the main speaker's video sets the meeting presenter's handled flag.
                    mView.getMeetingPresenter().setHandled(true);
                }
            } else {
                mView.getMeetingPresenter().startViewVideo(user.getUserId()); // 看别人视频
            }
        }
    }

    @Override
    public void onMeetingInfoAccessed(MeetingInfoResp meetingInfoData) {
        mView.showMeetingInfoPage(meetingInfoData);
    }


    //PSTN呼叫超时及错误返回码,与会者列表
    @Override
    public void onSessionErrorHandle(String statusCode, String description) {
        // The status code must be numeric, and the description must carry the phone number used
        // for the lookup; an unknown number is ignored.
        int code = Integer.valueOf(statusCode);
        CbTangUser user = getUserByPhoneNumber(description);
        if (user != null) {
            switch (code) {
                case SessionError.PHONE_HOST_HANGUP:
                case SessionError.PHONE_USER_HANGUP:
                    user.setCalling(false);
                    user.setCallResult(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_un_join));
                    user.setAudioStatus(CbTangUser.AudioStatus.none);
                    // The hang-up result is handed to onUserPorpertyChanged, which finds the entry
                    // by id and applies its update and phone rules to it.
                    onUserPorpertyChanged(user);
                    break;
                default:
                    user.setCalling(false);
                    user.setCallResult(SessionError.AUDIO_ERR_MSG.get(code));
                    // The error text shows for 30 * 1000 = 30 000 ms, after which CallRunnable
                    // replaces it with the not-joined text.
                    mView.getView().postDelayed(new CallRunnable(user.getUserId()), 30 * 1000);
                    notifyDataChanged(user.getUserId());
                    break;
            }
        }
    }

    // 通过电话号码查用户信息
    public CbTangUser getUserByPhoneNumber(String phoneNumber) {
        // The number must be non-null; e.g. "(86) 1234" is searched as "1234".
        Pattern mPattern = Pattern.compile(phoneRx);
        Matcher mMatcher = mPattern.matcher(phoneNumber);
        String code = "(86)";
        while (mMatcher.find()) {
            code = mMatcher.group();
        }
        // The number is normalised the same way as matchMultiCallName, and the first phone user
        // whose name or phone number equals it is returned.
        if (phoneNumber.contains(code)) {
            phoneNumber = phoneNumber.replace(code, "").trim();
        }
        int size = userList.size();
        CbTangUser user;
        CbTangUser findedUser = null;
        for (int i = 0; i < size; i++) {
            user = userList.get(i);
            // Names are compared too because a phone user's name can be its number, as
            // matchMultiCallName expects.
            if (user.getUserType() == CbTangUser.UserType.phone && (phoneNumber.equals(user.getUserName()) || phoneNumber.equals(user.getPhoneNumber()))) {
                findedUser = user;
                break;
            }
        }
        return findedUser;
    }


    // 通过会议ID查用户信息
    @Override
    public CbTangUser getUserById(long userId) {
        // Linear search by conference user id; returns the first match or null.
        int size = userList.size();
        CbTangUser user;
        CbTangUser findedUser = null;
        for (int i = 0; i < size; i++) {
            user = userList.get(i);
            if (userId == user.getUserId()) {
                findedUser = user;
                break;
            }
        }
        return findedUser;
    }

    // 通过UMS用户ID查PC客户端信息
    public CbTangUser getPCUserByUmsId(long umsId) {
        CbTangUser pcUser = null;
        for (CbTangUser mUser : userList) {
            if (mUser.isPC() && mUser.getUmsUserId() == umsId) {
                pcUser = mUser;
                break;
            }
        }
        return pcUser;
    }

    // 通过UMS用户ID查盒子信息
    public CbTangUser getBoxUserByUmsId(long umsId) {
        CbTangUser boxUser = null;
        for (CbTangUser mUser : userList) {
            if (mUser.isBox() && mUser.getUmsUserId() == umsId) {
                boxUser = mUser;
                break;
            }
        }
        return boxUser;
    }

    public CbTangUser getMySelf() {
        // Depends on initUserList and addUser keeping myself at index 0; the SDK is asked only
        // while the list is empty.
        return userList.size() > 0 ? userList.get(0) :
                MainBusiness.getInstance().getconfMyUser();
    }

    //判断用户是否为列表中除自己以外的用户
    public boolean isOtherListedUser(CbTangUser user) {
        CbTangUser listUser = getUserById(user.getUserId());
        // True only for list users other than myself.
        return listUser != null && listUser.getUserId() != getMySelf().getUserId();
    }

    public CbTangUser getMainSpeaker() {
        // First main speaker in list order, or null; getMainSpeakerUserId maps null to -1.
        CbTangUser mainSpeaker = null;
        for (CbTangUser user : userList) {
            if (user.isRoleMainSpeaker()) {
                mainSpeaker = user;
                break;
            }
        }
        return mainSpeaker;
    }


    public long getMainSpeakerUserId() {
        CbTangUser user = getMainSpeaker();
        return user != null ? user.getUserId() : -1;
    }

    public long getMainSpeakerBoxUserId() {
        // Returns the box sharing the main speaker's UMS id, or -1 when there is no speaker or no
        // such box.
        CbTangUser mainSpeaker = getMainSpeaker();
        if (mainSpeaker != null) {
            CbTangUser box = getBoxUserByUmsId(mainSpeaker.getUmsUserId());
            if (box != null) {
                return box.getUserId();
            }
        }
        return -1;
    }

    @Override
    public void updateMenu() {
        mView.updateMenu();
    }

    @Override
    public void hasNewMessage(long senderId, boolean newMessage) {
        // Only the sender gets the flag, and only when newMessage is true; every other entry is
        // cleared, but only the sender's row is refreshed.
        int size = userList.size();
        CbTangUser user;
        for (int i = 0; i < size; i++) {
            user = userList.get(i);
            if (senderId == user.getUserId() && newMessage) {
                user.setIsNewMessage(true);
            } else {
                user.setIsNewMessage(false);
            }
        }
        notifyDataChanged(senderId);
    }

    public void onConfLockChanged(boolean locked) {
        mView.onConfLockChanged(locked);
    }

    public void addShowingVideoUserId(long userId) {
        videoIds.add(userId);
    }

    public void onGetConfMuteStatus(boolean isConferMute) {
        mView.onConferMuteStatusChanged(isConferMute);
    }

    // 判断会议中是否有盒子或PC用户
    public boolean hasBoxOrPC() {
        for (CbTangUser user : userList) {
            if (user.getClientType() == CbTangUser.ClientType.box
                    || user.getClientType() == CbTangUser.ClientType.pc) {
                return true;
            }
        }
        return false;
    }

    public void notifyDataChanged(long userId) {
        // An id of -1, the "none" value used here, is ignored.
        if (userId > -1) {
            int size = userList.size();
            for (int i = 0; i < size; i++) {
                CbTangUser user = userList.get(i);
                if (user.getUserId() == userId) {
                    adapter.notifyItemChanged(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void transferMasterRole() {
        // 自己是主持人角色时，需要判断盒子是否入会，如果盒子已入会，则需要切换主持人角色给该盒子，也需要切换代表
        long umsUserId = getMySelf().getUmsUserId();
        LogUtil.i("tangphone", "--> start transferMasterRole, umsUserId=" + umsUserId);
        // 判断一下有没有盒子
        if (umsUserId > 0) {
            // A zero or negative UMS id skips the transfer, so without it no other device of mine
            // can be matched.
            CbTangUser boxUser = null;
            CbTangUser pcUser = null;
            CbTangUser changeUser = null;
            // The scan stops at the first PC with my UMS id, and a box seen earlier is kept as the
            // fallback, so a PC is preferred over a box.
            for (CbTangUser user : userList) {
                if (user.getUmsUserId() != umsUserId) continue;
                if (user.isBox()) {
                    boxUser = user;
                } else if (user.isPC()) {
                    pcUser = user;
                    break;
                }
            }
            if (pcUser != null) { // PC优先级高于盒子
                changeUser = pcUser;
            } else if (boxUser != null) {
                changeUser = boxUser;
            }

            if (changeUser != null) {
                LogUtil.i("tangphone", "--> do transfer master, changedUserId=" + changeUser.getUserId());
                MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), changeUser.getUserId(), CbTangUser.Role.ROLE_MASTER);
                if (getMySelf().isRoleMainSpeaker()) { // 自己是代表时，则切换代表角色给其他用户
                    MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), changeUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                }
            }
        }
    }

    @Override
    public void sendMeetingInvite(Context mContext, ShareType type) {
        share(mContext, type);
    }

    public int getUserSize() {
        return userList != null ? userList.size() : 0;
    }


    //显示入会用户数量和总用户数量
    private void showCount() {
        // Counts the unconnected phone users at the tail, stopping at the first other entry and
        // never counting index 0. With 6 entries ending in two such phones, the view gets 4 joined
        // out of 6.
        int tempSize = userList.size();
        int count = 0;
        for (int i = tempSize - 1; i > 0; i--) {   //count PSTN not join conference
            CbTangUser mUser = userList.get(i);
            if (mUser.isPhoneUser() && !mUser.isAudioOpen()) {
                count++;
                continue;
            }
            break;
        }
        int size = tempSize - count;
        mView.showCount(size, tempSize);
        LogUtil.i("showCount", "tempSize->" + tempSize);

        //统计PSTN用户数并发送事件
        int pstnCount = 0;
        for (CbTangUser user : userList) {
            // Phone audio statuses, open through host-muted, are treated as PSTN here. The count
            // goes out on the event bus so that other views can compare it with the PSTN capacity.
            if (user.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen && user.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) {
                pstnCount++;
            }
        }

        // Both events are posted on every count update, including after removals.
        EventBus.getDefault().post(new UserListChangeEvent(pstnCount));
        //发送邀请计数事件
        EventBus.getDefault().post(new InvitationCountEvent());
    }

    class CallRunnable implements Runnable {

        /**
         * Holds the id, not the user, so the lookup at run time skips a user who has left in the
         * meantime.
         */
        private long userId;

        public CallRunnable(long userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            CbTangUser user = getUserById(userId);
            if (user != null) {
                user.setCallResult(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_un_join));
                notifyDataChanged(userId);
            }
        }
    }

    private void share(final Context context, final ShareType type) {
        // Each path closes the loading dialog: when the cached meeting info is missing, on success
        // and on failure.
        mView.showQsDialog();
        final MeetingInfoResp infoData = SpfUtil.getInstance(context).getMeetingInfoData();
        if (infoData == null) {
            mView.cancelQsDialog();
            mView.showQsToast(context.getString(R.string.gnet_meeting_invitation_obtain_failed));
            return;
        }

        // The invite link request is built from the cached login user id, the login context
        // credentials and the cached conference id.
        int tempUserId = SpfUtil.getInstance(context).getLoginUserId();
        String conferId = infoData.getConferenceId();
        ConfLinkToUCReq req = new ConfLinkToUCReq(LoginContext.getInstance().getUsername(),
                LoginContext.getInstance().getpCode2(), conferId, tempUserId + "");
        HttpMethods.getInstance().getConfLinkToUC(req, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String shareUrl) {
                mView.cancelQsDialog();
                String title = String.format(context.getString(R.string.gnet_meeting_invitation_share_message), infoData.getConferenceTitle());
                String time = Util.getMeetingTimeString(infoData.getStartTime(), infoData.getEndTime());
                String message;
                // The Chinese message uses the time string as given; the English one converts it
                // with Util.getEnTime first.
                if (SystemUtils.isZh(context)) {
                    message = context.getString(R.string.gnet_meeting_conf_info_time, time) + "\n主题：" + infoData.getConferenceTitle();
                } else {
                    message = context.getString(R.string.gnet_meeting_conf_info_time, Util.getEnTime(time)) + "\nSubject:" + infoData.getConferenceTitle();
                }
                ShareUtils.getInstance().shared(context, new ShareModel(type, title, message, shareUrl));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mView.cancelQsDialog();
                mView.showQsToast(context.getString(R.string.gnet_meeting_invitation_network_error));
            }
        });
    }
}
