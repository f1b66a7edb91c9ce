/*
 * Turns conference callbacks from MainBusiness (join, sessions, user, audio, video, desktop, leave
 * and end, plus phone-state changes) into calls on the meeting view, the user-list presenter, the
 * ViewManager, EventBus events and the static meeting-status callback. Shared fields carry the
 * state between callbacks: meetingStatus, the conference- and user-data readiness flags, and lists
 * of user ids whose video could not be shown yet. Callbacks that arrive before user data is ready,
 * or before meetingStatus reaches 1, are queued in videoIds. They are replayed when user data
 * becomes ready or when the audio animation closes. A network disconnect saves the shown video ids
 * into videoUserIds, and the next successful reconnect and user-data-ready event restores them.
 * The list presenter, view manager and action listener must be set before callbacks arrive,
 * because most handlers use them without null checks.
 */
package com.cydelix.tangmeeting.meeting;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbAudioProperty;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.MeetingBasePresenter;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.biz.resp.AttendeeSignResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.RollCallDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.InvitationActivity;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.meeting.video.ViewManager;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.MeetingStatusEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.GNetTangSessionType;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the meeting screen. Its dialog-related sections (roll call, mobile-data question,
 * cellular tip, self-mute alert) lock on the presenter itself.
 */
public class MeetingPresenter extends MeetingBasePresenter implements MeetingContract.Presenter{
    private static final String TAG = "tangphone";
    private final MeetingContract.View mMeetingView;

    /**
     * Contacts dialed through multiCall once the audio session is created; null means nobody is
     * dialed.
     */
    private List<BeanCollection> mContacts = null;
    /**
     * Both readiness flags must be true before onCbSessionCreated acts. A network disconnect
     * clears both, and a successful reconnect clears the user flag, so the next chgUserDataReady
     * rebuilds the list.
     */
    private boolean isConfDataReady = false;
    private boolean isUserDataReady = false;
    private Gson gson = new Gson();
    /**
     * Starts at -1. exitMeeting sets 2, leaving or ending sets 3, a network disconnect sets 4 and
     * a successful reconnect sets 1. setMeetingStatus cannot overwrite 4, and many branches act
     * only at 0 or 1.
     */
    private int meetingStatus = -1;
    /**
     * Static, so every presenter instance reports to the same listener: LEAVE, END,
     * HOST_END_MEETING, OFFLINE or RE_ONLINE. While it is null, no status is reported.
     */
    public static TangCallback<TangInterface.MeetingStatus> mMeetingStatusCallBack;
    /**
     * The one roll-call dialog on screen. It is cleared by the dialog's dismiss listener, by
     * roll-call status 2, by the host leaving and by a network disconnect.
     */
    private RollCallDialog currentRollCallDialog;
    /**
     * Once true, main-speaker video instances are no longer shown automatically. It is set when
     * the user declines the mobile-data question for the main speaker, or through setHandled.
     */
    private boolean isHandled = false;
    /**
     * Ids whose video requests came in while the mobile-data question was open. On Yes, the first
     * of them still sharing video is shown; the list is cleared on either answer.
     */
    private List<Long> tempVideoIds = new ArrayList<>();
    /**
     * Video ids that could not be shown yet, because user data was not ready or meetingStatus was
     * not 1. They are replayed through onCbVideoInstanceAdded.
     */
    private List<Long> videoIds = new ArrayList<>();
    /**
     * Two slots holding the user ids whose video was on screen when the network dropped; -1 marks
     * an empty slot. Each slot goes back to -1 once its video is restored.
     */
    private long[] videoUserIds = new long[]{-1, -1};
    /**
     * Set by a successful reconnect. While it is set, onCbVideoInstanceAdded shows only the ids
     * saved in videoUserIds.
     */
    private boolean isReconnected = false;
    /**
     * When false, an end by the host closes the page directly instead of showing the meeting-ended
     * alert.
     */
    private boolean needShowMeetingEndAlert = true;
    /**
     * Passed to the CANCEL hand-raise event when the user drops the hand-raise role without being
     * given the speak role.
     */
    private boolean showHandupCancelAlert = false;
    /**
     * Chooses the audio start. In onCbSessionCreated, 1 starts VoIP, 2 dials the PSTN number and
     * any other value closes the audio animation. When the audio animation closes, 3 offers a
     * dial-in dialog.
     */
    private int audioType;
    private boolean hasShowCellularTip = false;
    private boolean degradedMySelf = false;
    /**
     * True when this user's own video was sharing as a desktop share started.
     * onCbDesktopShareStopped then restarts the own share in slot 1.
     */
    private boolean shareMyVideo = false;
    private CbTangUser mySelf;
    private boolean audioTypeChanged = false;
    /**
     * Together with audioTypeChanged, a value of 1 makes the next audio opening mute the user
     * again, so the mute survives a switch of audio type.
     */
    private int muteState = 0;
    /**
     * Set when the main speaker changes while the desktop is on screen. It makes
     * onCbDesktopShareStopped put the main speaker's video first.
     */
    private boolean speakerChangedWithDesktop = false;
    private boolean firstShowDevicePermission = true;
    /**
     * PSTN number used by startPstn, saved by savePhoneNumber and matched against session-error
     * descriptions while joining.
     */
    private String callNumber;
    /**
     * Last user count reported; at 10 or more, entering an unmuted meeting offers the self-mute
     * alert.
     */
    private int currentUserNumber;
    /**
     * True while the mobile-data question is on screen. Further requests only add to tempVideoIds
     * until it is answered.
     */
    private boolean showingAsk = false;
    private boolean hasShowVideoTip = false;
    /**
     * Set when a main-speaker video arrives during a desktop share, so the video is pushed once
     * the share stops.
     */
    private boolean needPushMainSpeakerVideo = false;
    private boolean hasShowSelfMuteTip = false;
    /**
     * preState and currentPhoneState hold TelephonyManager call states, with -1 meaning none seen
     * yet. preState drives the ringing → offhook → idle hang-up check.
     */
    private int preState = -1;
    private int currentPhoneState = -1;
    /**
     * Compared against Constant.CALL_MODE_* values. It selects the fallback after a failed PSTN
     * call and whether hanging up the phone ends the meeting.
     */
    private int callMode;
    /**
     * Set on RINGING and cleared on IDLE. A hang-up exits the meeting only when the call rang
     * first.
     */
    private boolean hasRinging = false;
    /**
     * Set when an answered phone call paused VoIP; the next IDLE state restarts VoIP and clears
     * the flag.
     */
    private boolean needStartVoip = false;
    private IMeetingActionListener actionListener;
    private UserListPresenter mUserListPresenter;
    private ViewManager viewManager;
    /**
     * True between setChangingVoip and the next own audio or video status change. While set, the
     * PSTN hang-up exit and PSTN error dialogs are skipped.
     */
    private boolean isStartingVoip = false;

    /**
     * Registers itself with the view at once. The list presenter, view manager and listener are
     * still null until their setters run.
     */
    public MeetingPresenter(MeetingContract.View view) {
        mMeetingView = view;
        mMeetingView.setPresenter(this);
    }

    @Override
    public void setHandled(boolean handled) {
        isHandled = handled;
    }
    /**
     * Hands the current list presenter to the view manager, so setmUserListPresenter must run
     * first or null is passed.
     */
    public void setViewManager(ViewManager viewManager){
        this.viewManager = viewManager;
        viewManager.setUserListPresenter(mUserListPresenter);
    }

    @Override
    public void start() {
        super.start();
        StatUtil.trackEnterMeetingEventBegin();
        int ret = MainBusiness.getInstance().enterConf();
        if (0 != ret) {
            StatUtil.trackEnterMeetingEventEnd("15000");
            StatUtil.trackJoinMeetingEventEnd("15000");
        }
        // Fetches meeting info for the command-line conference and caches it in SpfUtil, where
        // callin() reads it. A failure is ignored, and callin then does nothing.
        final CmdlineBean bean = TangSdkApp.getmCmdLine();
        if (bean != null) {
            MeetingInfoReq req = new MeetingInfoReq("6", bean.getConfId(), bean.getUserId(), "false");
            HttpMethods.getInstance().getMeetingInfo(req, new BaseSubscriber<MeetingInfoResp>() {
                @Override
                public void onSuccess(MeetingInfoResp resp) {
                    if (resp != null) {
                        SpfUtil.getInstance(TangSdkApp.getAppContext()).setMeetingInfoData(resp);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
        }

    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public void setAudioTypeChanged(boolean audioTypeChanged, int muteState) {
        this.muteState = muteState;
        this.audioTypeChanged = audioTypeChanged;
    }

    public void setmContacts(List<BeanCollection> mContacts) {
        this.mContacts = mContacts;
    }

    public void setActionListener(IMeetingActionListener listener){
        this.actionListener = listener;
    }

    public void setmUserListPresenter(UserListPresenter userListPresenter){
        this.mUserListPresenter = userListPresenter;
    }

    @Override
    public void showUserList() {
        actionListener.showUserList();
    }

    @Override
    public void openUserList() {
        actionListener.openUserList();
    }

    @Override
    public void onCbConfJoined(TANG_JOINCONF_STATUS data) {
        String result = "";
        if(data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED || data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED){
        }else if(data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED) {
            LogUtil.i(TAG, "Join conference failed, error: Network connect FAILED!");
            onJoinConfFailed(TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_network_connect_failed));
            result = "15001";
        } else if(data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKAUTHFAILED){
            LogUtil.i(TAG, "Join conference failed, error: Network authority FAILED!");
            onJoinConfFailed(TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_network_authority_failed));
            result = "15002";
        } else if(data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED){
            LogUtil.i(TAG, "Join conference failed, error: Get conference info FAILED!");
            onJoinConfFailed(TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_conference_info_failed));
            result = "15003";
        } else if(data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETUSERINFOFAILED){
            LogUtil.i(TAG, "Join conference failed, error: Get user info FAILED!");
            onJoinConfFailed(TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_get_user_info_failed));
            result = "15004";
        }
        if(!TextUtils.isEmpty(result)){
            StatUtil.trackEnterMeetingEventEnd(result);
            StatUtil.trackJoinMeetingEventEnd(result);
        }
    }

    private void onJoinConfFailed(String msg) {
        mMeetingView.onJoinConfFailed(msg);
    }

    @Override
    public void onCbSessionCreated(CbSessionCreated session) {
        if (!isConfDataReady || !isUserDataReady) {
            return;
        }

        LogUtil.i(TAG, "onServiceStarted: " + session.getSessionType() + " statusCode: " + session.getStatusCode());
        // Starts the audio route chosen by audioType, dials any picked contacts, copies the
        // conference mute state into the list and builds the audio menu. These steps happen once
        // per audio session creation.
        if(session.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO){
            if (audioType == 1) {
                startVoip();
            } else if(audioType == 2){
                startPstn();
            } else{
                actionListener.closeAudioAnim();
            }
            multiCall(mContacts);
            mUserListPresenter.onGetConfMuteStatus(MainBusiness.getInstance().isConferMute());
            mMeetingView.initAudioMenu();
        } else if(session.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO){
            // For a video session, the argument to showVideoTip is true only when no video
            // instance exists yet.
            long videoCount = MainBusiness.getInstance().getVideoInstanceCount();
            LogUtil.i(TAG, "----> video count = " + videoCount);
            if(videoCount > 0){
                mMeetingView.showVideoTip(false);
            }else{
                mMeetingView.showVideoTip(true);
            }
        }
    }

    @Override
    public void onCbSessionClosed(CbSessionClosed session) {
        if(session.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO){
            MainBusiness.getInstance().stopVoip();
        }else if(session.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO){
        }
        LogUtil.i(TAG, "onSessionClosed: " + " sessionType: " + session.getSessionType());
    }

    @Override
    public void onCbTimeout(String typeStr) {
        if(typeStr.equals("onCbConfJoined")) {
            LogUtil.i(TAG, "onCbTimeout join time out, exitMeeting()");
            mMeetingView.onJoinConfFailed(mMeetingView.getContext().getResources().getString(R.string.gnet_join_meeting_time_out));
            StatUtil.trackEnterMeetingEventEnd("15006");
            StatUtil.trackJoinMeetingEventEnd("15006");
            removeAllSink();
        } else if(typeStr.equals("onCbConfEnded") || typeStr.equals("onCbConfLeft")) {
            LogUtil.i(TAG,"onCbTimeout left or end time out, closePage()");
            removeAllSink();
            mMeetingView.closePage();
        }
    }

    @Override
    public void onCbConfPropertyChanged(CbConfProperty confProperty) {

        LogUtil.i(TAG, "---> conference property Changed:" + gson.toJson(confProperty));

        final CbConfProperty.ConfPropertyChangeType changeProp = confProperty.getPropChangeType();

        if (changeProp == CbConfProperty.ConfPropertyChangeType.chgConfDataReady) {
            // Copied from the event, so the flag can go back to false as well as become true.
            isConfDataReady = confProperty.isConfDataReady();
        } else if (changeProp == CbConfProperty.ConfPropertyChangeType.chgConfLocked) {
            // Only lock values 0 and 1 change the list; any other value is ignored.
            if (0 == confProperty.getConfLocked()) {
                mUserListPresenter.onConfLockChanged(false);
            } else if (1 == confProperty.getConfLocked()) {
                mUserListPresenter.onConfLockChanged(true);
            }
        } else if (changeProp == CbConfProperty.ConfPropertyChangeType.chgConfStatus) {
        } else if (changeProp == CbConfProperty.ConfPropertyChangeType.chgUserDataReady) {
            // Builds the list only once per connection; isUserDataReady is cleared on reconnect
            // and disconnect so this runs again.
            if (isUserDataReady) {
                return;
            }
            if (confProperty.isUserDataReady()) {
                mUserListPresenter.initUserList();
                mUserListPresenter.checkUserListStatus();
                mUserListPresenter.updateMenu();

                // Caches this user so getMyself can fall back to it when the SDK later returns
                // null.
                mySelf = MainBusiness.getInstance().getconfMyUser();
                isUserDataReady = true;
                // After a reconnect, the two saved videos are restored first, and then roll call
                // is checked again without the entry tips. Trace: with slots {7, -1},
                // showVideoAfterReconnect(7) reaches onCbVideoInstanceAdded while isReconnected is
                // still true, shows 7 and empties slot 0.
                if (isReconnected) {
                    if (videoUserIds[0] != -1) {
                        showVideoAfterReconnect(videoUserIds[0]);
                    }
                    if (videoUserIds[1] != -1) {
                        showVideoAfterReconnect(videoUserIds[1]);
                    }
                    isReconnected = false;
                    checkRollcallStatus(false);
                } else if (videoIds.size() > 0) {
                    // Copies and clears the queue before replaying, because onCbVideoInstanceAdded
                    // can add the same id back to videoIds. Iterating the live list while it grows
                    // would throw a ConcurrentModificationException.
                    List<Long> list = new ArrayList<>();
                    for (long id : videoIds) {
                        list.add(id);
                    }
                    videoIds.clear();
                    for (long id : list) {
                        onCbVideoInstanceAdded(id);
                    }
                }
            }
        }
    }

    /**
     * Skips unknown users and this user's own id, and replays only users still sharing video.
     */
    private void showVideoAfterReconnect(long userId) {
        CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
        if (user == null || userId == getMyself().getUserId()) {
            return;
        }
        if (user.isVideoShare()) {
            onCbVideoInstanceAdded(userId);
        }
    }

    @Override
    public void onCbCustomizedDataReceived(CbCustomizedData customizedData) {

        LogUtil.i(TAG, "onCbCustomizedDataReceived : " + gson.toJson(customizedData));
        if (customizedData != null) {
            final long key = customizedData.getKey();

            if (key == Constant.RAISE_HAND_RIGHT) {
                // The hand-raise switch matters only to users with the common role.
                if (getMyself() == null || !getMyself().isRoleCommon()) {
                    return;
                }
                // Data "1" turns hand raising on. The tip is a timer alert when MeetingActivity is
                // on top, otherwise a dialog over the current activity for 5000 ms. ON is posted,
                // plus DISABLE when the user's audio is not open. Any other data posts OFF.
                if (TextUtils.equals("1", customizedData.getData())) {
                    if (ActivityManager.getInstance().getCurrentActivity() instanceof MeetingActivity) {
                        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_open), R.drawable.gnet_ic_handup);
                    } else {
                        QsAlert dialog = new QsAlert.Builder(ActivityManager.getInstance().getCurrentActivity()).setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_open)).setIcon(R.drawable.gnet_ic_handup).create();
                        AlertManager.getInstance().showDialog(dialog, 5000);
                    }
                    EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.ON));
                    if (!getMyself().isAudioOpen()) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.DISABLE));
                    }
                } else {
                    EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.OFF));
                }
            } else if (key == Constant.KEY_MEETING_GROUP) {
                ConferenceContext.getInstance().setGroupState(customizedData.getData());
                LogUtil.i("MeetingPresenter", "GROUP==>" + customizedData.getData());
            } else if (key == Constant.KEY_MEETING_STATUS) {
                String status = customizedData.getData();
                LogUtil.i("MeetingPresenter", "STATUS==>" + status);
                EventBus.getDefault().post(new MeetingStatusEvent(status));
            } else if (key == Constant.ROLLCALL_STATUS) {
                rollCall(customizedData.getData(), -1);
            }
        }
    }

    /**
     * info has three '|'-separated fields: start time, time and status. For "1000|60|1" with
     * currentTime -1, a dialog opens with start 1000, time 60 and current time 1000. Status 2
     * hides the dialog, and other statuses or field counts do nothing. Parse errors are only
     * logged.
     */
    private void rollCall(String info, long currentTime) {
        LogUtil.i(TAG, "--> rollcall : " + info);
        if (!TextUtils.isEmpty(info)) {
            try {
                String[] arr = info.split("\\|");
                if (arr.length == 3) {
                    int status = Integer.parseInt(arr[2]);
                    long startTime = Long.parseLong(arr[0]);
                    int time = Integer.parseInt(arr[1]);
                    // Dialog creation, update and hiding take the presenter lock, the same lock
                    // used by showMobileAlert, showCelluarTip and showSelfMuteAlert.
                    synchronized (this) {
                        if (status == 1) {
                            // A repeated status 1 updates the open dialog instead of stacking a
                            // second one.
                            if (currentRollCallDialog != null) {
                                currentRollCallDialog.updateRollCallInfo(startTime, time);
                            } else {
                                currentRollCallDialog = new RollCallDialog(ActivityManager.getInstance().getCurrentActivity());
                                // A positive currentTime comes from the server sign check;
                                // otherwise the start time stands in as the current time.
                                currentRollCallDialog.setRollCallInfo(startTime, time, currentTime > 0 ? currentTime : startTime);
                                // Clearing the field on dismiss lets the next status 1 build a new
                                // dialog.
                                currentRollCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        currentRollCallDialog = null;
                                    }
                                });
                                AlertManager.getInstance().showDialog(currentRollCallDialog, -1);
                            }
                        } else if (status == 2) {
                            if (currentRollCallDialog != null) {
                                currentRollCallDialog.hide();
                                currentRollCallDialog = null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "roll call exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void onCbCustomizedMessageReceived(String message) {
        LogUtil.i(TAG, "onCbCustomizedMessageReceived: " + message);
    }

    @Override
    public void onCbConfReconnected(TANG_JOINCONF_STATUS data) {
        LogUtil.i(TAG, "Meeting ReConnect："+data.swigValue());
        if(meetingStatus == 4 && data == TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED) {
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.RE_ONLINE);
                mMeetingStatusCallBack.onCallback(temp);
            }
            mMeetingView.onMeetingStateChanged(5);
            meetingStatus = 1;
            isReconnected = true;
            isUserDataReady = false;
        }
    }

    @Override
    public void onCbUserPropertyChanged(CbTangUser user) {
        LogUtil.i(TAG, "---> user property changed: " + user.getPropertyChangeType() + ", data: " + gson.toJson(user));
        // The first part handles only this user's own audio-status changes.
        if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId() && user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus) {

            final boolean isConfMute = MainBusiness.getInstance().isConferMute();

            CbTangUser listUser = mUserListPresenter.getUserById(user.getUserId());
            // When audio has just opened (closed or unknown before), the audio animation closes
            // and the buttons refresh. A main speaker who joined muted into a muted conference is
            // unmuted.
            if ((listUser == null || !listUser.isAudioOpen())&& user.isAudioOpen()) {
                actionListener.closeAudioAnim();
                mMeetingView.updateAudioBtnAndMenu(CbTangUser.PropertyChangeType.chgAudioStatus);
                CbTangUser mySelf = getMyself();
                if (mySelf != null && mySelf.isRoleMainSpeaker() && isConfMute && mySelf.isAudioMute()) {
                    LogUtil.i(TAG, "---> I'm speaker when conf is mute, unmute myself");
                    MainBusiness.getInstance().unMuteUser(mySelf.getUserId());
                }
            }
            // A PSTN connection hides the switching indicator and remembers the number. Success is
            // tracked only when audio was not open before.
            if (user.isAudioPstn()) {
                mMeetingView.hidePstnChanging();
                savePhoneNumber();
                if (listUser == null || !listUser.isAudioOpen()) {
                    StatUtil.trackPSTNCallEvent("00000");
                }
            }
            // A PSTN line that was in use and has now closed, when no switch to VoIP is under way,
            // means the phone hung up. The meeting is left and the list is not updated.
            if (listUser != null && listUser.isAudioPstn() && !user.isAudioOpen() && !isStartingVoip) {
                LogUtil.i(TAG, "---> pstn call off, exit meeting");
                exitMeeting();
                return;
            }

            // After an audio-type switch, the earlier mute is applied once the new audio opens,
            // and then the flag is cleared.
            if (audioTypeChanged && user.isAudioOpen()) {
                if (muteState == 1 && !user.isAudioMute()) {
                    MainBusiness.getInstance().muteUser(user.getUserId());
                    LogUtil.i(TAG, "---> audio is mute, mute myself");
                }
                audioTypeChanged = false;
                LogUtil.i(TAG, "---> toggle audioTypeChanged: " + false);
            }
        }

        // Another user starting video share shows a tip when canShowTip allows it; the name is
        // shortened to 7 characters.
        if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus && user.getUserId() != MainBusiness.getInstance().getconfMyUserId() && user.isVideoShare()) {
            if (canShowTip(user)) {
                String name = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_video_who_open), getShortName(user.getUserName()));
                mMeetingView.showTip(Constant.TIP_VIDEO_OPEN, name);
            }
        }

        // Any own audio or video status change ends the VoIP switch state. If the own id sits in a
        // reconnect slot, the own share restarts and the slot empties.
        if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId() && (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus || user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus)) {
            if(isStartingVoip){
                isStartingVoip = false;
            }
            mMeetingView.updateAudioBtnAndMenu(user.getPropertyChangeType());
            if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus && user.isVideoShare()) {
                if (videoUserIds[0] == user.getUserId()) {
                    startShareMyViedo();
                    videoUserIds[0] = -1;
                } else if (videoUserIds[1] == user.getUserId()) {
                    startShareMyViedo();
                    videoUserIds[1] = -1;
                }
            }
        }
        if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserRoles) {
            CbTangUser listUser = mUserListPresenter.getUserById(user.getUserId());
            // For other users: losing the main-speaker role hides their shown video. Gaining it
            // shows their video, or, for a PC client with a UMS id that is not sharing, the video
            // of the box client with the same UMS id.
            if (listUser != null && listUser.getUserId() != mUserListPresenter.getMySelf().getUserId()) {
                if (listUser.isRoleMainSpeaker() && !user.isRoleMainSpeaker() && listUser.isShowVideo()) {
                    LogUtil.i(TAG, "user lose mainSpeaker, stopViewVideo:" + listUser.getUserId());
                    stopViewVideo(listUser.getUserId());
                } else if (!listUser.isRoleMainSpeaker() && user.isRoleMainSpeaker() && !listUser.isShowVideo()){
                    LogUtil.i(TAG, "user get mainSpeaker, startViewVideo:" + listUser.getUserId());
                    if(listUser.isVideoShare()){
                        startViewVideo(listUser.getUserId());
                    }else if(listUser.isPC() && listUser.getUmsUserId()>0){
                        CbTangUser boxUser = mUserListPresenter.getBoxUserByUmsId(listUser.getUmsUserId());
                        if(boxUser != null && boxUser.isVideoShare() && !boxUser.isShowVideo()){
                            LogUtil.i(TAG, "pc user is not sharing video, view box startViewVideo:" + listUser.getUserId());
                            startViewVideo(boxUser.getUserId());
                        }
                    }
                }
            }

            // A new main speaker gets a tip. If it is this user, a pending hand raise is removed
            // (posting CANCEL without an alert) and the user is unmuted. During a desktop share,
            // the change is remembered for when the share stops.
            if (listUser != null && !listUser.isRoleMainSpeaker() && user.isRoleMainSpeaker()) {
                mMeetingView.showTip(0, String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_become_main_speaker), user.getUserName()));
                if (user.getUserId() == getMyself().getUserId()) {
                    if (MainBusiness.getInstance().isHandupEnabled() && getMyself().hasHandupRole()) {
                        MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.CANCEL, false));
                    }
                    if (getMyself().isAudioMute()) {
                        LogUtil.i(TAG, "---> become speaker, unmute myself");
                        MainBusiness.getInstance().unMuteUser(getMyself().getUserId());
                    }
                }
                if (viewManager.isDesktopShowing()) {
                    speakerChangedWithDesktop = true;
                }
            }

            // Roles 6 to common loses host together with speaker, and master to common loses host.
            // A degrade this user asked for (degradedMySelf) skips the dialog once.
            if (user.getUserId() == getMyself().getUserId() && TangSdkApp.getmCmdLine().isMyConf()) {
                // The role-lost dialog applies only when the list holds a PC client with this
                // user's UMS id; each dialog path then rebuilds the list through
                // onLoseHostOrSpeakerRole.
                if (mUserListPresenter.getPCUserByUmsId(getMyself().getUmsUserId()) != null) {
                    if (listUser.getRoles() == 6 && user.getRoles() == CbTangUser.Role.ROLE_COMMON) {
                        showRolesLostDialog(true);
                        onLoseHostOrSpeakerRole();
                    } else if (listUser.getRoles() == CbTangUser.Role.ROLE_MASTER && user.getRoles() == CbTangUser.Role.ROLE_COMMON) {
                        if(degradedMySelf){
                            degradedMySelf = false;
                            LogUtil.i(TAG, "--> degrade, don't show dialog");
                        }else{
                            showRolesLostDialog(false);
                            onLoseHostOrSpeakerRole();
                        }
                    }
                }
            }
            // Menus are refreshed after every role change, whoever it concerns.
            mMeetingView.updateAudioBtnAndMenu(CbTangUser.PropertyChangeType.chgUserRoles);
        } else {
            // Custom role changes for self: hand-raise and speak state, permission to share video,
            // and permission to chat. Each is found by comparing the list copy (before) with the
            // callback user (after); with no list copy yet, no role counts as held before.
            if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserCustomizedRoles && user.getUserId() == getMyself().getUserId()) {
                CbTangUser listUser = mUserListPresenter.getUserById(user.getUserId());
                // Hand-raise events apply only when hand raising is on and this user has the
                // common role. No event is posted when both roles are held at once.
                if (MainBusiness.getInstance().isHandupEnabled() && getMyself().isRoleCommon()) {
                    boolean hasSpeakRole = user.hasSpeakRole();
                    boolean hasHandupRole = user.hasHandupRole();
                    boolean beforeSpeakRole = listUser != null && listUser.hasSpeakRole();
                    boolean beforeHandupRole = listUser != null && listUser.hasHandupRole();
                    // Example: before, handup held and speak not; now, neither. CANCEL is posted
                    // with the cancel message, and showHandupCancelAlert decides the alert. Losing
                    // the speak role instead forces the alert with the closed-by-host message.
                    if (hasHandupRole != beforeHandupRole || hasSpeakRole != beforeSpeakRole) {
                        if (hasSpeakRole && !hasHandupRole) {
                            EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.SPEAK));
                        } else if (hasHandupRole && !hasSpeakRole) {
                            EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.HANDING));
                        } else if (!hasSpeakRole && !hasHandupRole) {
                            HandupEvent event = new HandupEvent(HandupEvent.TYPE.CANCEL, showHandupCancelAlert);
                            if (listUser != null) {
                                if (listUser.hasHandupRole()) {
                                    event.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_cancle));
                                } else if (listUser.hasSpeakRole()) {
                                    event.setShowAlert(true);
                                    event.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_close_by_host));
                                }
                            }

                            EventBus.getDefault().post(event);
                        }
                    }
                }
                // Granting the share-video permission shows a toast only at status 1 and not to
                // the master. Revoking it also stops this user's own video.
                boolean before = listUser != null && listUser.hasShareVideoRole();
                boolean current = user.hasShareVideoRole();
                if (!before && current) {
                    if (meetingStatus == 1 && !user.isRoleMaster()) {
                        AlertManager.getInstance().showToast(TangSdkApp.getAppContext().getString(R.string.gnet_share_video_allow));
                    }
                    mMeetingView.updateAudioBtnAndMenu(null);
                } else if (before && !current) {
                    if (meetingStatus == 1) {
                        AlertManager.getInstance().showToast(TangSdkApp.getAppContext().getString(R.string.gnet_share_video_forbidden));
                    }
                    mMeetingView.updateAudioBtnAndMenu(null);
                    mMeetingView.stopShareMyVideo();
                }

                boolean chatBefore = listUser != null && listUser.hasChatRole();
                boolean chatCurrent = user.hasChatRole();
                if (!chatBefore && chatCurrent) {
                    EventBus.getDefault().post(new UserRoleEvent(true));
                } else if (chatBefore && !chatCurrent) {
                    EventBus.getDefault().post(new UserRoleEvent(false));
                }

            }
        }
        // Forwarded last, after all comparisons against the old list copy.
        mUserListPresenter.onUserPorpertyChanged(user);

    }

    /**
     * Records the up to two video ids now on screen with the list presenter, then rebuilds the
     * list.
     */
    private void onLoseHostOrSpeakerRole(){
        long[] ids = viewManager.getShowingVideoIds();
        if(ids[0] != -1){
            mUserListPresenter.addShowingVideoUserId(ids[0]);
        }
        if(ids[1] != -1){
            mUserListPresenter.addShowingVideoUserId(ids[1]);
        }
        mUserListPresenter.initUserList();
    }

    @Override
    public void setShowHandupCancelAlert(boolean showHandupCancelAlert){
        this.showHandupCancelAlert = showHandupCancelAlert;
    }

    @Override
    public void onCbUserAdded(CbTangUser user) {
        if (isUserDataReady) {
            LogUtil.i(TAG, "---> user add:" + gson.toJson(user));
            mUserListPresenter.addUser(user);
            if (canShowTip(user)) {
                String name = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_who_join_meeting), getShortName(user.getUserName()));
                mMeetingView.showTip(Constant.TIP_USER_ENTER, name);
            }
        }

    }

    @Override
    public void onCbUserRemoved(CbTangUser user) {
        LogUtil.i(TAG, "---> user remove:" + gson.toJson(user));
        if (user.getUserId() != MainBusiness.getInstance().getconfMyUserId()) {
            mUserListPresenter.removeUser(user);
            mMeetingView.onUserRemoved(user.getUserId());
            if (canShowTip(user)) {
                String name = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_who_leave_meeting), getShortName(user.getUserName()));
                mMeetingView.showTip(Constant.TIP_USER_LEFT, name);
            }
            if (user.isRoleMaster()) {
                onConfHostLeft();
            }
        }
    }

    private void onConfHostLeft(){
        LogUtil.i(TAG, "--> conf host left");
        if (currentRollCallDialog != null) {
            LogUtil.i(TAG, "--> conf host left, rollcall close");
            currentRollCallDialog.hide();
            currentRollCallDialog = null;
        }
    }

    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "MeetingPresenter, exitMeeting()");
        meetingStatus = 2;
        leaveConf();
    }

    @Override
    public void startShareMyViedo() {
        if (!hasAsked() && canShowNetworkTip()) {
            showMobileAlert(getMyself().getUserId(), new CallBack() {
                @Override
                public void positive() {
                    viewManager.shareMyVideo();
                    shareMyVideo = false;
                    CbTangUser user = mUserListPresenter.getUserById(getMyself().getUserId());
                    if (user != null) {
                        user.setShowVideo(true);
                        mUserListPresenter.notifyDataChanged(user.getUserId());
                    }
                }

                @Override
                public void negative() {
                    mMeetingView.setVideoBtnDisabled(false);
                    CbTangUser mySelf = getMyself();
                    if (mySelf != null && mySelf.isVideoShare()) {
                        MainBusiness.getInstance().stopVideoShare(mySelf.getUserId());
                        MainBusiness.getInstance().stopVideoPreview();
                    }
                }
            });
        } else {
            viewManager.shareMyVideo();
            shareMyVideo = false;
            CbTangUser user = mUserListPresenter.getUserById(getMyself().getUserId());
            if (user != null) {
                user.setShowVideo(true);
                mUserListPresenter.notifyDataChanged(user.getUserId());
            } else {
                LogUtil.i(TAG, "--> start share my video, user init not ready, add into videoIds");
                videoIds.add(getMyself().getUserId());
            }
            showCelluarTip();
        }

    }

    @Override
    public void stopShareMyVideo() {
        viewManager.stopMyVideo();
        shareMyVideo = false;
    }

    @Override
    public void multiCall(List<BeanCollection> phoneList) {
        if (phoneList != null){
            List<String> phones = new ArrayList<>();
            for (BeanCollection bean : phoneList){
                String phone = bean.getPhone().trim().replaceAll(" ", "");
                phones.add(phone);
                LogUtil.i(TAG,"pstn call : "+phone);
                LogUtil.i("TAG","Name: "+bean.getName());
            }
            MainBusiness.getInstance().pstnCall(phones);
        }
    }

    @Override
    public void startVoip() {
        LogUtil.i(TAG, "--> startVoip");
        if (!getMyself().isAudioVoip()) {
            MainBusiness.getInstance().startVoip();
        }
    }

    @Override
    public void startPstn() {
        LogUtil.i(TAG, "--> startPstn");
        MainBusiness.getInstance().pstnCall(getMyself().getUserId(), callNumber);
    }

    @Override
    public void onCbAudioPropertyChanged(CbAudioProperty newPropValue) {
        if (newPropValue.getChangeType() == CbAudioProperty.AudioPropertyChangeType.conferMuteStatus) {
            LogUtil.i(TAG, "confer mute status change:" + newPropValue.getConferMuteStatus());
            // Status 0 means not muted, so the view receives true for muted.
            mMeetingView.onConfMuteStatusChanged(newPropValue.getConferMuteStatus() != 0);

        } else if (newPropValue.getChangeType() == CbAudioProperty.AudioPropertyChangeType.devicePermission) {
            // Permission loss while joining (status 0) exits with call error 1. Later, VoIP stops,
            // and the alert shows only when no phone call is known or the phone is idle, so a mic
            // taken by a call raises no alert.
            boolean devicePermission = newPropValue.getDevicePermission();
            LogUtil.i(TAG, "device permission : " + devicePermission);
            if (!devicePermission) {
                if (meetingStatus == 0) {
                    mMeetingView.exitMeetingWithCallError(1, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_micro_error));
                } else {
                    MainBusiness.getInstance().stopVoip();
                    if (currentPhoneState == -1 || currentPhoneState == TelephonyManager.CALL_STATE_IDLE) {
                        mMeetingView.showPermissionAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_micro_error_info));
                    }
                }
            }
        } else if (newPropValue.getChangeType() == CbAudioProperty.AudioPropertyChangeType.loudSpeakerStatus) {
            LogUtil.i(TAG, "--> loudspeaker on : " + newPropValue.isLoudSpeakerStatus());
            mMeetingView.updateLoudspeakerStatus(newPropValue.isLoudSpeakerStatus());
        }
    }

    @Override
    public void onCbSpeakingNamesChanged(String speakingNames) {
        mMeetingView.showTip(Constant.TIP_SPEAKING_NAMES, speakingNames);
    }

    @Override
    public void onCbVideoInstanceAdded(Long userId) {
        LogUtil.i(TAG, "--> video add: " + userId);
        // Own video instances only mark the tip as shown.
        if (userId == MainBusiness.getInstance().getconfMyUserId()) {
            hasShowVideoTip = true;
        } else {
            if (!hasShowVideoTip) {
                mMeetingView.showVideoTip(false);
                hasShowVideoTip = true;
            }

            if (!isUserDataReady) {
                videoIds.add(userId);
            } else {
                CbTangUser user = MainBusiness.getInstance().getUserByID(userId);

                if(isReconnected){
                    if(videoUserIds[0] != -1 || videoUserIds[1] != -1){
                        if(userId == videoUserIds[0]){
                            startViewVideo(userId);
                            videoUserIds[0] = -1;
                        }else if(userId == videoUserIds[1]){
                            startViewVideo(userId);
                            videoUserIds[1] = -1;
                        }
                        return;
                    }else{
                        isReconnected = false;
                    }
                }
                // Main-speaker video is shown unless isHandled is set. During a desktop share it
                // is marked not shown and pushed later. When meetingStatus is not 1 it is queued
                // for onAudioAnimClosed. Otherwise it is shown directly or after the mobile-data
                // question.
                if (user.isRoleMainSpeaker()) {
                    if (isHandled) {
                        LogUtil.i(TAG, "--> isHandled, return");
                        return;
                    }
                    if (viewManager.isDesktopShowing()) {
                        LogUtil.i(TAG, "--> desktop is showing, needPushMainSpeakerVideo");
                        if (mUserListPresenter.getUserById(userId) != null) {
                            mUserListPresenter.getUserById(userId).setShowVideo(false);
                            mUserListPresenter.notifyDataChanged(userId);
                        }
                        needPushMainSpeakerVideo = true;
                    } else {
                        if(meetingStatus != 1){
                            LogUtil.i(TAG, "--> anim is showing, add into videoIds");
                            videoIds.add(userId);
                        }else {
                            if (hasAsked() || !canShowNetworkTip()) {
                                viewManager.showVideoView(userId);
                                // Users not yet in the list are recorded as showing video, so the
                                // list can mark them once it has them.
                                if (mUserListPresenter.getUserById(userId) == null) {
                                    mUserListPresenter.addShowingVideoUserId(userId);
                                } else {
                                    mUserListPresenter.getUserById(userId).setShowVideo(true);
                                    mUserListPresenter.notifyDataChanged(userId);
                                }
                                showCelluarTip();
                            } else {
                                showMobileAlert(userId, new CallBack() {
                                    @Override
                                    public void positive() {
                                        viewManager.showVideoView(userId);
                                        if (mUserListPresenter.getUserById(userId) == null) {
                                            mUserListPresenter.addShowingVideoUserId(userId);
                                        } else {
                                            mUserListPresenter.getUserById(userId).setShowVideo(true);
                                            mUserListPresenter.notifyDataChanged(userId);
                                        }
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });
                            }
                        }
                    }
                } else if(user.isBox() && user.getUmsUserId() > 0){
                    // A box client's video is shown when it shares the main speaker's UMS id and
                    // the main speaker shares no video of their own. Other users' video is never
                    // shown automatically.
                    CbTangUser speaker = mUserListPresenter.getMainSpeaker();
                    if(speaker !=null && !speaker.isVideoShare() && speaker.getUmsUserId() == user.getUmsUserId()){
                        LogUtil.i(TAG, "--> box user's other client is speaker, show video:" + user.getUserId());
                        if(meetingStatus != 1){
                            LogUtil.i(TAG, "--> anim is showing, add into videoIds");
                            videoIds.add(userId);
                        }else{
                            if (viewManager.isDesktopShowing()) {
                                LogUtil.i(TAG, "--> desktop is showing, needPushMainSpeakerVideo");
                                mUserListPresenter.getUserById(userId).setShowVideo(false);
                                mUserListPresenter.notifyDataChanged(userId);
                                needPushMainSpeakerVideo = true;
                            }else{
                                startViewVideo(userId);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCbVideoInstanceRemoved(Long userId) {
        LogUtil.i(TAG, "--> video remove: " + userId);
        CbTangUser user = mUserListPresenter.getUserById(userId);
        if (user != null && (userId != MainBusiness.getInstance().getconfMyUserId() || user.isVideoShare())) {
            viewManager.removeVideoView(userId);
        }
    }

    public void stopViewVideo(long userId) {
        viewManager.removeVideoView(userId);
    }

    /**
     * Shows a user's video directly, or after the mobile-data question when it is needed. The user
     * must already be in the list presenter, because its entry is updated without a null check.
     */
    public void startViewVideo(final long userId) {
        if (hasAsked() || !canShowNetworkTip()) {
            viewManager.showVideoView(userId);
            mUserListPresenter.getUserById(userId).setShowVideo(true);
            mUserListPresenter.notifyDataChanged(userId);
        } else {
            showMobileAlert(userId, new CallBack() {
                @Override
                public void positive() {
                    viewManager.showVideoView(userId);
                    mUserListPresenter.getUserById(userId).setShowVideo(true);
                    mUserListPresenter.notifyDataChanged(userId);
                }

                @Override
                public void negative() {
                }
            });
        }
    }

    /**
     * Only one question is open at a time; later requests just add their id to tempVideoIds, and
     * their callbacks never run. Example: asking for 5, then a request for 8 → Yes shows 8 if it
     * still shares video, then runs 5's positive. When no question is needed, nothing happens.
     */
    private void showMobileAlert(final long userId, final CallBack callBack) {
        synchronized (this) {
            if (showingAsk) {
                tempVideoIds.add(userId);
                return;
            }
            if (!hasAsked() && canShowNetworkTip()) {
                showingAsk = true;
                QsAlertDialog dialog = new QsAlertDialog.Builder(mMeetingView.getContext()).setTitle("").setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_video_flow_message)).setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_video_flow_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showingAsk = false;
                        tempVideoIds.clear();
                        CbTangUser user = mUserListPresenter.getUserById(userId);
                        if (user != null && user.isRoleMainSpeaker()) {
                            // Declining for the main speaker sets isHandled, so later main-speaker
                            // video is not pushed again.
                            isHandled = true;
                        }
                        callBack.negative();
                    }
                }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_video_flow_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Yes is stored, so no later video asks again, including in later
                        // sessions.
                        setAsked();
                        showingAsk = false;
                        int size = tempVideoIds.size();
                        CbTangUser user;
                        for (int i = 0; i < size; i++) {
                            user = mUserListPresenter.getUserById(tempVideoIds.get(i));
                            if (user == null || !user.isVideoShare()) {
                                continue;
                            }
                            viewManager.showVideoView(tempVideoIds.get(i));
                            break;
                        }
                        tempVideoIds.clear();
                        callBack.positive();
                    }
                }).create();
                // Not cancelable, so the user must answer and one of the two callbacks runs.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * The tip needs mobile data. It shows again until the data question has been answered Yes at
     * least once.
     */
    private void showCelluarTip(){
        synchronized (this) {
            if (canShowNetworkTip() && canShowCellularTip()) {
                mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_use_cellular_tip_msg));
                setHasShowCellularTip(true);
            }
        }
    }

    /**
     * Does nothing without a current activity. On confirm, if the user is away from
     * MeetingActivity with an InvitationActivity on the stack, the activities above
     * MeetingActivity are cleared.
     */
    private void showRolesLostDialog(boolean hasSpeakerRole) {
        LogUtil.i(TAG, "---> showRolesLostDialog, speaker:" + hasSpeakerRole);
        final Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null) {
            QsAlertDialog.Builder builder = new QsAlertDialog.Builder(activity);
            String message = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_lost_host_msg);
            if (hasSpeakerRole) {
                message = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_lost_host_speaker_msg);
            }
            QsAlertDialog dialog = builder.setTitle("").setMessage(message).setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!(activity instanceof MeetingActivity) && ActivityManager.getInstance().hasActivity(InvitationActivity.class)) {
                        ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                    }
                }
            }).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            AlertManager.getInstance().showDialog(dialog, -1);
        }
    }

    @Override
    public void onCbVideoServiceReadyChanged(Boolean isServiceReady) {
        LogUtil.i(TAG, "--> video onCbVideoServiceReadyChanged: " + isServiceReady);
    }

    @Override
    public void onCbVideoInstancePropertyChanged(CbVideoPropertyChanged param) {
        LogUtil.i(TAG, "--> video onCbVideoInstancePropertyChanged: " + gson.toJson(param));
        String propName = param.getPropName();
        if(propName.contains("showdataready")){
            if(param.getNewValue() == 1){
                viewManager.showVideo(param.getUserId());
            }
        }else if(propName.contains("channelAuthError")){
            if(param.getNewValue() == 1){
                final long userId = param.getUserId();
                QsAlertDialog.Builder builder = new QsAlertDialog.Builder(mMeetingView.getContext());
                String message = TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error);
                QsAlertDialog dialog = builder.setTitle("").setMessage(message).setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewManager.removeVideoView(userId);
                        dialog.dismiss();
                    }
                }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error_reconnect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewManager.removeVideoView(userId);
                        viewManager.showVideoView(userId);
                    }
                }).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                AlertManager.getInstance().showDialog(dialog, -1);
            }
        }
    }

    @Override
    public void leaveConf() {
        MainBusiness.getInstance().leaveConf();
        removeAllSink();
    }

    @Override
    public void endConf() {
        MainBusiness.getInstance().endConf();
        removeAllSink();
    }

    /**
     * Detaches the audio, media and user sinks; it is used by leave, end and the join, leave and
     * end timeouts.
     */
    private void removeAllSink(){
        MainBusiness.getInstance().removeSinkAudio(this);
        MainBusiness.getInstance().removeSinkMedia(this);
        MainBusiness.getInstance().removeSinkUser(this);
    }

    @Override
    public void onCbConfLeft(TANG_LEFTCONF_REASON param) {
        LogUtil.i(TAG, "Leave the meeting："+param);
        if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT) {
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.LEAVE);
                mMeetingStatusCallBack.onCallback(temp);
            }
            meetingStatus = 3;
            mMeetingView.closePage();
        }else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTENDMEETING){
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.HOST_END_MEETING);
                mMeetingStatusCallBack.onCallback(temp);
            }
            meetingStatus = 3;
            if (!needShowMeetingEndAlert) {
                mMeetingView.closePage();
            }else {
                mMeetingView.showConfLeftAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_already_end), TangSdkApp.getAppContext().getString(R.string.gnet_sure));
            }
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTKICKOUT) {
            meetingStatus = 3;
            mMeetingView.showConfLeftAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_exit_by_host), TangSdkApp.getAppContext().getString(R.string.gnet_sure));
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_UNKNOWN) {
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_SERVERSTOPPED) {
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) {
            // Repeated disconnect reports, including those from onNetworkDisconnect, act only once
            // per outage.
            if(meetingStatus == 4){
                LogUtil.i(TAG,"--> net is disconnect, return");
                return;
            }
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.OFFLINE);
                mMeetingStatusCallBack.onCallback(temp);
            }
            LogUtil.i(TAG, "onConfLeft reason: network disconnect.");
            mMeetingView.showTip(Constant.TIP_NETWORK_FAIL,"");
            mMeetingView.onMeetingStateChanged(4);
            meetingStatus = 4;
            // stopAllVideo returns the two shown ids, which reconnect then restores.
            videoUserIds = viewManager.stopAllVideo();
            if(currentRollCallDialog!=null){
                currentRollCallDialog.hide();
                currentRollCallDialog = null;
            }
            // Both flags are cleared so the reconnected session rebuilds the list and gates
            // onCbSessionCreated again.
            isUserDataReady = false;
            isConfDataReady = false;
        }
    }

    @Override
    public void onCbConfEnded(TANG_LEFTCONF_REASON param) {
        LogUtil.i(TAG, "break up："+param);
        if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT) {
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.END);
                mMeetingStatusCallBack.onCallback(temp);
            }
            meetingStatus = 3;
            mMeetingView.closePage();
        }else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTENDMEETING){
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.HOST_END_MEETING);
                mMeetingStatusCallBack.onCallback(temp);
            }
            meetingStatus = 3;
            // Called only to refresh the cached mySelf.
            getMyself();
            if (!needShowMeetingEndAlert) {
                mMeetingView.closePage();
            }else {
                mMeetingView.showConfLeftAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_already_end), TangSdkApp.getAppContext().getString(R.string.gnet_sure));
            }
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTKICKOUT) {
            meetingStatus = 3;
            mMeetingView.showConfLeftAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_exit_by_host), TangSdkApp.getAppContext().getString(R.string.gnet_sure));
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_UNKNOWN) {
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_SERVERSTOPPED) {
        } else if(param == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) {
            if (mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<>();
                temp.setReturn(true,0,"",TangInterface.MeetingStatus.OFFLINE);
                mMeetingStatusCallBack.onCallback(temp);
            }
            LogUtil.i(TAG, "onConfEnd reason: network disconnect.");
            mMeetingView.showTip(Constant.TIP_NETWORK_FAIL,"");
        }
    }

    @Override
    public void onNetworkDisconnect() {
        onCbConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT);
    }

    @Override
    public void setNeedShowMeetingEndAlert(boolean need) {
        this.needShowMeetingEndAlert = need;
    }


    @Override
    public void onCbDesktopViewStarted(CbDesktopViewStarted param) {
        LogUtil.i(TAG, "---> desktop view start : " + gson.toJson(param));
        actionListener.closeUserList(true);

        viewManager.startViewDesktop();
        if(meetingStatus == 1) {
            showCelluarTip();
        }
    }

    @Override
    public void onCbDesktopShareStarted(Long shareUserId) {
        LogUtil.i(TAG, "---> desktop share start : " + shareUserId);
        if (getMyself() != null && getMyself().isVideoShare()) {
            LogUtil.i(TAG, "--> my video is sharing when desktop share start");
            shareMyVideo = true;
        }
        viewManager.onDesktopShared(true);
        if(meetingStatus == 1) {
            mMeetingView.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        if(meetingStatus == 2){
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("---> session error : messageId:").append(pErrorInfo.getMessageID()).append(", sessionType:").append(pErrorInfo.getSessionType()).append(", statusCode:").append(pErrorInfo.getStatusCode()).append(", description:").append(pErrorInfo.getDescription());
        LogUtil.i(TAG, sb.toString());

        if(pErrorInfo.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO){
            CbTangUser mySelf = getMyself();
            if (meetingStatus == 1) {
                // At status 1, a failed call to this user's mobile or calling number, with audio
                // closed and no VoIP switch under way, is a failed PSTN call. A known status code
                // is formatted into the message; otherwise a generic one is used. Errors for other
                // numbers go to the list presenter.
                if (!mySelf.isAudioOpen() && (pErrorInfo.getDescription().equals(mySelf.getMobile()) || pErrorInfo.getDescription().equals(mMeetingView.getCallingNumber())) && !isStartingVoip) {
                    LogUtil.i("LEOXU", "meeting pErrorInfo.getDescription() ==>" + pErrorInfo.getStatusCode());
                    String statusCode = pErrorInfo.getStatusCode();
                    String errMsg = SessionError.PHONE_CALL_FAIL_MSG.get(pErrorInfo.getStatusCode());
                    if(TextUtils.isEmpty(errMsg)){
                        errMsg = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_call_failed);
                    }else{
                        errMsg = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_num_error), errMsg);
                    }
                    mMeetingView.hidePstnChanging();
                    // A call switched from VoIP falls back to VoIP with a tip, while a call with
                    // no prior audio reopens the audio chooser. Conference-full codes are passed
                    // through unformatted.
                    if(callMode == Constant.CALL_MODE_FROM_VOIP){
                        if(SessionError.isConfFull(statusCode)){
                            mMeetingView.showTip(Constant.TIP_PHONE_CALL_FAILED, statusCode);
                        }else {
                            mMeetingView.showTip(Constant.TIP_PHONE_CALL_FAILED, String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_retry), errMsg));
                        }
                        startVoip();
                    } else if(callMode == Constant.CALL_MODE_FROM_NONE){
                        if(SessionError.isConfFull(statusCode)){
                            mMeetingView.showAudioChoose(true, statusCode);
                        }else {
                            mMeetingView.showAudioChoose(true,String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_rechoose), errMsg));
                        }
                    }
                    StatUtil.trackPSTNCallEvent(pErrorInfo.getStatusCode());
                } else {
                    mUserListPresenter.onSessionErrorHandle(pErrorInfo.getStatusCode(), pErrorInfo.getDescription());
                }
            } else if (meetingStatus == 0) {
                // While joining (status 0), only an error for callNumber counts. It ends the stat
                // events with the status code and exits with call error 2.
                if (pErrorInfo.getDescription().equals(callNumber)) {
                    String errMsg = SessionError.PHONE_CALL_FAIL_MSG.get(pErrorInfo.getStatusCode());
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_call_failed);
                    } else {
                        errMsg = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_num_error), errMsg);
                    }
                    StatUtil.trackEnterMeetingEventEnd(pErrorInfo.getStatusCode());
                    StatUtil.trackJoinMeetingEventEnd(pErrorInfo.getStatusCode());

                    LogUtil.i("LEOXU", "joining pErrorInfo.getDescription() ==>" + pErrorInfo.getStatusCode());
                    String statusCode = pErrorInfo.getStatusCode();
                    if (SessionError.isConfFull(statusCode)) {
                        mMeetingView.exitMeetingWithCallError(2, statusCode);
                    } else {
                        mMeetingView.exitMeetingWithCallError(2, String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_retry), errMsg));
                    }
                    StatUtil.trackPSTNCallEvent(pErrorInfo.getStatusCode());
                }
            }
        }
    }

    @Override
    public void onCbDesktopShareStopped(Long shareUserId) {
        LogUtil.i(TAG, "---> desktop share stop : " + shareUserId);
        long[] videos = viewManager.getVideoListWithDesktop();
        LogUtil.i(TAG,"--> videos:"+videos.toString());
        viewManager.onDesktopShared(false);
        if(needPushMainSpeakerVideo || speakerChangedWithDesktop){
            if(isMainSpeakerSharingVideo()){
                CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
                if(mainSpeaker != null && !mainSpeaker.isShowVideo()){
                    LogUtil.i(TAG, "---> add mainSpeaker's id");
                    videos[0] = mainSpeaker.getUserId();
                }
            }else{
                CbTangUser boxUser = getMainSpeakerBoxUser();
                if(boxUser != null && boxUser.isVideoShare() && !boxUser.isShowVideo()){
                    LogUtil.i(TAG, "---> add mainSpeaker's box user's id");
                    videos[0] = boxUser.getUserId();
                }
            }
            needPushMainSpeakerVideo = false;
        }
        // Walks the slots while fewer than two videos are on screen; slot 1 restarts the own share
        // when one was running. Example: {12, 0, 15, 0} with shareMyVideo shows 12, restarts the
        // own share, then shows 15 only if the count is still below 2.
        for (int i = 0; i < 4 && viewManager.getVideoCount() < 2; i++) {
            if (i == 1 && shareMyVideo) {
                LogUtil.i(TAG, "--> start share my video after desktop share stop");
                startShareMyViedo();
            }else{
                long id = videos[i];
                if(id>0) {
                    CbTangUser user = mUserListPresenter.getUserById(id);
                    if(user != null && user.isVideoShare() && !user.isShowVideo()){
                        LogUtil.i(TAG, "---> start view video: " + videos[i] + ", index :" + i);
                        startViewVideo(videos[i]);
                    }
                }
            }

        }
        // Free rotation with any video on screen, portrait otherwise.
        if (viewManager.getVideoCount() > 0) {
            mMeetingView.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            mMeetingView.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    private void showBoxUserVideo(){
        CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
        if(mainSpeaker != null){
            CbTangUser boxUser = mUserListPresenter.getBoxUserByUmsId(mainSpeaker.getUmsUserId());
            if(boxUser.isVideoShare() && !boxUser.isShowVideo()){
                startViewVideo(boxUser.getUserId());
            }
        }
    }

    /**
     * Returns null when no main speaker is known.
     */
    private CbTangUser getMainSpeakerBoxUser(){
        CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
        if(mainSpeaker != null){
            return mUserListPresenter.getBoxUserByUmsId(mainSpeaker.getUmsUserId());
        }
        return null;
    }

    private boolean isMainSpeakerVideoNotShowing(){
        CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
        return mainSpeaker!=null && mainSpeaker.isVideoShare() && !mainSpeaker.isShowVideo();
    }

    private boolean isMainSpeakerSharingVideo(){
        CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
        return mainSpeaker != null && mainSpeaker.isVideoShare();
    }

    private boolean isSameAccountWithMainSpeaker(long userId){
        CbTangUser mainSpeaker = mUserListPresenter.getMainSpeaker();
        CbTangUser user = mUserListPresenter.getUserById(userId);
        return mainSpeaker != null && user !=null && mainSpeaker.getUmsUserId() == user.getUmsUserId();
    }

    public void muteAll() {
        LogUtil.d("", "mute all");
        MainBusiness.getInstance().muteAll();
    }

    public void unMuteAll() {
        LogUtil.d("", "unmute all");
        MainBusiness.getInstance().unMuteAll();
    }

    @Override
    public void onCbDocShareStarted(Integer sessionId) {
        LogUtil.i(TAG, "---> doc share start : " + sessionId);
        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_share_word_message));
    }

    @Override
    public void onCbWhiteboardStarted(Integer sessionId) {
        Log.d(TAG,"---> whiteboard share start : " + sessionId);
        LogUtil.i(TAG, "---> whiteboard share start : " + sessionId);
        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_share_whiteboard_message));
    }

    public void closeUserList() {
        actionListener.closeUserList(false);
    }

    /**
     * Falls back to the last known self when MainBusiness returns null; it is null only if self
     * was never obtained.
     */
    public CbTangUser getMyself() {
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        if (user != null) {
            mySelf = user;
        }
        return mySelf;
    }

    @Override
    public void onAudioAnimClosed() {
        StatUtil.trackEnterMeetingEventEnd("00000");
        StatUtil.trackJoinMeetingEventEnd("00000");
        AlertManager.getInstance().check();

        checkRollcallStatus(true);

        if (videoIds.size() > 0) {
            // Copied and cleared first, because a replay can queue the id again.
            List<Long> list = new ArrayList<>();
            for (long id : videoIds) {
                list.add(id);
            }
            videoIds.clear();
            for (long id : list) {
                onCbVideoInstanceAdded(id);
            }
        }
        if (viewManager.isDesktopShowing()) {
            mMeetingView.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            showCelluarTip();
        }

        // A trial user who is master sees the trial alert once; "isTrailUserAsked" persists that
        // it was shown.
        if (getMyself() != null && LoginContext.getInstance().isTrailUser() && getMyself().isRoleMaster()) {
            boolean isAsked = (boolean) SharedUtils.get(TangSdkApp.getAppContext(), "isTrailUserAsked", false);
            if (!isAsked) {
                mMeetingView.showTrailUserAlert();
                SharedUtils.put(TangSdkApp.getAppContext(), "isTrailUserAsked", true);
            }
        }

        // audioType 3 offers a dial-in, which starts callin on the positive button.
        if (audioType == 3) {
            QsAlertDialog dialog = new QsAlertDialog.Builder(mMeetingView.getContext()).setTitle("").setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_callin_msg)).setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_callin_positive), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callin();
                }
            }).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    @Override
    public void callin() {
        MeetingInfoResp meetingInfo = SpfUtil.getInstance(mMeetingView.getContext()).getMeetingInfoData();
        if (meetingInfo != null) {
            String accessNum;
            if (meetingInfo.getAccessNumList().size() > 0) {
                accessNum = meetingInfo.getAccessNumList().get(0).getNumber();
            } else {
                accessNum = "";
            }
            String pcode;
            if (TangSdkApp.getmCmdLine().isMyConf()) {
                pcode = meetingInfo.getPcode1();
            } else {
                pcode = meetingInfo.getPcode2();
            }
            TangSdkApp.getmCmdLine().getPinCode();
            if (!TextUtils.isEmpty(accessNum) && !TextUtils.isEmpty(pcode)) {
                if (ActivityCompat.checkSelfPermission(mMeetingView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.i(TAG, "--> callin , no phone call permission");
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("tel:").append(accessNum).append(",");
                    if (SystemUtils.checkIsMiuiRom()) {
                        sb.append(",");
                    }
                    sb.append(pcode);
                    String number = sb.toString();
                    LogUtil.i(TAG, "--> callin ," + accessNum);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                    mMeetingView.getContext().startActivity(intent);
                }
            }

        }
    }

    /**
     * In a muted conference, the hand-raise or mute-all alert is shown. Otherwise, at 10 or more
     * users with status 1, the self-mute alert is offered.
     */
    private void showConfEnterTips() {

        if (MainBusiness.getInstance().isConferMute()) {
            if (MainBusiness.getInstance().isHandupEnabled()) {
                mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_open), R.drawable.gnet_ic_handup);
                EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.ON));
                if (!getMyself().isAudioOpen()) {
                    EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.DISABLE));
                }
            } else {
                mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute_all));
            }
        } else {
            if (currentUserNumber >= 10 && meetingStatus == 1) {
                LogUtil.i(TAG,"onAudioAnimClosed, showSelfMuteAlert()");
                showSelfMuteAlert();
            }
        }
    }

    /**
     * Reconnect checks pass false, so the entry tips appear only on first entry.
     */
    private void onRollcallChecked(boolean showOtherTip){
        if(showOtherTip){
            showConfEnterTips();
        }
    }

    /**
     * Reads the roll-call data. If roll call is open, the server is asked whether this
     * user already signed, and the dialog is shown only if not. Every path ends in
     * onRollcallChecked exactly once, so the entry tips are never skipped. A non-numeric time
     * field throws here.
     */
    private void checkRollcallStatus(final boolean showOtherTip) {
        final String info = MainBusiness.getInstance().getCustomizedData(Constant.ROLLCALL_STATUS);
        if(!TextUtils.isEmpty(info)){
            final String[] arr = info.split("\\|");
            if(arr.length == 3){
                String status = arr[2];
                long startTime = Long.parseLong(arr[0]);
                Integer.parseInt(arr[1]);
                if(TextUtils.equals("1", status)){
                    RollCallReq req = new RollCallReq();
                    req.setOpenRollcallTime(String.valueOf(startTime));
                    req.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
                    req.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), LoginContext.getInstance().getEmail(), LoginContext.getInstance().getMobile());
                    req.setUserId(TangSdkApp.getmCmdLine().getHuid());
                    req.setConferenceId(TangSdkApp.getmCmdLine().getCid());
                    // Shows the dialog only when the server answers status "1" with the user
                    // unsigned, using the server's current time; failures only log.
                    HttpMethods.getInstance().getAttendeeSign(req, new BaseSubscriber<AttendeeSignResp>() {
                        @Override
                        public void onSuccess(AttendeeSignResp resp) {
                            LogUtil.i(TAG, "---> s:"+gson.toJson(resp));
                            if(TextUtils.equals("1", resp.getStatus())){
                                if(resp.getIsSign() == 0){
                                    rollCall(info, resp.getCurrentTime());
                                }
                            }
                            onRollcallChecked(showOtherTip);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i(TAG, "---> getAttendeeSign fail, code="+code+", errMsg:"+msg);
                            onRollcallChecked(showOtherTip);
                        }
                    });
                }else{
                    onRollcallChecked(showOtherTip);
                }
            }else{
                onRollcallChecked(showOtherTip);
            }
        }else {
            onRollcallChecked(showOtherTip);
        }
    }

    @Override
    public void onUserNumberChanged(int number) {
        currentUserNumber = number;
        LogUtil.i(TAG,"onUserNumberChanged, number="+number+", meetingStatus="+meetingStatus);
        if(meetingStatus == 1 && !MainBusiness.getInstance().isConferMute() && number >= 10) {
            LogUtil.i(TAG,"onUserNumberChanged, showSelfMuteAlert()");
            showSelfMuteAlert();
        }
    }

    /**
     * Shown at most once per presenter, and only to a common-role user with audio open and
     * unmuted.
     */
    private void showSelfMuteAlert(){
        synchronized (this){
            if(!hasShowSelfMuteTip && getMyself().isRoleCommon() && getMyself().isAudioOpen() && !getMyself().isAudioMute()){
                mMeetingView.showSelfMuteAlert();
                hasShowSelfMuteTip = true;
            }
        }
    }

    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        currentPhoneState = state;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtil.i(TAG, "---> phone state idle : " + incomingNumber);
                if(audioType == 1 && needStartVoip ){
                    LogUtil.i(TAG, "---> start voip");
                    MainBusiness.getInstance().startVoip();
                    needStartVoip = false;
                }else if(preState == TelephonyManager.CALL_STATE_OFFHOOK && hasRinging && callMode != Constant.CALL_MODE_TO_VOIP){
                    LogUtil.i(TAG, "--> hang up phone, exit meeting");
                    exitMeeting();
                }
                preState = TelephonyManager.CALL_STATE_IDLE;
                hasRinging = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtil.i(TAG, "---> phone state ringing : " + incomingNumber);
                preState = TelephonyManager.CALL_STATE_RINGING;
                hasRinging = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtil.i(TAG, "---> phone state offhook : " + incomingNumber);
                actionListener.closeAudioAnim();
                // During a disconnect off Wi-Fi, the disconnected state is pushed to the view
                // again.
                if(meetingStatus == 4 && !NetworkUtil.isWifi(mMeetingView.getContext())){
                    mMeetingView.onMeetingStateChanged(4);
                }
                final CbTangUser myself = getMyself();
                if(audioType == 1 && myself != null && myself.isAudioVoip()){
                    LogUtil.i(TAG, "---> stop voip");
                    MainBusiness.getInstance().stopVoip();
                    needStartVoip = true;
                }
                if(!needStartVoip && meetingStatus != 4){
                    if(preState == TelephonyManager.CALL_STATE_RINGING){
                        mMeetingView.showPopupWindow();
                    }
                }
                preState = TelephonyManager.CALL_STATE_OFFHOOK;
                break;
        }
    }

    /**
     * Keeps up to two numbers. A new number fills the first empty slot, or else overwrites the
     * second: with "A" and "B" stored, "C" replaces "B". A number already stored is skipped.
     */
    private void savePhoneNumber(){
        LogUtil.i(TAG, "--> try save phone number");
        LogUtil.i(TAG,"--> save phone number : "+callNumber);
        String firstPhone = ConferenceContext.getInstance().getTempPhone();
        String secondPhone = ConferenceContext.getInstance().getTempSecondPhone();
        if(!TextUtils.equals(callNumber,firstPhone) && !TextUtils.equals(callNumber,secondPhone)){
            if(TextUtils.isEmpty(firstPhone)){
                ConferenceContext.getInstance().setTempPhone(callNumber);
            }else if(TextUtils.isEmpty(secondPhone)){
                ConferenceContext.getInstance().setTempSecondPhone(callNumber);
            }else{
                ConferenceContext.getInstance().setTempSecondPhone(callNumber);
            }
        }
    }

    @Override
    public void setChangingVoip() {
        isStartingVoip = true;
    }

    @Override
    public void setMeetingStatus(int meetingStatus) {
        if(this.meetingStatus != 4){
            this.meetingStatus = meetingStatus;
        }
    }

    @Override
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public void setCallMode(int mode) {
        this.callMode = mode;
    }

    public int getCallMode() {
        return callMode;
    }

    /**
     * Tips show in meetings of 15 or fewer users, and for non-common roles in larger ones.
     */
    private boolean canShowTip(CbTangUser user) {
        if (user == null) {
            return false;
        } else if (mUserListPresenter.getUserSize() <= 15 || !user.isRoleCommon()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the app enables network tips and the device is on a mobile network.
     */
    private boolean canShowNetworkTip() {
        if (TangSdkApp.isShowNetworkTip() && (NetworkUtil.isMobile(mMeetingView.getContext()))) {
            return true;
        }
        return false;
    }

    /**
     * Stored in shared preferences, so an answer carries over to later meetings.
     */
    private boolean hasAsked() {
        return (boolean) SharedUtils.get(mMeetingView.getContext(), "netAsked", false);
    }

    private void setAsked() {
        SharedUtils.put(mMeetingView.getContext(), "netAsked", true);
    }

    @Override
    public int getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * Names longer than 7 characters keep 7 and gain "...": "Alexandra" becomes "Alexand...".
     */
    private String getShortName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 7) {
            name = name.substring(0, 7) + "...";
        }
        return name;
    }

    private void setHasShowCellularTip(boolean hasShowCellularTip) {
        this.hasShowCellularTip = hasShowCellularTip;
    }

    private boolean canShowCellularTip() {
        return canShowNetworkTip() && !(hasShowCellularTip && hasAsked());
    }

    /**
     * Set before this user steps down from master, so the role-lost dialog is skipped once.
     */
    public void setDegradedMySelf(boolean degrade) {
        this.degradedMySelf = degrade;
    }

    /**
     * Outcome of the mobile-data question: positive after Yes, negative after No.
     */
    public interface CallBack {
        void positive();

        void negative();
    }
}
