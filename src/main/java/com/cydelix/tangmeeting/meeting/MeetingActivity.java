/*
 * Runs the in-meeting screen: a main meeting fragment beside a left drawer holding the participant
 * list, each driven by its own presenter, with the presenters linked to each other in onCreate.
 * Start-up shows an audio animation picked by audioType (1 VoIP, 2 PSTN, anything else no audio).
 * For VoIP it polls every second until the local user's audio is open, then removes the animation,
 * opens the drawer and moves the meeting status from 0 to 1. Broadcast receivers turn connectivity
 * and custom "phoneState" broadcasts into presenter calls and cellular-network tips, and
 * accelerometer ticks report display rotation changes. Minimize, restore and rejoin requests are
 * reported through static SDK callbacks, and releaseResources tears everything down and finishes.
 */
package com.cydelix.tangmeeting.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.meeting.anim.NoneAudioAnimFragment;
import com.cydelix.tangmeeting.meeting.anim.PstnAnimFragment;
import com.cydelix.tangmeeting.meeting.anim.PstnCallingFragment;
import com.cydelix.tangmeeting.meeting.anim.VoipAnimFragment;
import com.cydelix.tangmeeting.meeting.audio.AudioChooseFragment;
import com.cydelix.tangmeeting.meeting.list.UserListFragment;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.PermState;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.List;

public class MeetingActivity extends AppCompatActivity implements IMeetingActionListener, SensorEventListener, AudioChooseFragment.AudioChooseActionListener {
    /**
     * Only the left drawer, which holds the user list, is opened or closed here. onCreate locks
     * the right drawer closed.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Created on the main thread, so every delayed task here runs on the UI thread.
     * releaseResources clears all of them at once with removeCallbacksAndMessages(null).
     */
    private final Handler mHideHandler = new Handler();

    private int audioType = 1;
    private VoipAnimFragment mVoipAnimFragment;
    private PstnAnimFragment mPstnAnimFragment;
    private NoneAudioAnimFragment mNoneAudioAnimFragment;
    private AudioChooseFragment audioChooseFragment;
    /**
     * Shared by the notify call in showNotification and the cancel call in releaseResources, so
     * the notification is removed when the meeting is torn down.
     */
    private static final int NOTIFICATION_ID = 0x1001;
    private View mainMask;
    private UserListFragment userListFragment;
    private MeetingFragment meetingFragment;
    private UserListPresenter mUserListPresenter;
    private MeetingPresenter mPresenter;
    /**
     * Holds the contacts passed in the launching intent's "contracts" extra. It stays null when
     * there is no such extra, and both the meeting fragment and the presenter receive it in that
     * case.
     */
    private List<BeanCollection> mContacts = null;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private WindowManager mWindowManager;
    private Display mDisplay;
    private BallService ballService;
    /*pstn状态*/
    private int currentPhoneState = TelephonyManager.CALL_STATE_IDLE;
    private PstnCallingFragment mPstnCallingFragment;
    /**
     * Keeps the two receivers registered and unregistered as a pair. releaseResources and
     * onDestroy both unregister, and without this flag the second call would make
     * unregisterReceiver throw IllegalArgumentException.
     */
    private boolean hasRegistered = false;
    /**
     * Set only by the positive button of the rejoin dialog. releaseResources reads it after
     * finishing to report RE_JOIN and start a rejoin.
     */
    private boolean needReJoinConfer = false;

    //会议收缩状态
    private boolean minimized = false;
    //小球回调
    public static TangCallback<TangInterface.MeetingMinimzeStatus> mMinimzeStatusCallBack;

    /**
     * Hides the status bar. LAYOUT_STABLE keeps the content insets steady when the bar toggles.
     * delayedHide schedules it after creation and on every resume.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Hide the status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    /**
     * Set by showPstnCallingAnim when it forces portrait from a landscape rotation. Only
     * SENSOR_LANDSCAPE and SENSOR are restored later; any other saved value leaves the screen in
     * portrait.
     */
    private boolean needRecoveryOrientation = false;
    private int preOrientation = 0;

    boolean needUnregistHomeKeyReceiver = false;

    /**
     * Posted by closeAudioAnim 2 s after VoIP audio is confirmed. It removes the animation, opens
     * the participant list, moves the meeting status from 0 to 1, tells the presenter, and finally
     * unlocks the drawers that showAudioAnim locked.
     */
    private Runnable closeVoipAnimRunnable = new Runnable() {
        @Override
        public void run() {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), mVoipAnimFragment);
            showUserList();
            mPresenter.setMeetingStatus(1);
            mPresenter.onAudioAnimClosed();
            lockDrawerLayout(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onSaveInstanceState always writes inConf=true. Because of that, any recreation that
        // receives a saved bundle finishes and kills the process instead of rebuilding the meeting
        // from saved state.
        super.onCreate(savedInstanceState);

        LogUtil.i("tangphone", "--> MeetingActivity onCreate()");
        LogUtil.i("tangphone", "--> conf is valid : " + MainBusiness.getInstance().isInConf());
        setContentView(R.layout.gnet_activity_meeting);

        if (savedInstanceState != null) {
            LogUtil.i("tangphone", "--> savedInstanceState : " + savedInstanceState.containsKey("inConf"));
            if (savedInstanceState.getBoolean("inConf", false)) {
                finish();
                Process.killProcess(Process.myPid());
            }
        }

        //音量键控制通话音量
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // Keeps the screen on for the whole life of the activity window during the meeting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getIntent() != null) {
            if (getIntent().hasExtra("contracts")) {
                mContacts = (List<BeanCollection>) getIntent().getSerializableExtra("contracts");
            }
        }

        // The application-context WindowManager is later used to add and remove the pre-Lollipop
        // overlay popup. The TelephonyManager supplies getDataState() for the cellular-tip logic.
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        mSensorManager = (SensorManager) this
                .getSystemService(Context.SENSOR_SERVICE);

        // Accelerometer events serve only as a frequent trigger. onSensorChanged reads the display
        // rotation rather than the sensor values.
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The user list is a fragment declared in the layout. The meeting fragment is added in
        // code, and only when the container is empty, so an instance already restored there is
        // reused.
        userListFragment = (UserListFragment) getFragmentManager().findFragmentById(R.id.fragment_user_list);
        meetingFragment = (MeetingFragment) getFragmentManager().findFragmentById(R.id.meeting_content_frame);
        if (meetingFragment == null) {
            meetingFragment = MeetingFragment.newInstance(mContacts);
            ActivityUtils.addFragmentToActivity(getFragmentManager(), meetingFragment, R.id.meeting_content_frame);
        }

        mainMask = findViewById(R.id.main_mask);

        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(0);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // Must come before showAudioAnim, which calls mPresenter.setMeetingStatus. The two
        // presenters and fragments are cross-linked so the meeting side and the list side can
        // reach each other.
        mPresenter = new MeetingPresenter(meetingFragment);
        mUserListPresenter = new UserListPresenter(userListFragment);
        mPresenter.setmUserListPresenter(mUserListPresenter);
        userListFragment.setMeetingPresenter(mPresenter);
        meetingFragment.setUserListPresenter(mUserListPresenter);

        Intent intent = getIntent();
        // Defaults to 1 (VoIP) when the extra is missing, so a plain launch shows the VoIP
        // animation and starts audio polling. The local variable hides the field of the same name.
        int audioType = intent.getIntExtra("audioType", 0x01);
        String callNumber = "";
        if (intent.hasExtra("phoneNum")) {
            callNumber = intent.getStringExtra("phoneNum");
        }
        mPresenter.setAudioType(audioType);
        mPresenter.setmContacts(mContacts);
        mPresenter.setCallNumber(callNumber);

        showAudioAnim(audioType, callNumber);

        // Contacts that were dialled at launch are pre-listed in the participant list before the
        // presenter starts.
        if (mContacts != null && mContacts.size() > 0) {
            mUserListPresenter.addMultiCall(mContacts);
        }
        initEvents();

        // Called after initEvents so the presenter already has this activity as its action
        // listener and the receivers are registered.
        mPresenter.start();

        // Registered with the app's activity stack; releaseResources removes it again.
        ActivityManager.getInstance().addActivity(this);
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }


    /**
     * Locks every drawer closed and forces portrait while the animation plays. Examples: 1 adds
     * the VoIP animation and schedules closeAnimRunnable after 3 s; 2 adds the PSTN animation with
     * the number as the "mobile" argument and no polling; 0 or any other value adds the no-audio
     * animation. The status stays 0 until closeAudioAnim finishes and sets 1.
     */
    private void showAudioAnim(int audioType, String callNumber) {
        LogUtil.i("tangphone", "showAudioAnim(), audioType:" + audioType + ", callNumber:" + callNumber);
        lockDrawerLayout(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (audioType == 1) {
            mVoipAnimFragment = new VoipAnimFragment();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mVoipAnimFragment, R.id.anim_content_frame);
            mHideHandler.postDelayed(closeAnimRunnable, 3000L);
        } else if (audioType == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", callNumber);
            mPstnAnimFragment = new PstnAnimFragment();
            mPstnAnimFragment.setArguments(bundle);
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mPstnAnimFragment, R.id.anim_content_frame);
        } else {
            mNoneAudioAnimFragment = new NoneAudioAnimFragment();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mNoneAudioAnimFragment, R.id.anim_content_frame);
        }
        mPresenter.setMeetingStatus(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Hides the system UI 100 ms after creation, once the window is in place.
        super.onPostCreate(savedInstanceState);
        // Hide the system UI shortly after the activity has been created.
        delayedHide(100);
    }

    /**
     * Removing the pending hide before reposting means repeated calls, from onPostCreate and from
     * each onResume, leave a single hide scheduled.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    public void initEvents() {
        // Returning false lets the touch continue to the drawer, so dismissing the user action
        // menu never swallows a swipe.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userListFragment.dismissUserActionMenu();
                return false;
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (open), so the mask darkens in step with
                // the drawer.
                mainMask.setAlpha(slideOffset);
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                userListFragment.autoHideBottomFunc();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mainMask.setVisibility(View.GONE);
                // The meeting bar is restored on close unless shared content is on screen.
                if (!meetingFragment.hasShareContent()) {
                    meetingFragment.showBar();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The mask becomes visible as soon as a drag starts, so the alpha changes in
                // onDrawerSlide are seen. onDrawerClosed hides it again.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    mainMask.setVisibility(View.VISIBLE);
                }
            }
        });
        mPresenter.setActionListener(this);

        registerRecivers();

    }

    /**
     * "phoneState" and "dataStateChange" are app-defined actions, not system ones.
     * onConnectionChanged itself broadcasts "dataStateChange". The flag stops a second call from
     * registering duplicate receivers.
     */
    private void registerRecivers() {
        if (!hasRegistered) {
            hasRegistered = true;
            IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectionChangeReceiver = new ConnectionChangeReceiver();
            registerReceiver(connectionChangeReceiver,filter);
            //电话状态
            IntentFilter filter1 = new IntentFilter("phoneState");
            filter1.addAction("dataStateChange");
            phoneStateChangeReceiver = new PhoneStateChangeReceiver();
            registerReceiver(phoneStateChangeReceiver, filter1);
        }
    }

    /**
     * Called from both releaseResources and onDestroy. The flag makes the second call do nothing.
     */
    private void unRegisterReceivers() {
        if (hasRegistered) {
            hasRegistered = false;
            unregisterReceiver(connectionChangeReceiver);
            unregisterReceiver(phoneStateChangeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so rotation changes are only reported while
        // the activity is in the foreground.
        mSensorManager.registerListener(this, mAccelerometer,
                SensorManager.SENSOR_DELAY_UI);
        delayedHide(100);

        LogUtil.i("tangphone", "Current phone status："+ currentPhoneState
                + ", Whether the network is available："+ NetworkUtil.isConnected(this)
                + ", Network type："+ NetworkUtil.getNetTypeString(this));

        // If a phone call is still off-hook when the user returns, the PSTN calling overlay is
        // dismissed and the pre-call orientation restored. These are the same steps
        // hidePstnCallingAnim takes.
        if (currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (mPstnCallingFragment != null && mPstnCallingFragment.isVisible()) {
                if (needRecoveryOrientation) {
                    if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    needRecoveryOrientation = false;
                }
                ActivityUtils.hideFragment(getFragmentManager(), mPstnCallingFragment);

                meetingFragment.setPstnChaneShowing(false);
            }
        }

        // Coming back from a minimized state brings this task to the front and reports NORMAL to
        // the SDK listener. The flag is then cleared so later resumes report nothing.
        if (SDKConfig.SHOW_MINIMZE && minimized){
            LogUtil.i("tangphone", "--> onResume() hide ball");
            android.app.ActivityManager activityManager = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            activityManager.moveTaskToFront(getTaskId(), 0);
            if (mMinimzeStatusCallBack != null){
                BaseResp<TangInterface.MeetingMinimzeStatus> temp = new BaseResp<TangInterface.MeetingMinimzeStatus>();
                temp.setReturn(true,0,"",TangInterface.MeetingMinimzeStatus.NORMAL);
                mMinimzeStatusCallBack.onCallback(temp);
            }
            minimized = false;
        }
        StatUtil.onResume(this);
    }

    @Override
    public void onPause() {
        LogUtil.i("tangphone", "MeetingActivity onPause()");
        super.onPause();
        mSensorManager.unregisterListener(this, mAccelerometer);
        StatUtil.onPause(this);
    }

    @Override
    protected void onStop() {
        LogUtil.i("tangphone", "MeetingActivity onStop()");
        super.onStop();
        if (SDKConfig.SHOW_MINIMZE) {
            needUnregistHomeKeyReceiver = true;
        }
    }

    @Override
    public void onDestroy() {
        // unRegisterReceivers does nothing here if releaseResources already ran. The contact
        // collection is cleared so a later meeting starts empty.
        super.onDestroy();
        LogUtil.i("tangphone", "MeetingActivity onDestroy()");
        unRegisterReceivers();
        MainBusiness.getInstance().createNewLogFile();
        ContactCollection.getInstance().clearContracts();
    }

    /**
     * The order matters. The presenter is detached from the conference sink first, then queued
     * alerts, receivers and every pending handler task (audio polling, delayed drawer closes) are
     * dropped, the activity leaves the stack, and the call notification is cancelled. Only after
     * finish() is a requested rejoin reported as RE_JOIN and started.
     */
    public void releaseResources() {
        LogUtil.i("tangphone", "MeetingActivity removeSinkConf");
        MainBusiness.getInstance().removeSinkConf(mPresenter);
        meetingFragment.clearAlertManagerQueue();
        unRegisterReceivers();
        mHideHandler.removeCallbacksAndMessages(null);
        ActivityManager.getInstance().removeActivity(this);

        NotificationManager mNotificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
        finish();
        if (needReJoinConfer) {
            BaseResp<TangInterface.MeetingStatus> temp = new BaseResp<TangInterface.MeetingStatus>();
            temp.setReturn(true,0,"",TangInterface.MeetingStatus.RE_JOIN);
            if (MeetingPresenter.mMeetingStatusCallBack != null) {
                MeetingPresenter.mMeetingStatusCallBack.onCallback(temp);
            }
            TangInterface.reJoinConference();
        }
    }

    @Override
    public void showUserList() {
        // Leaves the drawer closed while the audio chooser is visible, so the list does not cover
        // the chooser.
        if (audioChooseFragment != null && audioChooseFragment.isVisible()) {
        //这种情况可能语音选择界面正在显示，不开启抽屉了
        return;
        }
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void closeUserList(boolean delay) {
        if (delay) {
            // Posted on mHideHandler, so releaseResources cancels the delayed close if the meeting
            // ends first.
            mHideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }, 3000);
        } else {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * count survives between runs and is reset only on success. Trace: the first run comes 3 s
     * after showAudioAnim. Each run that finds audio still closed adds 1 and reposts after 1 s,
     * for count 0..15. The run that sees 16 exits with a voice error, about 19 s after start. A
     * null user fails immediately.
     */
    private Runnable closeAnimRunnable = new Runnable() {
        private int count = 0;
        @Override
        public void run() {
            LogUtil.i("tangphone", "--> count:" + count);
            CbTangUser user = MainBusiness.getInstance().getconfMyUser();
            if (user == null) {
                meetingFragment.onJoinConfFailed(getString(R.string.gnet_join_failed_get_user_info_failed));
                return;
            } else if (user.isAudioOpen()) {
                closeAudioAnim();
                count = 0;
                return;
            } else {
                if (count > 15) {
                    meetingFragment.exitMeetingWithCallError(0, getString(R.string.gnet_meeting_voice_error));
                    return;
                }
                count++;
                mHideHandler.postDelayed(closeAnimRunnable, 1000);
            }
        }
    };

    @Override
    public void closeAudioAnim() {
        LogUtil.i("tangphone", "--> closeAudioAnim()");

        // Picks the branch by which animation is visible. VoIP cancels the polling and closes
        // after 2 s. PSTN closes at once with the same steps and also cancels polling. No-audio
        // closes after 2 s. When none is visible, nothing happens.
        if (mVoipAnimFragment != null && mVoipAnimFragment.isVisible()) {
            mHideHandler.removeCallbacks(closeAnimRunnable);
            mHideHandler.postDelayed(closeVoipAnimRunnable, 2000);
        } else if (mPstnAnimFragment != null && mPstnAnimFragment.isVisible()) {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), mPstnAnimFragment);
            showUserList();
            mPresenter.setMeetingStatus(1);
            mPresenter.onAudioAnimClosed();
            lockDrawerLayout(false);
            mHideHandler.removeCallbacks(closeAnimRunnable);
        } else if (mNoneAudioAnimFragment != null && mNoneAudioAnimFragment.isVisible()) {
            mHideHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ActivityUtils.removeFragmentFromActivity(getFragmentManager(), mNoneAudioAnimFragment);
                    showUserList();
                    mPresenter.setMeetingStatus(1);
                    mPresenter.onAudioAnimClosed();
                    lockDrawerLayout(false);
                }
            }, 2000);
        }
    }

    @Override
    public void openUserList() {
        // Unlike showUserList, this opens the drawer even while the audio chooser is showing.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * The single-argument lock mode applies to every drawer. Unlocking after the animation
     * therefore also affects the right drawer that onCreate locked separately.
     */
    private void lockDrawerLayout(boolean lock) {
        if (lock) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Last rotation reported to the meeting fragment. It starts at ROTATION_0, so nothing is
     * reported while the display stays in its natural orientation. showPstnCallingAnim reads it to
     * decide whether to force portrait.
     */
    private int currentRotation = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Reports only changes. For example, turning the device so the display reads
            // ROTATION_90 sends ORIENTATION_RIGHT_UP once, and further sensor events are ignored
            // until the rotation differs again.
            if (currentRotation != mDisplay.getRotation()) {

                switch(mDisplay.getRotation()) {
                    case Surface.ROTATION_0:// top up
                        LogUtil.i("tangphone", "---> orientatin changed: top up");
                        meetingFragment.onOrientationChanged(OrientationSensor.ORIENTATION_TOP_UP);
                        break;
                    case Surface.ROTATION_90:
                        LogUtil.i("tangphone", "---> orientatin changed: right up");
                        meetingFragment.onOrientationChanged(OrientationSensor.ORIENTATION_RIGHT_UP);
                        break;
                    case Surface.ROTATION_180:
                        LogUtil.i("tangphone", "---> orientatin changed: bottom up");
                        meetingFragment.onOrientationChanged(OrientationSensor.ORIENTATION_BOTTOM_UP);
                        break;
                    case Surface.ROTATION_270:
                        LogUtil.i("tangphone", "---> orientatin changed: left up");
                        meetingFragment.onOrientationChanged(OrientationSensor.ORIENTATION_LEFT_UP);
                        break;
                }
                currentRotation = mDisplay.getRotation();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onBackPressed() {
        // Back closes the open participant list first. Only when it is closed does the meeting
        // fragment handle back.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            meetingFragment.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK brings back newly picked contacts. Activities stacked
        // above this one are cleared, then the contacts are dialled through the presenter and
        // added to the participant list. A null result, a missing extra or an empty list does
        // nothing.
        if ( Activity.RESULT_OK == resultCode && 1 == requestCode) {
            if (data != null) {
                ActivityManager.getInstance().clearAfter(getClass());
                if (data.hasExtra("contracts")) {
                    List<BeanCollection> mCcontacts = (List<BeanCollection>) data.getSerializableExtra("contracts");
                    if (mCcontacts != null && mCcontacts.size() > 0) {
                        for (BeanCollection bean : mCcontacts) {
                            String phone = bean.getPhone();
                            if (!TextUtils.isEmpty(phone) && phone.contains("#")) {
                                bean.setPhone(bean.getPhone());
                            }
                            LogUtil.i("MeetingActivity", bean.getPhone());
                        }

                        mPresenter.multiCall(mCcontacts);
                        mUserListPresenter.addMultiCall(mCcontacts);
                    }
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMaskViewClicked() {
        hideAudioChoose();
    }


    /**
     * Closes the drawer, then looks up any chooser already in the container. If it is visible,
     * nothing is changed, and even the title keeps its old text. A new chooser is built from the
     * command-line flags: PSTN is disabled in trial mode, and VoIP is disabled only when the
     * microphone permission is missing and the permission dialog was already shown once. A hidden
     * chooser only gets a new title and VoIP state before being shown.
     */
    public void showAudioChoose(boolean isWarning, String errMsg) {
        LogUtil.i("tangphone", "showAudioChoose, isWarning:" + isWarning + ", errMsg:" + errMsg);

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        audioChooseFragment = (AudioChooseFragment) getFragmentManager().findFragmentById(R.id.meeting_auido_choose);
        if (audioChooseFragment == null || !audioChooseFragment.isVisible()) {
            if (audioChooseFragment == null) {
                audioChooseFragment = AudioChooseFragment.newInstance();
                if (isWarning) {
                    audioChooseFragment.setTitleText(errMsg);
                } else {
                    audioChooseFragment.setTitleText(getString(R.string.gnet_meeting_voice_type));
                }
                audioChooseFragment.setTitleTextColorWarning(isWarning);
                audioChooseFragment.setActionListener(this);
                audioChooseFragment.setNeedUpdateTitle(true);
                if (TangSdkApp.getmCmdLine().isShowVoip()) {
                    audioChooseFragment.showVoipBtn();
                } else {
                    audioChooseFragment.hideVoipBtn();
                }

                if (TangSdkApp.getmCmdLine().isShowPstn()) {
                    audioChooseFragment.showPstnBtn();
                    if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
                        //试用，默认不能点击
                        audioChooseFragment.setPstnEnabled(false);
                    } else {
                        audioChooseFragment.setPstnEnabled(true);
                    }
                } else {
                    audioChooseFragment.hidePstnBtn();
                }

                if (!PermissionsChecker.hasRecordAudioPerm(this)) {
                    boolean hasShowPermAlert = (Boolean) SharedUtils.get(this, "lackAudioPerm", false);
                    if (hasShowPermAlert) {
                        audioChooseFragment.setVoipEnabled(false);
                    }
                } else {
                    audioChooseFragment.setVoipEnabled(true);
                }
                ActivityUtils.addFragmentToActivity(getFragmentManager(), audioChooseFragment, R.id.meeting_auido_choose);
            } else {
                if (isWarning) {
                    audioChooseFragment.setTitleText(errMsg);
                } else {
                    audioChooseFragment.setTitleText(getString(R.string.gnet_meeting_voice_type));
                }
                audioChooseFragment.setTitleTextColorWarning(isWarning);

                if (!PermissionsChecker.hasRecordAudioPerm(this)) {
                    boolean hasShowPermAlert = (Boolean) SharedUtils.get(this, "lackAudioPerm", false);
                    if (hasShowPermAlert) {
                        audioChooseFragment.setVoipBtnDisabled();
                    }
                } else {
                    audioChooseFragment.setVoipBtnEnabled();
                }

            }
            ActivityUtils.showFragment(getFragmentManager(), audioChooseFragment);
        }


    }

    public void hideAudioChoose() {
        ActivityUtils.hideFragment(getFragmentManager(), audioChooseFragment);
    }


    @Override
    public void onVoipClicked() {
        // DENIED shows the settings dialog and GRANTED starts VoIP. Any other state starts nothing
        // here, and onRequestPermissionsResult later handles REQ_AUDIO_RECORD_PERM. The chooser is
        // hidden in every case.
        PermState permState = PermissionsChecker.checkRecordAudioRecPerm(this, true);
        if (PermState.DENIED == permState) {
            showLackAudioPermDialog();
        } else if (PermState.GRANTED == permState) {
            mPresenter.startVoip();
        }
        hideAudioChoose();

    }

    @Override
    public void onPstnClicked() {
        // In trial mode the chooser stays open and an apply or already-applied dialog is shown.
        // Otherwise the chooser closes, and the SDK either calls in or the meeting fragment
        // switches to dial-out PSTN.
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            if (LoginContext.getInstance().getApplyed()) {
                new ApplyedDialog(this).show();
            } else {
                new ApplyDialog(this).show();
            }
        } else {
            hideAudioChoose();
            if (TangSdkApp.getmCmdLine().isCallIn()) {
                mPresenter.callin();
            } else {
                meetingFragment.changeToPstn();
            }
        }
    }

    public void showLackAudioPermDialog() {
        QsAlertDialog dialog = new QsAlertDialog.Builder(this).setTitle("")
                .setMessage(getString(R.string.gnet_meeting_audio_micro_error_info))
                .setNegativeButton(getString(R.string.gnet_meeting_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.gnet_meeting_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemUtils.gotoPermissionEditPage(MeetingActivity.this);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        // Records that the dialog was shown. Later showAudioChoose calls then disable the VoIP
        // button while the permission is still missing.
        SharedUtils.put(this, "lackAudioPerm", true);
    }

    private PhoneStateChangeReceiver phoneStateChangeReceiver;
    private ConnectionChangeReceiver connectionChangeReceiver;
    private TelephonyManager mTelephonyManager;

    public class PhoneStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // "phoneState" stores the call state (-1 if the extra is absent), passes it with
                // the number ("" if absent) to the presenter, and refreshes the cellular tips.
                // "dataStateChange" is only logged.
                switch (action) {
                    case "phoneState":
                        int state = -1;
                        String incomingNumber = "";
                        if (intent.hasExtra("phoneNum")) {
                            incomingNumber = intent.getStringExtra("phoneNum");
                        }
                        if (intent.hasExtra("phoneState")) {
                            state = intent.getIntExtra("phoneState", -1);
                        }
                        currentPhoneState = state;
                        mPresenter.onPhoneStateChanged(state, incomingNumber);
                        onDataStateChanged(mTelephonyManager.getDataState());
                        break;
                    case "dataStateChange":
                        int dataState = intent.getIntExtra("dataState",-1);
                        LogUtil.i("tangphone","--> data state : " + dataState);
                        break;
                }
            }
        }
    }

    /**
     * The meeting fragment always learns the new connectivity. On Wi-Fi, a DATA_DISCONNECTED
     * "dataStateChange" broadcast is sent, which the phone receiver only logs, and the tips are
     * refreshed. When disconnected during a non-idle call, only the tips are refreshed. Connected
     * mobile data changes nothing else.
     */
    private void onConnectionChanged(boolean isConnected, boolean isWifi) {
        meetingFragment.onConnectionChanged(isConnected);
        if (isWifi) {
            LogUtil.i("tangphone","--> wifi connected , send data state change broadcast");
            Intent intent = new Intent();
            intent.setAction("dataStateChange");
            intent.putExtra("dataState",TelephonyManager.DATA_DISCONNECTED);
            sendBroadcast(intent);
            onDataStateChanged(mTelephonyManager.getDataState());
        } else if (!isConnected) {
            if (currentPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                onDataStateChanged(mTelephonyManager.getDataState());
            }
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity is read fresh from NetworkUtil instead of from the broadcast extras,
            // then passed on.
            boolean netConnected = NetworkUtil.isConnected(context);
            boolean isWifi = NetworkUtil.isWifi(context);
            LogUtil.i("tangphone","net connected : " + netConnected + "isWifi:" + isWifi);
            onConnectionChanged(netConnected, isWifi);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constant.REQ_AUDIO_RECORD_PERM:
                // An empty grantResults array, as from an interrupted request, counts as a denial.
                // The settings dialog is shown and the audio button and menu are reset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter.startVoip();
                } else {
                    showLackAudioPermDialog();
                    meetingFragment.updateAudioBtnAndMenu(null);
                }
                break;
        }
    }


    /**
     * 通知栏
     */
    public void showNotification() {
        LogUtil.i("tangphone", "showNotification()");
        // On Lollipop and later, posts a notification whose full-screen intent reopens this
        // activity. Older versions instead add a TYPE_PHONE overlay through the application
        // WindowManager, which needs the system-alert-window permission. Either overlay button
        // removes the overlay, and the positive one also reopens the meeting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //手机号码来电/呼出 通知栏
            NotificationCompat.Builder builder = new  NotificationCompat.Builder(this);
            builder.setContentTitle(getResources().getString(R.string.gnet_app_name));
            builder.setContentText(getResources().getString(R.string.gnet_phone_calling_enter_meeting_alert_msg));
            builder.setSmallIcon(R.drawable.gnet_ic_launcher);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.gnet_ic_launcher));
            Intent hangIntent = new Intent();
            hangIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hangIntent.setClass(this, MeetingActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the
            // same pending intent instead of creating a new one.
            PendingIntent hangPendingIntent = PendingIntent.getActivity(this,0,hangIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(hangPendingIntent,true);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // DEFAULT_ALL turns on the default sound, vibration and lights for the alert.
            notification.defaults = Notification.DEFAULT_ALL;
            manager.notify(NOTIFICATION_ID, notification);

        } else {
            final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gnet_layout_global_popup, null);
            TextView contentText = (TextView) view.findViewById(R.id.tv_content);
            View positiveBtn = view.findViewById(R.id.positiveButton);
            View negativeBtn = view.findViewById(R.id.negativeButton);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                    Intent intent = new Intent(MeetingActivity.this.getApplicationContext(), MeetingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MeetingActivity.this.getApplicationContext().startActivity(intent);
                    mWindowManager.removeView(view);
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindowManager.removeView(view);
                }
            });

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindowManager.addView(view, params);

        }

    }

    public void minimize() {
        LogUtil.i("tangphone", "--> minimize");
        // The flag is set before the task moves back, so the next onResume or onNewIntent brings
        // the task forward and reports NORMAL. The listener gets MIN right away.
        minimized = true;
        moveTaskToBack(true);
        if (mMinimzeStatusCallBack != null){
            BaseResp<TangInterface.MeetingMinimzeStatus> temp = new BaseResp<TangInterface.MeetingMinimzeStatus>();
            temp.setReturn(true,0,"",TangInterface.MeetingMinimzeStatus.MIN);
            mMinimzeStatusCallBack.onCallback(temp);
        }
    }

    /***
     * 处理pstn和wifi网络变化
     * */
    private void onDataStateChanged(int state) {
        // Does nothing while mobile data is DATA_CONNECTED. Otherwise, on Wi-Fi the "cellular
        // network" tips are hidden on the PSTN animation, the meeting screen and the calling
        // overlay; on any other network they are shown. Example: Wi-Fi with mobile data
        // disconnected hides all three.
        if( state != TelephonyManager.DATA_CONNECTED) {
            if (NetworkUtil.isWifi(this)) {
            //电话动画
                if (mPstnAnimFragment != null) {
                    mPstnAnimFragment.updateSingleTipVisible(false);
                }
                meetingFragment.setCelluarNetworkTipVisible(false);
                if (mPstnCallingFragment != null) {
                    mPstnCallingFragment.updateSingleTipVisible(false);
                }
            } else {
            /*非wifi网络，提示*/
                if (mPstnAnimFragment != null) {
                    mPstnAnimFragment.updateSingleTipVisible(true);
                }
                meetingFragment.setCelluarNetworkTipVisible(true);
                if (mPstnCallingFragment != null) {
                    mPstnCallingFragment.updateSingleTipVisible(true);
                }
            }
        }
    }

    /**
     * Cannot be dismissed by back or an outside touch. Accepting sets needReJoinConfer before
     * exitMeeting, so the teardown in releaseResources starts the rejoin.
     */
    private void showExitMeetingDialog() {
        QsAlertDialog dialog = new QsAlertDialog.Builder(this).setTitle("")
                .setMessage(getString(R.string.gnet_enter_rejoin_msg))
                .setNegativeButton(getString(R.string.gnet_enter_rejoin_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.gnet_enter_rejoin_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        needReJoinConfer = true;
                        mPresenter.exitMeeting();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AlertManager.getInstance().showDialog(dialog, -1L);
    }

    public void showPstnCallingAnim(String phoneNum) {
        LogUtil.i("tangphone", "--> showPstnCallingAnim, number=" + phoneNum);

        // Synchronized on the activity, as hidePstnCallingAnim is, so showing and hiding the
        // overlay do not interleave their orientation and fragment steps.
        synchronized (this) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }

            // In landscape (90 or 270) the current requested orientation is saved and portrait is
            // forced. Hiding the overlay or resuming during an off-hook call restores it.
            if (currentRotation == Surface.ROTATION_90 || currentRotation == Surface.ROTATION_270) {
                needRecoveryOrientation = true;
                preOrientation = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // A calling fragment already in the container is reused and only gets the new number.
            // The cancel listener is attached only when the fragment is first created.
            mPstnCallingFragment = (PstnCallingFragment) getFragmentManager().findFragmentById(R.id.anim_calling);
            if (mPstnCallingFragment == null) {
                mPstnCallingFragment = new PstnCallingFragment();

                Bundle bundle = new Bundle();
                bundle.putString("mobile", phoneNum);
                mPstnCallingFragment.setArguments(bundle);

                mPstnCallingFragment.setListener(new PstnCallingFragment.PstnCallingListener() {
                    @Override
                    public void onCancelClicked() {
                        LogUtil.i("tangphone", "--> pstnCallingFragment cancel clicked");
                        // Cancelling hides the overlay and hangs up the PSTN leg. If the call
                        // started from VoIP, VoIP is reconnected; otherwise the audio chooser
                        // opens.
                        hidePstnCallingAnim();
                        MainBusiness.getInstance().pstnHangUp(meetingFragment.getMyself().getUserId());
                        if (Constant.CALL_MODE_FROM_VOIP == mPresenter.getCallMode()) {
                            reconnectVoip();
                        } else {
                            showAudioChoose(false, "");
                        }

                    }
                });

                ActivityUtils.addFragmentToActivity(getFragmentManager(), mPstnCallingFragment, R.id.anim_calling);
            } else {
                mPstnCallingFragment.setMobile(phoneNum);
            }
            ActivityUtils.showFragment(getFragmentManager(), mPstnCallingFragment);

            meetingFragment.setPstnChaneShowing(true);
        }


    }

    public void hidePstnCallingAnim() {
        LogUtil.i("tangphone", "--> hidePstnCallingAnim");
        synchronized (this) {
            // Does nothing unless the overlay is visible, so repeated calls leave the orientation
            // and the pstn-showing flag alone.
            if (mPstnCallingFragment != null && mPstnCallingFragment.isVisible()) {
                if (needRecoveryOrientation) {
                    if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }

                    needRecoveryOrientation = false;
                }
                ActivityUtils.hideFragment(getFragmentManager(), mPstnCallingFragment);

                meetingFragment.setPstnChaneShowing(false);
            }
        }

    }

    public void reconnectVoip() {
        LogUtil.i("tangphone", "--> reconnectVoip");
        // VoIP restarts only when the command line's allowUserVoice is exactly "0".
        if(TangSdkApp.getmCmdLine().getAllowUserVoice().equals("0")){
            mPresenter.startVoip();
        }
    }

    public int getCurrentPhoneState() {
        return currentPhoneState;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i("tangphone", "MeetingActivity onLowMemory()");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The logged value is what the bundle held before this method writes it. The true written
        // here makes onCreate kill the process on any recreation.
        LogUtil.i("tangphone", "--> onSaveInstanceState:" + outState.getBoolean("inConf", false));
        outState.putBoolean("inConf", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("tangphone", "--> onNewIntent()");
        // Reports NORMAL like onResume but does not move the task forward. An "exitMeeting" extra
        // set to true then opens the rejoin dialog.
        if (SDKConfig.SHOW_MINIMZE && minimized){
            if (mMinimzeStatusCallBack != null){
                BaseResp<TangInterface.MeetingMinimzeStatus> temp = new BaseResp<TangInterface.MeetingMinimzeStatus>();
                temp.setReturn(true,0,"",TangInterface.MeetingMinimzeStatus.NORMAL);
                mMinimzeStatusCallBack.onCallback(temp);
            }
            minimized = false;
        }
        if (intent.hasExtra("exitMeeting")) {
            if (intent.getBooleanExtra("exitMeeting", false)) {
                showExitMeetingDialog();
            }
        }
    }
}
