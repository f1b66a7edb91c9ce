/*
 * Drives the in-meeting screen: the top and bottom bars, the tip strip, the video control buttons,
 * the exit and phone-number popup menus, and the prompts and dialogs. User input goes to the
 * presenter and to the MainBusiness singleton, and the results come back through presenter
 * callbacks and EventBus events that redraw the views. onCreate creates the handler and retains
 * the instance. onCreateView then looks up the views, builds the bar animators, wires the
 * listeners and registers on EventBus, and it must run in that order. Several flags are shared
 * between the callbacks and the handler runnables: isBarShowing, isNetDisconnected, isReconnecting
 * and pstnChaneShowing. They decide when the bars slide, when reconnect attempts repeat, and
 * whether alerts are shown or held back.
 */
package com.cydelix.tangmeeting.meeting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.components.TouchImageView;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.meeting.call.PhoneCallActivity;
import com.cydelix.tangmeeting.meeting.list.UserListFragment;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;
import com.cydelix.tangmeeting.meeting.menu.HandupItem;
import com.cydelix.tangmeeting.meeting.menu.LoudspeakerItem;
import com.cydelix.tangmeeting.meeting.menu.MuteItem;
import com.cydelix.tangmeeting.meeting.menu.SwitchAudioItem;
import com.cydelix.tangmeeting.meeting.menu.VideoItem;
import com.cydelix.tangmeeting.meeting.video.VideoControlButton;
import com.cydelix.tangmeeting.meeting.video.ViewManager;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.rxbus.event.VideoBtnCtrlEvent;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.AndroidVersion;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.PermState;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Acts as the view side of MeetingContract, and as the single click listener for several bar
 * items, which onClick tells apart by view id.
 */
public class MeetingFragment extends Fragment implements MeetingContract.View, View.OnClickListener {

    private static final String TAG = "tangphone";

    /**
     * Static nested, so it holds no implicit reference to the fragment, and it holds the fragment
     * only weakly; it defines no message handling, so the fragment uses it only to post runnables
     * on the looper of the thread that built it in onCreate.
     */
    static class MeetingHandler extends Handler {
        WeakReference<Fragment> mFragmentReference;
        MeetingHandler(Fragment fragment) {
            mFragmentReference = new WeakReference<Fragment>(fragment);
        }
    }

    private View mRootView;
    private LinearLayout mTopBar;
    private LinearLayout mBottomBar;
    //底部menu
    private LoudspeakerItem loudSpeakerBtn;
    private VideoItem videoBtn;
    private SwitchAudioItem switchAudioBtn;
    private MuteItem muteBtn;
    private HandupItem handupItem;

    //参会信息
    private TextView mSpeakingList, mTipNormalText, mTipPhoneCallErrText, mTipWarning;
    private LinearLayout mTipContainer;
    private ImageView mUserListBtn, mBtnMinimize;
    private View mExitMeetingBtn;
    //视频
    private VideoControlButton leftVideoBtn, rightVideoBtn;
    private RelativeLayout videoViewTop, videoViewBottom;
    private RelativeLayout mediaContainer;
    private TouchImageView desktopView;

    private PopupMenu mExitMeetingMenu, exchangePhonePopupMenu;
    private AudioPopupMenu mAudioMenu;

    private UserListPresenter userListPresenter;

    private MeetingContract.Presenter mPresenter;

    /**
     * Runs the bar-hide, tip-hide and reconnect runnables; it is created in onCreate, so nothing
     * may post to it before then.
     */
    private Handler handler;
    /**
     * Cast from the host activity in both onCreate and onCreateView, so a host that is not a
     * MeetingActivity fails with ClassCastException.
     */
    private MeetingActivity mContext;
    private ViewManager mViewManager;

    /**
     * Index 0 hides the top bar and 1 hides the bottom bar; 2 and 3 show them again. Only 0 and 2
     * get end listeners, so isBarShowing follows the top bar's animation.
     */
    private ObjectAnimator[] animators = new ObjectAnimator[4];
    /**
     * Pixel distances the bars slide, set in initData from 80dp and 90dp; at density 3 the top bar
     * moves 240px.
     */
    private int barHeight, bottomBarHeight, bottomImgHeight;
    /**
     * Starts true because the bars are laid out visible; it changes only when a show or hide
     * animation ends, so while one runs it still holds the old value.
     */
    private boolean isBarShowing = true;
    /**
     * Mirrors the last value passed to updateLoudspeakerStatus; onClick reads it to decide whether
     * a tap enables or disables the speaker.
     */
    private boolean loudSpeakerOn = false;
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * isNetDisconnected is set by meeting state 4 and cleared by state 5; while it is set, mute,
     * loudspeaker and video taps do nothing and showTip returns early. isReconnecting stops a
     * second reconnect attempt from starting while one is pending.
     */
    private boolean isNetDisconnected = false, isReconnecting = false;

    /**
     * Last number dialed for phone audio; it is passed to the presenter and returned by
     * getCallingNumber.
     */
    private String callingNumber;
    /**
     * Cache refreshed by getMyself, so the last known user stays available when MainBusiness has
     * none.
     */
    private CbTangUser mySelf = null;
    /**
     * Request code for PhoneCallActivity; onActivityResult acts only on results that carry it.
     */
    private int callReqCode = 0x101;
    private boolean disableVideoBtn = false;

    /**
     * 底部条/状态信息条自动隐藏
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked at run time because a tap may already have hidden the bars in the three
            // seconds since the post.
            if(isBarShowing) {
                hideBar();
            }
        }
    };

    /**
     * Makes the automatic closing of the user list happen only the first time video appears, not
     * every time the video count rises from zero again.
     */
    private boolean closed = false;

    /**
     * Timeout for a single reconnect attempt started by a tap on the warning or by returning
     * connectivity. It is posted ten seconds later; if the meeting is still disconnected by then,
     * the warning text goes back to the error message and another attempt is allowed.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if(isNetDisconnected) {
                updateTipWarning(false);
                isReconnecting = false;
            }
        }
    };

    /**
     * One shared instance, so removeCallbacks can cancel a pending retry and reset can clear its
     * counter.
     */
    private ReconnectingRunnable reconnectingRunnable = new ReconnectingRunnable();

    /**
     * Retries reconnectConf up to three times, three seconds apart, while disconnected. Trace:
     * runs at 0s, 3s and 6s take count from 0 to 3. At 9s count is no longer below 3, so the error
     * text is shown, isReconnecting is cleared and count goes back to 0. If the connection returns
     * first, neither branch runs and the chain stops.
     */
    class ReconnectingRunnable implements Runnable {
        private int count = 0;
        @Override
        public void run() {
            if(count < 3 && isNetDisconnected) {
                LogUtil.i(TAG, "--> reconnect count : " + count);
                MainBusiness.getInstance().reconnectConf();
                count ++;
                handler.postDelayed(this, 3 * 1000);
            } else if(isNetDisconnected) {
                updateTipWarning(false);
                isReconnecting = false;
                count = 0;
            }
        }
        /**
         * Called on reconnect success so the next disconnection starts again with three tries.
         */
        public void reset() {
            count = 0;
        }
    }

    /**
     * Hides all four tip views, whichever one scheduled it; showTip removes any pending copy
     * before posting, so the timers do not stack.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            mSpeakingList.setVisibility(View.GONE);
            mTipWarning.setVisibility(View.GONE);
            mTipNormalText.setVisibility(View.GONE);
            mTipPhoneCallErrText.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps showPermissionAlert from stacking dialogs; only the two button handlers clear it.
     */
    private boolean isAlertShowing = false;

    /**
     * pstnChaneShowing is true while the phone-call animation is shown; during that time
     * showTimerAlert queues its alerts and showAlert drops its toasts. hasUpdateTipCtnLayout
     * records whether the tip container margins were widened for the video control buttons, so
     * updateVideoBtns changes the layout only on a change of state.
     */
    private boolean pstnChaneShowing = false, hasUpdateTipCtnLayout = false;

    //右上角新消息小红点
    private View newMessageDot;
    /**
     * Shown or hidden through setCelluarNetworkTipVisible.
     */
    private CelluarNetworkTip celluarNetworkTip;
    private FrameLayout mUserListFl;
    private View mShowVideoTipTop, mShowVideoTipBottom, mShowVideoTipTopArr, mShowVideoTipBottomArr;
    private View mVideoTipCtn;

    /**
     * Static, so one callback serves every instance; onJoinConfFailed and exitMeetingWithCallError
     * report failures to it, and while it is null nothing is reported.
     */
    public static TangCallback<String> mJoinedMeetingCallback;

    public static MeetingFragment newInstance(List<BeanCollection> contacts) {
        MeetingFragment f = new MeetingFragment();
        Bundle b = new Bundle();
        if (contacts != null && contacts.size() > 0) {
            b.putSerializable("contracts", (Serializable) contacts);
            f.setArguments(b);
        }
        return new MeetingFragment();
    }

    /**
     * Must be set before getMyself needs its fallback, and before onViewStatusChanged or the
     * delayed step in onConfMuteStatusChanged runs, because those dereference it.
     */
    public void setUserListPresenter(UserListPresenter userListPresenter) {
        this.userListPresenter = userListPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything can post to it; every runnable in this class runs through it.
        handler = new MeetingHandler(this);
        // A retained instance survives activity recreation, such as a rotation, without onCreate
        // or onDestroy running again, so the fields and the handler keep their state; onCreateView
        // still runs again, which is why it reassigns mContext and guards the EventBus
        // registration.
        setRetainInstance(true);
        mContext = (MeetingActivity)getActivity();

        initData();
    }

    /**
     * Converts the bar slide distances from dp to pixels; it runs in onCreate, so the values are
     * ready before onCreateView builds the animators from them.
     */
    protected void initData() {
        WindowManager wm = (WindowManager)getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        barHeight = CommonUtil.getPixelFromDp(mContext, 80);
        bottomBarHeight = CommonUtil.getPixelFromDp(mContext, 90);
    }

    /**
     * Every lookup goes through mRootView, so this must run after the layout is inflated. It also
     * builds a new ViewManager over the media containers and hands it to the activity's presenter,
     * which is cast to MeetingPresenter.
     */
    protected void getViews() {
        mTopBar = (LinearLayout)mRootView.findViewById(R.id.meeting_top_bar);
        mBottomBar = (LinearLayout)mRootView.findViewById(R.id.meeting_bottom_bar);
        loudSpeakerBtn = (LoudspeakerItem)mRootView.findViewById(R.id.meeting_loudspeaker_btn);
        videoBtn = (VideoItem)mRootView.findViewById(R.id.meeting_video_btn);
        switchAudioBtn = (SwitchAudioItem) mRootView.findViewById(R.id.meeting_switch_btn);
        muteBtn = (MuteItem)mRootView.findViewById(R.id.meeting_mute_btn);
        handupItem = (HandupItem)mRootView.findViewById(R.id.meeting_handup_btn);
        mSpeakingList = (TextView)mRootView.findViewById(R.id.speaking_list_text);
        mTipWarning = (TextView)mRootView.findViewById(R.id.tip_warning);
        mTipPhoneCallErrText = (TextView)mRootView.findViewById(R.id.tip_phone_call_failed_txt);
        mUserListBtn = (ImageView)mRootView.findViewById(R.id.meeting_user_list_btn);
        mExitMeetingBtn = mRootView.findViewById(R.id.meeting_exit_meeting_btn);
        leftVideoBtn = (VideoControlButton) mRootView.findViewById(R.id.left_video_ctrl);
        rightVideoBtn = (VideoControlButton) mRootView.findViewById(R.id.right_video_ctrl);
        videoViewTop = (RelativeLayout) mRootView.findViewById(R.id.video_view_top);
        videoViewBottom = (RelativeLayout) mRootView.findViewById(R.id.video_view_bottom);
        desktopView = (TouchImageView) mRootView.findViewById(R.id.desktop_view);
        mTipNormalText = (TextView) mRootView.findViewById(R.id.tip_normal_text);
        mTipContainer = (LinearLayout) mRootView.findViewById(R.id.tip_container);

        mExitMeetingMenu = (PopupMenu) mRootView.findViewById(R.id.exit_meeting_menu);
        exchangePhonePopupMenu = (PopupMenu) mRootView.findViewById(R.id.id_exchange_phone_pm);
        exchangePhonePopupMenu.hideTitle();
        mediaContainer = (RelativeLayout) mRootView.findViewById(R.id.media_container);

        mBtnMinimize = (ImageView) mRootView.findViewById(R.id.meeting_btn_minimize);

        newMessageDot = mRootView.findViewById(R.id.id_meeting_new_message_dot);
        newMessageDot.setVisibility(View.GONE);

        mUserListFl = (FrameLayout) mRootView.findViewById(R.id.meeting_user_list_fl);
        celluarNetworkTip = (CelluarNetworkTip) mRootView.findViewById(R.id.celluar_tip);
        mShowVideoTipTop = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_top);
        mShowVideoTipTopArr = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_top_arrow);
        mShowVideoTipBottom = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_bottom);
        mShowVideoTipBottomArr = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_bttom_arrow);
        mVideoTipCtn = mRootView.findViewById(R.id.gnet_meeting_video_tip_ctn);
        // Each new view hierarchy gets a new ViewManager, and the presenter is given the same one
        // the fragment uses, so both act on the current video views.
        mViewManager = new ViewManager(getActivity(), this, mediaContainer, videoViewTop, videoViewBottom);
        ((MeetingPresenter)mContext.getPresenter()).setViewManager(mViewManager);

    }

    /**
     * Passing a null change type skips both change-specific steps at the end of
     * updateAudioBtnAndMenu, so only the button states are refreshed.
     */
    @Override
    public void initAudioMenu() {
        updateAudioBtnAndMenu(null);
    }

    /**
     * Dials the number for the user's own id and starts the calling animation, which also sets
     * pstnChaneShowing; every caller stops VoIP first.
     */
    private void hasPhoneCall(String mobile) {
        CbTangUser mySelf = getMyself();
        MainBusiness.getInstance().pstnCall(mySelf.getUserId(), mobile);
        showPstnChanging(mobile);
    }

    protected void setViewsValue() {
        exchangePhonePopupMenu.showMenuThirdItem();
        // When the minimize button is shown, the tip container gets 60dp margins on each side to
        // clear it; updateVideoBtns uses the same 60dp when it narrows the margins again.
        if(SDKConfig.SHOW_MINIMZE) {
            mBtnMinimize.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTipContainer.getLayoutParams();
            int margin = CommonUtil.getPixelFromDp(getActivity(), 60);
            lp.setMargins(margin, 0, margin, 0);
            mTipContainer.setLayoutParams(lp);
        }
        // Keeps the bottom video tip arrow aligned with the left edge of the video button. A
        // global layout listener is used because the button's position is known only after layout,
        // and it runs again on every layout pass, such as after rotation; the arrow is laid out
        // again only when the button moved, or each pass would request the next.
        videoBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mShowVideoTipBottomArr.getLayoutParams();
                if (lp.leftMargin == videoBtn.getLeft()) return;
                lp.setMargins(videoBtn.getLeft(), 0,0,0);
                mShowVideoTipBottomArr.setLayoutParams(lp);
            }
        });
    }

    /**
     * Several handlers call mPresenter, so setPresenter must have run before the user can touch
     * the screen.
     */
    protected void setListeners() {
        mediaContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press toggles the bars, and returning false leaves the touch
                // unconsumed, so the container's own touch handling still runs.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    toggleBar();
                }
                return false;
            }
        });
        desktopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBar();
            }
        });
        mUserListBtn.setOnClickListener(this);
        mExitMeetingBtn.setOnClickListener(this);
        mTipWarning.setOnClickListener(this);
        loudSpeakerBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        // Drives the press state by hand and acts on release. Returning true consumes every event,
        // so no click listener fires for this button.
        switchAudioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePhoneCallErrTip();
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        switchAudioBtn.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        switchAudioBtn.setPressed(false);
                        LogUtil.i(TAG, "--> switch button clicked");
                        CbTangUser mySelf = getMyself();

                        // In trial-apply mode the button opens the apply dialog, or the
                        // already-applied dialog, instead of switching audio.
                        if(TangSdkApp.getmCmdLine().isShowTrailApply()) {
                            if(LoginContext.getInstance().getApplyed()) {
                                new ApplyedDialog(getActivity()).show();
                            } else {
                                new ApplyDialog(getActivity()).show();
                            }
                        } else {
                            // On phone audio the button switches to VoIP; on VoIP it either calls
                            // in or offers phone numbers. With no audio open, nothing is switched.
                            if(mySelf.isAudioOpen()) {
                                if(mySelf.isAudioPstn()) {
                                    // From Lollipop on, VoIP starts only once the record
                                    // permission is granted; a denial shows the settings alert and
                                    // redraws the button, and any other state does nothing.
                                    if(AndroidVersion.hasLollipop()) {
                                        PermState permState = PermissionsChecker.checkRecordAudioRecPerm(getActivity(), true);
                                        if(PermState.GRANTED == permState) {
                                            mPresenter.setCallMode(Constant.CALL_MODE_TO_VOIP);
                                            mPresenter.setChangingVoip();
                                            // The raised-hand role is dropped before VoIP starts,
                                            // so the request does not carry over to the new audio
                                            // mode.
                                            MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                                            mPresenter.startVoip();
                                        } else if(PermState.DENIED == permState) {
                                            showPermissionAlert(getString(R.string.gnet_meeting_audio_micro_error_info));
                                            switchAudioBtn.updateView();
                                        }
                                    } else {
                                        mPresenter.setCallMode(Constant.CALL_MODE_TO_VOIP);
                                        mPresenter.setChangingVoip();
                                        MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                                        mPresenter.startVoip();
                                    }
                                } else if(mySelf.isAudioVoip()) {
                                    if (TangSdkApp.getmCmdLine().isCallIn()) {
                                        mPresenter.callin();
                                    } else {
                                        showExchangePhoneMenu();
                                        mPresenter.setCallMode(Constant.CALL_MODE_FROM_VOIP);
                                    }
                                }
                                // Encodes the mute state for the presenter: 0 unmuted, 1 muted by
                                // the user, 2 muted by the host. A user muted by the host reports
                                // 2 whether or not the host mute was lifted locally.
                                int muteState = 0;
                                if(mySelf.isAudioOpen()) {
                                    if(mySelf.isAudioMute()) {
                                        if(mySelf.isAudioMuteByHost()) {
                                            muteState = 2;
                                        } else {
                                            muteState = 1;
                                        }
                                    } else {
                                        muteState = 0;
                                    }
                                }
                                mPresenter.setAudioTypeChanged(true, muteState);
                            }
                        }

                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        muteBtn.setOnClickListener(this);
        // throttleFirst passes the first tap and ignores the others for 500ms, so a double tap
        // cannot add and remove the role back to back. A tap cancels the request when the role is
        // held and raises it otherwise; with audio closed it only shows a timed alert.
        RxView.clicks(handupItem)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CbTangUser myself = getMyself();
                        if(myself != null) {
                            if(!myself.isAudioOpen()) {
                                showTimerAlert(getString(R.string.gnet_meeting_handup_disable));
                            } else if(myself.hasHandupRole()) {
                                LogUtil.i(TAG, "--> handup click, cancel speak.");
                                // Tells the presenter to show an alert when the cancel comes back;
                                // handleHandupEvent clears the flag after showing it.
                                mPresenter.setShowHandupCancelAlert(true);
                                MainBusiness.getInstance().removeUserCustomizedRole(myself.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                            } else {
                                LogUtil.i(TAG, "--> handup click, request speak.");
                                MainBusiness.getInstance().addUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                            }
                        }
                    }
                });

        // The first item is shown only to the master, under the pause label; it leaves without
        // ending the meeting and broadcasts TYPE 1. The second item ends the meeting for the
        // master and leaves for anyone else, then broadcasts TYPE 2.
        mExitMeetingMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onFirstItemClicked(View view) {
                LogUtil.i(TAG, "--> exitMeetingMenu left click");
                // With no conference to leave, the page is closed here, because there is nothing
                // for the leave call to act on.
                if (!MainBusiness.getInstance().isInConf()) {
                    closePage();
                }
                mPresenter.leaveConf();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.gnet.onemeeting.ExitMeeting");
                intent.putExtra("TYPE", 1);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onSecondItemClicked(View view) {
                LogUtil.i(TAG, "--> exitMeetingMenu second left click");
                CbTangUser mySelf = getMyself();
                if (mySelf == null) {
                    if (!MainBusiness.getInstance().isInConf()) {
                        closePage();
                    }
                } else if (mySelf.isRoleMaster()) {
                    mPresenter.endConf();
                    // The master chose to end the meeting, so the presenter is told not to show
                    // the meeting-ended alert to them.
                    mPresenter.setNeedShowMeetingEndAlert(false);
                } else {
                    mPresenter.leaveConf();
                }
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.gnet.onemeeting.ExitMeeting");
                intent.putExtra("TYPE", 2);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onThirdItemClicked(View view) {

            }

            @Override
            public void onCancelClicked(View view) {
                mExitMeetingMenu.hide();
            }
        });

        // Handles the phone-number menu built by showExchangePhoneMenu. Each choice stops VoIP,
        // dials the number, stores it on the presenter and hides the menu.
        exchangePhonePopupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onFirstItemClicked(View view) {
                // The first item's text may be a label formatted from R.string.gnet_meeting_phone,
                // so the raw profile mobile is used when there is one; the item text is used only
                // when there is no profile mobile, and then it holds a bare number.
                String phone = getMyself().getMobile();
                String callPhone;
                if(TextUtils.isEmpty(phone)) {
                    callPhone = ((TextView)view).getText().toString();
                } else {
                    callPhone = phone;
                }
                MainBusiness.getInstance().stopVoip();
                hasPhoneCall(callPhone);
                callingNumber = callPhone;
                mPresenter.setCallNumber(callingNumber);
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onSecondItemClicked(View view) {
                // The second item is always filled with a bare number, so its text can be dialed
                // as it is.
                String tempPhone = ((TextView)view).getText().toString();
                MainBusiness.getInstance().stopVoip();
                hasPhoneCall(tempPhone);
                callingNumber = tempPhone;
                mPresenter.setCallNumber(callingNumber);
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onThirdItemClicked(View view) {
                // Asks for a number that is not in the menu; the answer comes back through
                // onActivityResult with callReqCode.
                Intent intent = new Intent(getActivity(), PhoneCallActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, callReqCode);
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onCancelClicked(View view) {
                exchangePhonePopupMenu.hide();
            }
        });

        // Either video tip bubble hides when tapped; hideVideoTip then updates the no-share
        // placeholder.
        mShowVideoTipBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideoTip();
            }
        });

        // The bottom bubble and its arrow are shown when the page first opens.
        mShowVideoTipBottom.setVisibility(View.VISIBLE);
        mShowVideoTipBottomArr.setVisibility(View.VISIBLE);

        mShowVideoTipTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideoTip();
            }
        });

        // Both buttons switch the one local camera through the ViewManager. Close removes the
        // video of the user id that updateVideoBtns last stored on that button, and every tap
        // restarts the bar-hide timer.
        leftVideoBtn.setClickListener(new VideoControlButton.ClickListener() {
            @Override
            public void onToggleCameraClicked() {
                LogUtil.i(TAG, "click toggle camera, left");
                resetDelayHideBar();
                mViewManager.toggleCamera();
            }

            @Override
            public void onCloseVideoClicked() {
                resetDelayHideBar();
                mViewManager.removeVideoView(leftVideoBtn.getUserId());
            }
        });

        rightVideoBtn.setClickListener(new VideoControlButton.ClickListener() {
            @Override
            public void onToggleCameraClicked() {
                LogUtil.i(TAG, "click toggle camera, right");
                resetDelayHideBar();
                mViewManager.toggleCamera();
            }

            @Override
            public void onCloseVideoClicked() {
                resetDelayHideBar();
                mViewManager.removeVideoView(rightVideoBtn.getUserId());
            }
        });

        // Minimizing is left to the activity.
        mBtnMinimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.minimize();
            }
        });

        // throttleFirst passes one tap per second, so repeated taps cannot start and stop sharing
        // back to back.
        RxView.clicks(videoBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LogUtil.i(TAG, "--> video btn clicked");
                // While disconnected, a tap does nothing. A user without the share role gets a
                // toast. A sharing user stops sharing, and anyone else starts only with camera
                // permission.
                if(!isNetDisconnected) {
                    if (!getMyself().hasShareVideoRole()) {
                        LogUtil.i(TAG, "--> user has no role to share video");
                        showAlert(getString(R.string.gnet_share_video_disable));
                    } else {
                        resetDelayHideBar();
                        hideVideoTip();
                        if (getMyself().isVideoShare()) {
                            mPresenter.stopShareMyVideo();
                        } else {
                            if (Util.GetCameraPermission()) {
                                mPresenter.startShareMyViedo();
                            } else {
                                showPermissionAlert(getString(R.string.gnet_meeting_camera_error));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Removing first ensures only one hide is ever pending; delayHideBar posts nothing when no
     * video or desktop is shown, so in that case the bars stay up.
     */
    private void resetDelayHideBar() {
        handler.removeCallbacks(hideBarRunnable);
        delayHideBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set again here because a retained instance does not rerun onCreate when the activity is
        // recreated.
        mContext = (MeetingActivity)getActivity();
        mRootView = inflater.inflate(R.layout.gnet_fragment_meeting, container, false);
        // getViews must come before initAnimations, because the animators target the bar views it
        // looks up. Listeners come last, after the views they use are set up.
        getViews();
        initAnimations();
        setViewsValue();
        setListeners();
        // A retained instance may build its view again while it is still registered, and
        // registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first automatic hide is scheduled one second after the view is built; it takes
        // effect only if something is being shared by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayHideBar();
            }
        }, 1000);
        return mRootView;
    }

    private void initAnimations() {
        // Bars slide off-screen and back by their own heights; with barHeight 240, the top bar
        // animates translationY from 0 to -240 to hide and from -240 to 0 to show.
        animators[0] = initAnimator(mTopBar, "translationY", 0, -barHeight);
        animators[1] = initAnimator(mBottomBar, "translationY", 0, bottomBarHeight);
        animators[2] = initAnimator(mTopBar, "translationY", -barHeight, 0);
        animators[3] = initAnimator(mBottomBar, "translationY", bottomBarHeight, 0);

        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the top bar's animators carry this listener; the bottom ones start at the
                // same time with the same duration, so one end event stands for both.
                if (animation == animators[0]) {//hide bar
                    isBarShowing = false;
                    onBarVisibleChanged(false);
                } else if (animation == animators[2]) {//show bar
                    isBarShowing = true;
                    onBarVisibleChanged(true);
                }
            }
        };

        animators[0].addListener(listenerAdapter);
        animators[2].addListener(listenerAdapter);
    }

    /**
     * Every bar animation lasts 300ms and slows toward its end.
     */
    private ObjectAnimator initAnimator(View target, String propertyName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Showing also starts the three-second hide timer; hiding happens at once.
     */
    public void toggleBar() {
        if (!isBarShowing) {
            showBar();
            delayHideBar();
        } else {
            hideBar();
        }
    }

    /**
     * With no video and no desktop share, nothing is posted and the bars stay visible; otherwise
     * they hide three seconds later.
     */
    private void delayHideBar() {
        if(mViewManager.getVideoCount() > 0 || mViewManager.isDesktopShowing()) {
            handler.postDelayed(hideBarRunnable, 3000);
        }
    }

    /**
     * The same test that delayHideBar and hideBar use to decide whether the bars may hide at all.
     */
    public boolean hasShareContent() {
        return mViewManager.getVideoCount() > 0 || mViewManager.isDesktopShowing();
    }

    /**
     * Refuses to hide when nothing is shared, or while the top bar's show or hide animation is
     * running, so a tap cannot reverse a slide halfway.
     */
    private void hideBar() {
        if((mViewManager.getVideoCount() == 0 && !mViewManager.isDesktopShowing())
                || animators[0].isRunning() || animators[2].isRunning()) {
            return;
        }

        animators[0].start();
        animators[1].start();
        mViewManager.onBarVisibleChanged(false);
    }

    /**
     * Returns at once when the animators are not built yet, because showBar is public and may be
     * called before onCreateView. It also returns while a show is running or the bars are already
     * up.
     */
    public void showBar() {
        if (animators[2] == null || animators[2].isRunning() || isBarShowing) {
            return;
        }

        // Cancels any pending hide so the bars do not slide away right after reappearing.
        handler.removeCallbacks(hideBarRunnable);
        animators[2].start();
        animators[3].start();
        mViewManager.onBarVisibleChanged(true);
    }

    /**
     * The video tip container follows the bars, so the bubbles are not left floating over the
     * video when the bars are hidden.
     */
    private void onBarVisibleChanged(boolean showing) {
        if(showing) {
            mVideoTipCtn.setVisibility(View.VISIBLE);
        } else {
            mVideoTipCtn.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on the changes from zero and to zero; for example 0 to 1 starts the hide timer, 1
     * to 2 does nothing, and 1 to 0 brings the bars back.
     */
    public void onVideoCountChanged(int oldCount, int newCount)  {
        // When the first video appears, the user list is closed once, the hide timer is started
        // and the tip is hidden, since the video now fills the space.
        if(oldCount == 0 && newCount > 0) {
            if(!closed) {
                mContext.closeUserList(true);
                closed = true;
            }
            delayHideBar();
            hideVideoTip();
        }

        // With no video left, delayHideBar would no longer post, so any pending hide is cancelled
        // and the bars are shown to stay.
        if(oldCount > 0 && newCount == 0) {
            handler.removeCallbacks(hideBarRunnable);
            showBar();
        }
    }

    /**
     * When the desktop share stops, the bars come back only if no video remains; otherwise the
     * videos keep the bars on their timer.
     */
    public void onDesktopShowingChanged(boolean desktopShowing, int videoCount) {
        if(desktopShowing) {
            delayHideBar();
            hideVideoTip();
        } else if(videoCount == 0) {
            handler.removeCallbacks(hideBarRunnable);
            showBar();
        }
    }

    /**
     * The top and bottom bubbles are never shown together. The no-share placeholder is refreshed
     * afterwards because it depends on both being hidden.
     */
    @Override
    public void showVideoTip(boolean bottom) {
        if(bottom) {
            mShowVideoTipTop.setVisibility(View.GONE);
            mShowVideoTipTopArr.setVisibility(View.GONE);
            mShowVideoTipBottom.setVisibility(View.VISIBLE);
            mShowVideoTipBottomArr.setVisibility(View.VISIBLE);
        } else {
            mShowVideoTipBottom.setVisibility(View.GONE);
            mShowVideoTipBottomArr.setVisibility(View.GONE);
            mShowVideoTipTop.setVisibility(View.VISIBLE);
            mShowVideoTipTopArr.setVisibility(View.VISIBLE);
        }
        updateNoShareTip();
    }

    @Override
    public void hideVideoTip() {
        mShowVideoTipBottom.setVisibility(View.GONE);
        mShowVideoTipBottomArr.setVisibility(View.GONE);
        mShowVideoTipTop.setVisibility(View.GONE);
        mShowVideoTipTopArr.setVisibility(View.GONE);
        updateNoShareTip();
    }

    private void updateNoShareTip() {
        // The no-share text and image are shown only when neither video tip is visible and the
        // user holds the common role, or exactly the master role. Otherwise the logo background
        // is shown.
        if(mShowVideoTipTop.getVisibility() == View.GONE
                && mShowVideoTipBottom.getVisibility() == View.GONE
                && getMyself() != null
                && (getMyself().isRoleCommon() || getMyself().getRoles() == CbTangUser.Role.ROLE_MASTER)) {
            mRootView.findViewById(R.id.no_share_text).setVisibility(View.VISIBLE);
            ImageView img = (ImageView)mRootView.findViewById(R.id.no_share_img);
            img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_ic_no_share_img));
        } else {
            mRootView.findViewById(R.id.no_share_text).setVisibility(View.INVISIBLE);
            ImageView img = (ImageView)mRootView.findViewById(R.id.no_share_img);
            img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_logo_bg));
        }
    }

    /**
     * Also cancels the pending tip-hide runnable, which would otherwise hide whatever tip is shown
     * later; it runs on every bar tap and every touch on the switch button.
     */
    private void hidePhoneCallErrTip() {
        mTipPhoneCallErrText.setVisibility(View.GONE);
        handler.removeCallbacks(hideTipRunnable);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Without an own conference user, taps are only logged.
        if(MainBusiness.getInstance().getconfMyUser() == null) {
            LogUtil.e(TAG, "**** conference is null ****");
        } else {
            hidePhoneCallErrTip();
            // With audio open, the mute button toggles the user's mute; with audio closed, it
            // opens the audio chooser instead.
            if (i == R.id.meeting_mute_btn) {
                if(!isNetDisconnected) {
                    if (MainBusiness.getInstance().getconfMyUser().isAudioOpen()) {
                        CbTangUser mySelf = getMyself();
                        LogUtil.i(TAG, "---> onMuteItemClick");
                        if (mySelf.isAudioOpen()) {
                            if (mySelf.isAudioMute()) {
                                // Unmutes when the user muted themselves, or when the host muted
                                // them and they hold the unmute role; a host mute without that
                                // role leaves the tap with no effect.
                                if (!mySelf.isAudioMuteByHost() || (mySelf.isAudioMuteByHost() && mySelf.hasUnmuteRole())) {
                                    LogUtil.i(TAG, "---> unmute myself");
                                    MainBusiness.getInstance().unMuteUser(mySelf.getUserId());
                                }
                            } else {
                                LogUtil.i(TAG, "---> mute user:" + mySelf.getUserId());
                                MainBusiness.getInstance().muteUser(mySelf.getUserId());
                            }
                        }
                    } else {
                        // When audio is not open, choosing audio is refused during a cellular call
                        // in progress; otherwise the chooser opens.
                        if (mContext.getCurrentPhoneState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                            AlertManager.getInstance().showToast(getString(R.string.gnet_choose_audio_disabled));
                        } else {
                            mContext.showAudioChoose(false, "");
                            mPresenter.setCallMode(Constant.CALL_MODE_FROM_NONE);
                        }
                    }
                }
            } else if (i == R.id.meeting_loudspeaker_btn) {
                // Disabling is always allowed; enabling only with audio open. loudSpeakerOn is not
                // changed here but when updateLoudspeakerStatus reports the new state.
                if(!isNetDisconnected) {
                    resetDelayHideBar();
                    if (loudSpeakerOn) {
                        MainBusiness.getInstance().disableLoudSpeaker();
                    } else {
                        if (MainBusiness.getInstance().getconfMyUser().isAudioOpen()) {
                            MainBusiness.getInstance().enableLoudSpeaker();
                        }
                    }
                }
            } else if (i == R.id.meeting_user_list_btn) {
                mPresenter.openUserList();
                hideVideoTip();
            } else if (i == R.id.meeting_exit_meeting_btn) {
                showExitMeetingMenu();
            } else if (i == R.id.tip_warning) {
                // A tap on the warning makes one reconnect attempt, with reconnectRunnable as its
                // ten-second timeout; taps while an attempt is pending are ignored.
                if (!isReconnecting) {
                    LogUtil.i(TAG, "click warning tip, reconnect conf");
                    updateTipWarning(true);
                    MainBusiness.getInstance().reconnectConf();
                    isReconnecting = true;
                    handler.postDelayed(reconnectRunnable, 10 * 1000);
                }
            }
        }
    }

    /**
     * Starts the three-try retry chain. Any pending run is removed before posting, so two chains
     * never run at once, and the warning switches to the connecting text.
     */
    private void tryReconncet() {
        // The check and the set of isReconnecting happen under one lock so two callers cannot both
        // start a chain.
        synchronized (this) {
            if(!isReconnecting) {
                handler.removeCallbacks(reconnectingRunnable);
                handler.post(reconnectingRunnable);
                updateTipWarning(true);
                isReconnecting = true;
            }
        }

    }

    /**
     * When connectivity returns while the meeting is still marked disconnected and no attempt is
     * pending, one attempt is made at once, with the ten-second timeout.
     */
    public void onConnectionChanged(boolean isConnected) {
        LogUtil.i(TAG, "---> network connection：" + isConnected);
        if(isConnected && isNetDisconnected && !isReconnecting) {
            updateTipWarning(true);
            MainBusiness.getInstance().reconnectConf();
            isReconnecting = true;
            handler.postDelayed(reconnectRunnable, 10 * 1000);
        }
    }

    /**
     * 显示退会提示框
     */
    public void showExitMeetingMenu() {
        // Acts as a toggle: a visible menu is hidden. A non-master sees only the leave item; the
        // master gets pause and end. When there is no user, nothing is shown.
        if (mExitMeetingMenu.getVisibility() == View.VISIBLE) {
            mExitMeetingMenu.hide();
        }
        else {
            CbTangUser mySelf = getMyself();
            if (mySelf != null) {
                if (!mySelf.isRoleMaster()) {
                    mExitMeetingMenu.hideMenuFirstItem();
                    mExitMeetingMenu.setMenuTitleText(getString(R.string.gnet_meeting_be_sure_to_leave));
                    mExitMeetingMenu.setMenuItem2Text(getString(R.string.gnet_meeting_leave));
                } else {
                    mExitMeetingMenu.showMenuFirstItem();
                    mExitMeetingMenu.setMenuItem1Text(getString(R.string.gnet_meeting_pause));
                    mExitMeetingMenu.setMenuItem2Text(getString(R.string.gnet_meeting_end));
                }

                mExitMeetingMenu.show();
            }
        }
    }

    /**
     * Back closes the phone menu first, then the exit menu, and only otherwise opens the exit
     * menu, so it never leaves the meeting directly.
     */
    public void onBackPressed() {
        if(exchangePhonePopupMenu.isVisible()) {
            exchangePhonePopupMenu.hide();
        } else if(mExitMeetingMenu.isVisible()) {
            mExitMeetingMenu.hide();
        } else {
            showExitMeetingMenu();
        }
    }

    /**
     * Toggles the menu. Numbers come from the profile mobile, the temp phone and the second temp
     * phone, in that order, skipping empty ones.
     */
    public void showExchangePhoneMenu() {
        if(this.exchangePhonePopupMenu.getVisibility() == View.VISIBLE) {
            exchangePhonePopupMenu.hide();
        }
        else {
            LogUtil.i(TAG, "--> showExchangePhoneMenu()");
            String phone = getMyself().getMobile();
            String tempPhone = ConferenceContext.getInstance().getTempPhone();
            String tempSecondPhone = ConferenceContext.getInstance().getTempSecondPhone();
            Log.i("TAG", tempSecondPhone);
            Log.i("TAG", tempPhone);
            // When the profile mobile and the temp phone are both empty, the number screen opens
            // directly, even if a second temp phone exists.
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(tempPhone)) {
                Intent intent = new Intent(getActivity(), PhoneCallActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, callReqCode);
            } else {
                // The size counts the non-empty numbers, so size 1 holds the profile mobile or the
                // temp phone, since the second temp phone alone never gets here.
                List<String> phones = new ArrayList<>();
                if (!TextUtils.isEmpty(phone)) {
                    phones.add(phone);
                }
                if (!TextUtils.isEmpty(tempPhone)) {
                    phones.add(tempPhone);
                }
                if (!TextUtils.isEmpty(tempSecondPhone)) {
                    phones.add(tempSecondPhone);
                }
                int size = phones.size();
                // Both items are hidden first so that items from an earlier opening do not stay
                // visible.
                exchangePhonePopupMenu.hideMenuFirstItem();
                exchangePhonePopupMenu.hideMenuSecondItem();
                if (size == 1) {
                    exchangePhonePopupMenu.showMenuFirstItem();
                    if (!TextUtils.isEmpty(phone))
                        exchangePhonePopupMenu.setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone), phone));
                    else
                        exchangePhonePopupMenu.setMenuItem1Text(tempPhone);
                } else if (size == 2) {
                    exchangePhonePopupMenu.showMenuFirstItem();
                    if (!TextUtils.isEmpty(phone))
                        exchangePhonePopupMenu.setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone), phone));
                    else
                        exchangePhonePopupMenu.setMenuItem1Text(phones.get(0));
                    exchangePhonePopupMenu.showMenuSecondtem();
                    exchangePhonePopupMenu.setMenuItem2Text(phones.get(1));
                } else if (size == 3) {
                    // All three numbers exist here. Trace with mobile A, temp B and second C: item
                    // 1 shows A through the phone label, item 2 shows C.
                    exchangePhonePopupMenu.showMenuFirstItem();
                    exchangePhonePopupMenu.setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone), phones.get(0)));
                    exchangePhonePopupMenu.showMenuSecondtem();
                    exchangePhonePopupMenu.setMenuItem2Text(phones.get(2));
                }
                exchangePhonePopupMenu.setMenuItem3Text(getString(R.string.gnet_meeting_call_other_phone));
                exchangePhonePopupMenu.setMenuTitleText(getString(R.string.gnet_meeting_change_phone));
                exchangePhonePopupMenu.show();
            }
        }
    }

    /**
     * Changes only the text; visibility is set by showTip and by meeting state 5. The parameter
     * picks the text and does not touch the field of the same name.
     */
    private void updateTipWarning(boolean isReconnecting) {
        // Runnables can fire after the fragment is detached, and getString throws
        // IllegalStateException then, so those calls return here.
        if(!isAdded()) {
            return;
        }
        if(isReconnecting) {
            mTipWarning.setText(getString(R.string.gnet_meeting_network_connecting));
        } else {
            mTipWarning.setText(getString(R.string.gnet_meeting_network_error));
        }
    }

    /**
     * 更改声音来源按钮和菜单
     */
    @Override
    public void updateAudioBtnAndMenu(CbTangUser.PropertyChangeType changeType) {
        // Redraws the bottom bar from the live conference user and does nothing when there is
        // none.
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        if(user != null) {
            if(user.isAudioOpen()) {
                // The switch button is shown when the audio select type is 0, or when a trial user
                // is in their own meeting; a VoIP user may still get it below when the command
                // line shows phone audio.
                if(TangSdkApp.getmCmdLine().checkAudioSelectType() == 0
                        || (LoginContext.getInstance().isTrailUser() && TangSdkApp.getmCmdLine().isMyConf())) {
                    switchAudioBtn.setVisibility(View.VISIBLE);
                } else {
                    switchAudioBtn.setVisibility(View.GONE);
                }
                // The mute icon tells VoIP from phone audio. The raise-hand item appears only for
                // a muted common user without the speak role while hand raising is enabled; when
                // unmuted, the item is left as it was.
                if (user.isAudioMute()) {
                    if (user.isAudioVoip()) {
                        muteBtn.setState(BottomMenuItem.STATE.VOIP_MUTE_ON);
                    } else {
                        muteBtn.setState(BottomMenuItem.STATE.PSTN_MUTE_ON);
                    }
                    if(MainBusiness.getInstance().isHandupEnabled()
                            && getMyself().isRoleCommon()
                            && !getMyself().hasSpeakRole()) {
                        handupItem.setVisibility(View.VISIBLE);
                        handupItem.setState(BottomMenuItem.STATE.ENABLE);
                    } else {
                        handupItem.setVisibility(View.GONE);
                    }

                } else {
                    if (user.isAudioVoip()) {
                        muteBtn.setState(BottomMenuItem.STATE.VOIP_MUTE_OFF);
                    } else {
                        muteBtn.setState(BottomMenuItem.STATE.PSTN_MUTE_OFF);
                    }
                }
                // The loudspeaker applies only to VoIP, so on phone audio it is hidden.
                if (user.isAudioVoip()) {
                    loudSpeakerBtn.setVisibility(View.VISIBLE);
                    if (loudSpeakerOn) {
                        loudSpeakerBtn.setState(BottomMenuItem.STATE.ON);
                    } else {
                        loudSpeakerBtn.setState(BottomMenuItem.STATE.OFF);
                    }
                    if(TangSdkApp.getmCmdLine().isShowPstn()) {
                        switchAudioBtn.setVisibility(View.VISIBLE);
                    }
                    switchAudioBtn.setState(BottomMenuItem.STATE.VOIP);
                } else if (user.isAudioPstn()) {
                    loudSpeakerBtn.setVisibility(View.GONE);
                    switchAudioBtn.setState(BottomMenuItem.STATE.PSTN);
                }
            } else {
                // With audio closed, the loudspeaker and switch buttons are hidden, mute shows no
                // state and hand raising is disabled.
                loudSpeakerBtn.setVisibility(View.GONE);
                switchAudioBtn.setVisibility(View.GONE);
                muteBtn.setState(BottomMenuItem.STATE.NONE);
                handupItem.setState(BottomMenuItem.STATE.DISABLE);
            }

            // The video button shows ON while sharing, OFF when sharing is allowed, and NONE when
            // the user has no share role.
            if (user.isVideoShare()) {
                videoBtn.setState(BottomMenuItem.STATE.ON);
            } else {
                if(user.hasShareVideoRole()) {
                    videoBtn.setState(BottomMenuItem.STATE.OFF);
                } else {
                    videoBtn.setState(BottomMenuItem.STATE.NONE);
                }
            }
            // A change of share status clears the flag set by setVideoBtnDisabled; a change of
            // roles refreshes the placeholder, which depends on the role.
            if(changeType == CbTangUser.PropertyChangeType.chgVideoShareStatus) {
                disableVideoBtn = false;
            }

            if(changeType == CbTangUser.PropertyChangeType.chgUserRoles) {
                updateNoShareTip();
            }
        }
    }

    /**
     * After a rotation the bars are shown and the hide timer restarts, so the controls show
     * briefly in the new layout.
     */
    public void onOrientationChanged(int orientation) {
        this.currentOrientation = orientation;
        mViewManager.onOrientationChanged(orientation);
        showBar();
        resetDelayHideBar();
    }

    /**
     * Shows one tip at a time in the strip.
     */
    @Override
    public void showTip(int tipType, String message) {
        // Tips are dropped while disconnected, so the network warning keeps the strip, and while a
        // call error is shown, so it stays its full ten seconds.
        if(isNetDisconnected || mTipPhoneCallErrText.getVisibility() == View.VISIBLE) {
            return;
        }

        // A conference-full message becomes a dialog instead of a tip.
        if (SessionError.isConfFull(message)) {
            new QsAlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.gnet_no_vacancy_content_no_voip))
                    .setPositiveButton(getResources().getString(R.string.gnet_meeting_convention_alert_change_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // All four tips are hidden before the new one is shown, so only one is ever visible.
            mTipNormalText.setVisibility(View.GONE);
            mTipWarning.setVisibility(View.GONE);
            mSpeakingList.setVisibility(View.GONE);
            mTipPhoneCallErrText.setVisibility(View.GONE);
            // Enter, leave and video tips are normal tips that hide after three seconds. The
            // speaking list stays until an empty message clears it. The network warning stays. A
            // call error is shown for ten seconds. Any other type only hides all tips.
            switch (tipType) {
                case Constant.TIP_USER_ENTER:
                case Constant.TIP_USER_LEFT:
                case Constant.TIP_VIDEO_OPEN:
                    mTipNormalText.setVisibility(View.VISIBLE);
                    mTipNormalText.setText(message);
                    handler.removeCallbacks(hideTipRunnable);
                    handler.postDelayed(hideTipRunnable, 3 * 1000);
                    break;
                case Constant.TIP_SPEAKING_NAMES:
                    if ("".equals(message)) {
                        mSpeakingList.setVisibility(View.GONE);
                    } else {
                        mSpeakingList.setVisibility(View.VISIBLE);
                        mSpeakingList.setText(message);
                    }
                    break;
                case Constant.TIP_NETWORK_FAIL:
                    mTipWarning.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideTipRunnable);
                    break;
                case Constant.TIP_PHONE_CALL_FAILED:
                    mTipPhoneCallErrText.setVisibility(View.VISIBLE);
                    mTipPhoneCallErrText.setText(message);
                    handler.removeCallbacks(hideTipRunnable);
                    handler.postDelayed(hideTipRunnable, 10 * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With a retained instance this runs only when the fragment is really destroyed; it cancels
     * the tip and reconnect timeouts and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideTipRunnable);
        handler.removeCallbacks(reconnectRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the user's show-video flag in the list and refreshes that row; an unknown id is
     * ignored.
     */
    public void onViewStatusChanged(long userId, boolean view) {
        CbTangUser user = userListPresenter.getUserById(userId);
        if(user != null) {
            user.setShowVideo(view);
            userListPresenter.notifyDataChanged(userId);
        }
    }

    @Override
    public void onUserRemoved(long userId) {
        // While disconnected, video views are kept, so removals reported during the outage do not
        // clear them.
        if(!isNetDisconnected) {
            mViewManager.removeVideoView(userId);
        }
    }

    /**
     * Stops the presenter before the activity releases its resources.
     */
    @Override
    public void closePage() {
        mPresenter.stop();
        mContext.releaseResources();
    }

    @Override
    public void setPresenter(MeetingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Does nothing when the fragment is no longer attached.
     */
    @Override
    public void changeScreenOrientation(int orientation) {
        MeetingActivity activity = (MeetingActivity)getActivity();
        if(activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void saveMeetingInfoData(MeetingInfoResp infoData) {
        SpfUtil.getInstance(mContext).setMeetingInfoData(infoData);
    }

    /**
     * A conference-full error gets its own dialog; anything else goes to the activity's audio
     * chooser.
     */
    @Override
    public void showAudioChoose(boolean isWarning, String errMsg) {
        LogUtil.i(TAG,"--> showAudioChoose, isWarning=" + isWarning + ", errMsg=" + errMsg);
        if(SessionError.isConfFull(errMsg)) {
            showConfFullDialog();
        } else {
            mContext.showAudioChoose(isWarning, errMsg);
        }
    }

    /**
     * Offers a switch to VoIP only when the command line allows VoIP; otherwise it only explains
     * that the meeting is full.
     */
    private void showConfFullDialog() {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(getActivity());
        if(TangSdkApp.getmCmdLine().isShowVoip()) {
            builder.setMessage(getString(R.string.gnet_no_vacancy_content_by_voip));
            builder.setPositiveButton(getString(R.string.gnet_meeting_audio_change_net_voice), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mContext.onVoipClicked();
                }
            });
        } else {
            builder.setMessage(getString(R.string.gnet_no_vacancy_content_no_voip));
        }
        builder.setNegativeButton(getString(R.string.gnet_meeting_convention_alert_change_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posts an event rather than showing a dialog; endMeeting below receives it on the main
     * thread, so this can be called from any thread.
     */
    @Override
    public void showConfLeftAlert(String message, String leftBtnText) {
        EventBus.getDefault().post(new EndMeetingEvent(message));
    }

    /**
     * The positive button opens the system permission page; either button clears isAlertShowing so
     * the next alert can appear.
     */
    @Override
    public void showPermissionAlert(String message) {
        if(!isAlertShowing) {
            new QsAlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.gnet_meeting_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemUtils.gotoPermissionEditPage(getActivity());
                            dialog.dismiss();
                            isAlertShowing = false;
                        }
                    })
                    .setNegativeButton(getString(R.string.gnet_meeting_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isAlertShowing = false;
                        }
                    })
                    .create()
                    .show();
            isAlertShowing = true;
        }
    }

    @Override
    public void showTimerAlert(String message) {
        showTimerAlert(message, -1);
    }

    /**
     * Every timed alert lasts five seconds. While the phone-call animation is shown or the meeting
     * status is 0, it goes to AlertManager through addDialog; otherwise through showDialog.
     */
    @Override
    public void showTimerAlert(String message, int iconRes) {
        if(pstnChaneShowing || mPresenter.getMeetingStatus() == 0) {
            QsAlert dialog = new QsAlert.Builder(getActivity())
                    .setMessage(message)
                    .setIcon(iconRes)
                    .create();
            AlertManager.getInstance().addDialog(dialog, 5 * 1000);
        } else {
            QsAlert dialog = new QsAlert.Builder(getActivity())
                    .setMessage(message)
                    .setIcon(iconRes)
                    .create();
            AlertManager.getInstance().showDialog(dialog, 5 * 1000);
        }
    }

    /**
     * Under the same conditions that make showTimerAlert use addDialog, the toast is dropped
     * rather than queued.
     */
    @Override
    public void showAlert(String message) {
        if(!pstnChaneShowing && mPresenter.getMeetingStatus() != 0)
            AlertManager.getInstance().showToast(message);
    }

    public void showRotateAlert() {
        showTimerAlert(getString(R.string.gnet_meeting_cross_screen_info));
    }

    /**
     * Shown one second later and cannot be cancelled by touch or back, so the user must pick a
     * button; the positive one opens the apply or the already-applied dialog.
     */
    @Override
    public void showTrailUserAlert() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QsAlertDialog dialog = new QsAlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_trail_user_alert_msg))
                        .setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_trail_user_alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(LoginContext.getInstance().getApplyed()) {
                                    new ApplyedDialog(getActivity()).show();
                                } else {
                                    new ApplyDialog(getActivity()).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_trail_user_alert_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }, 1000);
    }

    /**
     * Shown one second later, and only when the fragment is still attached then; the positive
     * button mutes the user's own audio.
     */
    @Override
    public void showSelfMuteAlert() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    QsAlertDialog dialog = new QsAlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_message))
                            .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.i(TAG, "showSelfMuteAlert, not mute");
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.i(TAG, "showSelfMuteAlert, mute clicked");
                                    MainBusiness.getInstance().muteUser(getMyself().getUserId());
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }, 1000);
    }

    /**
     * Sets pstnChaneShowing, which holds back timed alerts and drops toasts until hidePstnChanging
     * clears it.
     */
    @Override
    public void showPstnChanging(String phoneNum) {
        mContext.showPstnCallingAnim(phoneNum);
        pstnChaneShowing = true;
    }

    @Override
    public void hidePstnChanging() {
        mContext.hidePstnCallingAnim();
        pstnChaneShowing = false;
    }

    public void setPstnChaneShowing(boolean pstnChaneShowing) {
        this.pstnChaneShowing = pstnChaneShowing;
    }

    /**
     * Showing the cellular tip also closes the user list and tells the presenter the network is
     * down.
     */
    public void setCelluarNetworkTipVisible(boolean visible) {
        if(visible) {
            celluarNetworkTip.setVisibility(View.VISIBLE);
            mContext.closeUserList(false);
            mPresenter.onNetworkDisconnect();
        } else {
            celluarNetworkTip.setVisibility(View.GONE);
        }
    }

    /**
     * Only states 4 and 5 are handled; all others are ignored.
     */
    @Override
    public void onMeetingStateChanged(int meetingState) {
        switch (meetingState) {
            case 4://断线重连
                // Set before the retries start because ReconnectingRunnable checks it on each run.
                isNetDisconnected = true;
                LogUtil.i(TAG, "--> isWifi:" + NetworkUtil.isWifi(getActivity()) + ", phoneState:" + mContext.getCurrentPhoneState());
                tryReconncet();
                break;
            case 5://重连成功
                // Clears every sign of the outage: warning hidden, text reset, flags cleared, both
                // timers cancelled and the retry counter reset.
                mTipWarning.setVisibility(View.GONE);
                updateTipWarning(false);
                isNetDisconnected = false;
                isReconnecting = false;
                handler.removeCallbacks(reconnectRunnable);
                handler.removeCallbacks(reconnectingRunnable);
                reconnectingRunnable.reset();
                break;
            default:
                break;
        }
    }

    /**
     * Muting everyone shows a toast. Lifting the mute only shows the lifted toast.
     */
    @Override
    public void onConfMuteStatusChanged(boolean mute) {
        if(mute) {
            showAlert(getString(R.string.gnet_meeting_audio_mute_all));

            // 300ms after a mute-all, the main speaker is unmuted if the mute-all caught them, so
            // they can keep speaking.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CbTangUser cbTangUser = userListPresenter.getMainSpeaker();
                    if(cbTangUser != null && cbTangUser.isAudioMute()) {
                        LogUtil.i(TAG, "--> after mute conference, speaker is mute, unmute him");
                        MainBusiness.getInstance().unMuteUser(cbTangUser.getUserId());
                    }
                }
            }, 300);
        } else {
            showAlert(getString(R.string.gnet_meeting_audio_lifted_mute_all));
        }
    }

    @Override
    public void onJoinConfFailed(String msg) {
        // The dialog is shown on whatever activity is in front, and nothing is shown when there is
        // none.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if(activity != null) {
            new QsAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.gnet_meeting_join_error))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            closePage();
                            if (mJoinedMeetingCallback != null) {
                                BaseResp<String> temp = new BaseResp<>();
                                // On OK the page closes and the join callback gets a failure with
                                // code 40030.
                                temp.setReturn(false, 40030, getString(R.string.gnet_meeting_join_error));
                                mJoinedMeetingCallback.onCallback(temp);
                            }
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Handles the number chosen in PhoneCallActivity: only RESULT_OK with callReqCode and a
     * PhoneNum extra is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if(requestCode == callReqCode)
            {
                if(data != null && data.hasExtra("PhoneNum"))
                {
                    callingNumber = data.getStringExtra("PhoneNum");
                    // Every '#' becomes '-' before dialing; for example "123#45" becomes "123-45".
                    callingNumber = callingNumber.replace("#", "-");
                    LogUtil.i(TAG, "--> callingNumber = " + callingNumber);
                    // VoIP is stopped before the phone call starts, as in the menu handlers.
                    MainBusiness.getInstance().stopVoip();
                    hasPhoneCall(callingNumber);
                    mPresenter.setCallNumber(callingNumber);
                }
            }
        }
    }

    @Override
    public void setVideoHandled() {
        mPresenter.setHandled(true);
    }

    /**
     * Returns the activity, which is null once the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * A new message shows the red dot and plays its scale animation; otherwise the dot is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(NewMessageEvent event) {
        if (event.isNewMessage()) {
            hasChatAnim();
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitMeeting(ExitMeetingEvent event) {
        // The status is set to 2 before leaving. The cached mySelf field is read directly: a
        // master or main speaker ends the meeting, anyone else, including an uncached user,
        // leaves.
        mPresenter.setMeetingStatus(2);
        if(mySelf != null && (mySelf.isRoleMaster() || mySelf.isRoleMainSpeaker())) {
            mPresenter.endConf();
            mPresenter.setNeedShowMeetingEndAlert(false);
        }  else {
            mPresenter.leaveConf();
        }
    }

    /**
     * The dot appears only when UserListFragment.showAllDot is also set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasAllMessage(NewAllMessageEvent event) {
        if (event.isHasMessage() && UserListFragment.showAllDot) {
            hasChatAnim();
        } else
            newMessageDot.setVisibility(View.GONE);
    }

    /**
     * Tag 1 updates the left video button and tag 2 the right one, with the state and user id from
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoBtns(VideoBtnCtrlEvent event) {
        switch (event.getTag()) {
            case 1:
                leftVideoBtn.setState(event.getBtnState());
                leftVideoBtn.setUserId(event.getUserId());
                break;
            case 2:
                rightVideoBtn.setState(event.getBtnState());
                rightVideoBtn.setUserId(event.getUserId());
                break;
            default:
                break;
        }
        // While either button shows, the tip container is narrowed to 90dp margins, or 110dp with
        // the minimize button; otherwise it uses 40dp, or 60dp. The flag makes each change happen
        // only on a change of state.
        if(rightVideoBtn.isShowing() || leftVideoBtn.isShowing()) {
            if(!hasUpdateTipCtnLayout) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTipContainer.getLayoutParams();
                int margin = CommonUtil.getPixelFromDp(getActivity(), 90);
                if(mBtnMinimize.getVisibility() == View.VISIBLE) {
                    margin = CommonUtil.getPixelFromDp(getActivity(), 110);
                }
                lp.setMargins(margin, 0, margin, 0);
                mTipContainer.setLayoutParams(lp);
                hasUpdateTipCtnLayout = true;
            }
        } else {
            if(hasUpdateTipCtnLayout) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTipContainer.getLayoutParams();
                int margin = CommonUtil.getPixelFromDp(getActivity(), 40);
                if(mBtnMinimize.getVisibility() == View.VISIBLE) {
                    margin = CommonUtil.getPixelFromDp(getActivity(), 60);
                }
                lp.setMargins(margin, 0, margin, 0);
                mTipContainer.setLayoutParams(lp);
                hasUpdateTipCtnLayout = false;
            }
        }
    }

    /**
     * Prefers the live conference user and caches it; next it uses the cache, then the user list
     * presenter's copy. It returns null when all three are missing.
     */
    public CbTangUser getMyself() {
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        if(user != null) {
            mySelf = user;
        } else if(mySelf == null) {
            mySelf = userListPresenter.getMySelf();
        }
        return mySelf;
    }

    @Override
    public void changeToPstn() {
        showExchangePhoneMenu();
    }

    @Override
    public String getCallingNumber() {
        return callingNumber;
    }

    /**
     * Calls Display.getRealMetrics by reflection for the full screen height and subtracts the
     * usable height from getSize; for example 1920 minus 1794 gives 126. Any exception leaves the
     * result at 0.
     */
    public int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            vh = dm.heightPixels - point.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * The one place loudSpeakerOn changes; the button state follows it.
     */
    @Override
    public void updateLoudspeakerStatus(boolean isOn) {
        loudSpeakerOn = isOn;
        if (loudSpeakerOn) {
            loudSpeakerBtn.setState(BottomMenuItem.STATE.ON);
        } else {
            loudSpeakerBtn.setState(BottomMenuItem.STATE.OFF);
        }
    }

    @Override
    public void showPopupWindow() {
        mContext.showNotification();
    }

    /**
     * 会议加入失败后出现“参会错误“的提示，直接返回主页，没有反应过程
     */
    @Override
    public void exitMeetingWithCallError(int type, String errorMsg) {
        // Type 0 and type 1 each record their own code for both the enter and the join events;
        // other types record nothing. The user then sees a toast, the callback gets a failure with
        // the type as its code, and the presenter exits the meeting.
        LogUtil.i("tangphone", "--> exitMeetingWithCallError:" + errorMsg);
        switch (type) {
            case 0:
                StatUtil.trackEnterMeetingEventEnd("15006");
                StatUtil.trackJoinMeetingEventEnd("15006");
                break;
            case 1:
                StatUtil.trackEnterMeetingEventEnd("15005");
                StatUtil.trackJoinMeetingEventEnd("15005");
                break;
            default:
                break;
        }


        QsToast.show(getActivity(), errorMsg);
        BaseResp<String> resp = new BaseResp<String>();
        resp.setReturn(false, type, errorMsg);
        if (mJoinedMeetingCallback != null) {
            mJoinedMeetingCallback.onCallback(resp);
        }
        mPresenter.exitMeeting();
    }

    /**
     * Posted instead of called directly, so the presenter stops sharing on the handler's thread
     * after the current call returns.
     */
    @Override
    public void stopShareMyVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.stopShareMyVideo();
            }
        });
    }

    /**
     * Stores the flag; updateAudioBtnAndMenu clears it when the share status changes.
     */
    @Override
    public void setVideoBtnDisabled(boolean disabled) {
        disableVideoBtn = disabled;
    }

    /**
     * The dialog comes from the shared EndMeetingDialog instance; showConfLeftAlert posts this
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            EndMeetingDialog.getInstance().showDialog(getActivity(), event.getMessage());
        }
    }

    /**
     * Closes the page as closePage does, stopping the presenter first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if(event != null) {
            closePage();
        }
    }

    /**
     * ON and CANCEL show the item raised-off, HANDING shows it on with a toast, SPEAK hides it
     * with a timed alert, OFF hides it, and DISABLE changes only the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHandupEvent(HandupEvent event) {
        HandupEvent.TYPE type = event.getType();
        if (type == HandupEvent.TYPE.ON) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.OFF);
        } else if (type == HandupEvent.TYPE.OFF) {
            handupItem.setVisibility(View.GONE);
        } else if (type == HandupEvent.TYPE.HANDING) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.ON);
            showAlert(getResources().getString(R.string.gnet_meeting_handup_request));
        } else if (type == HandupEvent.TYPE.CANCEL) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.OFF);
            // The cancel alert appears only when the event asks for it, and the presenter flag is
            // then reset, so a later cancel shows no alert unless a tap sets it again.
            if (event.isShowAlert()) {
                showAlert(event.getMessage());
                mPresenter.setShowHandupCancelAlert(false);
            }
        } else if (type == HandupEvent.TYPE.SPEAK) {
            handupItem.setVisibility(View.GONE);
            showTimerAlert(getResources().getString(R.string.gnet_meeting_handup_succ), R.drawable.gnet_ic_handup_speak);
        } else if (type == HandupEvent.TYPE.DISABLE) {
            handupItem.setState(BottomMenuItem.STATE.DISABLE);
        }
    }

    /**
     * Both the forbid and the allow toast appear only while the meeting status is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allowChat(UserRoleEvent userRoleEvent) {
        if (!userRoleEvent.isAllowChat()) {
            if(mPresenter.getMeetingStatus() == 1) {
                AlertManager.getInstance().showToast(getString(R.string.gnet_chat_forbidden));
            }
        } else {
            if(mPresenter.getMeetingStatus() == 1) {
                AlertManager.getInstance().showToast(getString(R.string.gnet_chat_allow));
            }
        }
    }

    public void clearAlertManagerQueue() {
        AlertManager.getInstance().clear();
    }

    /**
     * Shows the red dot and replays its scale animation on each new message.
     */
    private void hasChatAnim() {
        newMessageDot.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_anim_scale_chat);
        newMessageDot.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
