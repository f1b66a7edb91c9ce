/*
 * Shows the conference participants in a RecyclerView, with a grid of meeting functions below it
 * that can be folded away. Tapping a row looks at the local user's role and at whether the
 * conference is their own. It then opens a chat page, shows a toast, or pops up an action menu
 * whose chat, set-speaker and kick-out items come from getItemVisibility. updateMenu builds the
 * grid from MainBusiness state, while clicks flip local mirrors such as isConfLocking and isMuting
 * at once. EventBus events for new messages and hand-up changes update unread marks and the
 * hand-up item. Both presenters must be set before any click arrives, because the click handlers
 * call them directly.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.UserListFuncBean;
import com.cydelix.tangmeeting.chat.ChatActivity;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.invitation.InvitationActivity;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.meeting.info.ConferenceInfoActivity;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.widget.FastScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示当前会议中的所有与会者
 */
public class UserListFragment extends BaseFragment implements UserListContract.View, View.OnClickListener {
    private RecyclerView mUserListView;
    private View mErrorTip;
    private UserListAdapter mAdapter;
    private UserActionMenu userActionMenu;
    private UserListContract.Presenter mPresenter;
    /**
     * Given to UserListAdapter when it is built and read by click position in onItemClick, so the
     * row at a position is taken to be users.get(position).
     */
    private List<CbTangUser> users;
    /**
     * Id of the user that the action menu or chat acts on, with -1 meaning none. Picking the chat
     * grid item resets it to -1, which hasAllMessage reads to keep the all-message mark off.
     */
    private long currentActionUserId = -1;
    /**
     * Last lock state, read from MainBusiness in updateMenu or passed to onConfLockChanged.
     */
    private boolean isConfLocked = false;
    private MeetingPresenter meetingPresenter;
    /**
     * 12dp in pixels, set in onActivityCreated. The action menu is dropped at -offsetY so it
     * overlaps the tapped row upward.
     */
    private int offsetY;
    /**
     * Set to true when the kick-out menu item is chosen; read and reset through kickOut() and
     * setKickOut().
     */
    private boolean kickout;
    /**
     * Static, so one value is shared by every instance. It is cleared by gotoChatPage, set again
     * by onResume, and gates the chat item's unread mark in hasAllMessage.
     */
    public static boolean showAllDot = true;
    /**
     * Gates whether per-user new-message events reach the presenter; cleared on entering a chat
     * and set again on resume or when another sender writes.
     */
    private boolean showPersonDot = true;
    private UserListFunAdapter mFunAdapter;
    private GridView mGv;
    private ImageView arrowIv;
    private LinearLayout funcLl;
    /**
     * Lets autoHideBottomFunc fold the grid only once, because the flag becomes false after its
     * first hide.
     */
    private boolean hideBottom = true;
    private TextView countTv;
    private Animation openAnimation;
    private Animation closeAnimation;
    private GestureDetector gestureDetector;
    /**
     * Local copy of the lock state. Grid item 4 flips it, updateMenu resyncs it, and the invite
     * item is ignored while it is true.
     */
    private boolean isConfLocking;
    /**
     * Local copy of the mute-all state. Grid item 2 flips it, and updateMenu resyncs it for a
     * master.
     */
    private boolean isMuting;
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // users must exist before onCreateView calls setViewsValue, which hands the list to the
        // adapter.
        initData();
        // The detector is fed by the root view's touch listener, and its fling callback folds or
        // unfolds the grid.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetectListener());
        // Loaded once and shared by showBottomFunc and hideBottomFunc; the header and the grid
        // both start the same instance.
        openAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_user_list_func_open);
        closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_user_list_func_close);
    }


    @Override
    protected void initData() {
        users = new ArrayList<CbTangUser>();
    }

    @Override
    protected void getViews() {
        // Every lookup goes through mRootView, so getViews must run after inflation in
        // onCreateView.
        mUserListView = (RecyclerView) mRootView.findViewById(R.id.user_list_view);
        mErrorTip = mRootView.findViewById(R.id.gnet_user_list_error_tip);
        //功能列表
        mGv = (GridView) mRootView.findViewById(R.id.id_user_list_gv);
        // The grid adapter is filled later, when updateMenu calls mFunAdapter.addAll.
        mFunAdapter = new UserListFunAdapter(getActivity());
        mGv.setAdapter(mFunAdapter);
        arrowIv = (ImageView) mRootView.findViewById(R.id.id_user_list_func_iv);
        funcLl = (LinearLayout) mRootView.findViewById(R.id.id_user_list_func_ll);
        countTv = (TextView) mRootView.findViewById(R.id.id_user_list_count_tv);
    }

    @Override
    protected void setViewsValue() {

        // The command-line avatar-style flag chooses how rows are drawn.
        mAdapter = new UserListAdapter(getActivity(), users, TangSdkApp.getmCmdLine().isAvatarStyle());
        mUserListView.setItemAnimator(new TangItemAnimator());
        ((SimpleItemAnimator) mUserListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mUserListView.setAdapter(mAdapter);
        mUserListView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // The grid starts unfolded; showBottomFunc animates only while the grid is GONE.
        showBottomFunc();
    }

    public void setMeetingPresenter(MeetingPresenter meetingPresenter) {
        this.meetingPresenter = meetingPresenter;
    }

    public MeetingPresenter getMeetingPresenter() {
        return meetingPresenter;
    }

    @Override
    protected void setListeners() {
        // Row taps are routed by two things: whether the tapped user is the local user, and
        // whether the conference is the user's own. The menu callbacks later act on
        // currentActionUserId.
        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //todo check the indexOutOfBound
                CbTangUser user = users.get(position);
                // getMyself is dereferenced without a check, so meetingPresenter must be set
                // through setMeetingPresenter before rows can be tapped.
                CbTangUser mySelf = meetingPresenter.getMyself();
                long mySelfId = mySelf.getUserId();
                // Stored before any branch so the menu's chat, speaker and kick-out callbacks act
                // on this row's user.
                currentActionUserId = user.getUserId();
                if (user.getUserId() == mySelfId) {
                    // Your own row opens the menu only in your own meeting, or when you are
                    // neither a common user nor exactly the speaker role or role 6; otherwise
                    // tapping yourself does nothing.
                    if (TangSdkApp.getmCmdLine().isMyConf() || !mySelf.isRoleCommon() && (mySelf.getRoles() != CbTangUser.Role.ROLE_SPEAKER && mySelf.getRoles() != 6)) {
                        showUserActionMenu(view);
                    }
                } else {
                    //会议中
                    if (TangSdkApp.getmCmdLine().isMyConf()) {
                        if (mySelf.isRoleCommon()) {
                            if (user.isRoleMainSpeaker()) {
                                // A box client cannot be chatted with, so a common user gets a
                                // toast and no page opens.
                                if (user.getClientType() == CbTangUser.ClientType.box) {
                                    QsToast.show(getActivity(), getString(R.string.gnet_forbidden_chat_with_box));
                                    return;
                                }
                                gotoChatPage(user.getUserId());
                            } else {
                                showUserActionMenu(view);
                            }
                        } else {
                            showUserActionMenu(view);
                        }
                    } else {
                        //分享模式
                        if (mySelf.isRoleCommon()) {
                            if (user.getClientType() == CbTangUser.ClientType.box) {
                                QsToast.show(getActivity(), getString(R.string.gnet_forbidden_chat_with_box));
                                return;
                            }
                            if (!user.isPhoneUser()) {
                                gotoChatPage(user.getUserId());
                            }
                        } else {
                            showUserActionMenu(view);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onHeaderClick(View view) {
                showMeetingInfo();
            }

            @Override
            public void onVoiceBtnClick(int position) {
                // Voice and video buttons are passed to the presenter by adapter position.
                mPresenter.voiceBtnClicked(position);
            }

            @Override
            public void onVedioBtnClick(int position) {
                mPresenter.vedioBtnClicked(position);
            }
        });

        mUserListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the list closes an open action menu. Returning false leaves
                // scrolling and item clicks to the RecyclerView.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissUserActionMenu();
                }
                return false;
            }
        });

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean type picks the action: 0 meeting info, 1 invite, 2 mute all, 3 group
                // chat, 4 lock, 5 and 6 share, 7 hand-up.
                UserListFuncBean bean = mFunAdapter.getItem(position);
                switch (bean.getType()) {
                    case 0:
                        showMeetingInfo();
                        break;
                    case 1:
                        // While a lock toggle is in force the invite item does nothing, which
                        // matches its disabled icon.
                        if (!isConfLocking) {
                            Intent tempIntent = new Intent(getActivity(), InvitationActivity.class);
                            // Started from the activity, so the result with request code 1 goes to
                            // the activity's onActivityResult rather than to this fragment.
                            getActivity().startActivityForResult(tempIntent, 1);
                        }
                        break;
                    case 2:
                        if (isMuting) {//点击就是取消全场静音
                            isMuting = false;
                            LogUtil.i("tangphone", "user click unmute conference");
                            // The flag and icon flip without waiting for the SDK; the next
                            // updateMenu resyncs them from isConferMute.
                            meetingPresenter.unMuteAll();
                            bean.setStatus(UserListFuncBean.STATUS_OFF);
                            bean.setResId(R.drawable.gnet_selector_user_mute);
                        } else {//点击后就是要全场静音
                            isMuting = true;
                            LogUtil.i("tangphone", "user click mute conference");
                            meetingPresenter.muteAll();
                            bean.setResId(R.drawable.gnet_user_mute_on);
                            bean.setStatus(UserListFuncBean.STATUS_ON);
                        }
                        // Beans are changed in place, so the grid has to be told to redraw.
                        mFunAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        // Clearing the action user first makes hasAllMessage leave the all-message
                        // mark off after this chat opens. Id 0 is passed as the chat target.
                        currentActionUserId = -1;
                        gotoChatPage(0);
                        break;
                    case 4:
                        // Lock and invite are kept together: locking disables invite, unlocking
                        // sets it back to off.
                        if (isConfLocking) {
                            isConfLocking = false;
                            LogUtil.i("tangphone", "user unlock conference");
                            // The icon flips at once; updateMenu, directly or through
                            // onConfLockChanged, later rereads the lock state from MainBusiness.
                            MainBusiness.getInstance().unLockConference();
                            bean.setStatus(UserListFuncBean.STATUS_OFF);
                            bean.setResId(R.drawable.gnet_user_lock);
                            setInviteStatus(UserListFuncBean.STATUS_OFF);
                        } else {
                            isConfLocking = true;
                            LogUtil.i("tangphone", "user lock conference");
                            MainBusiness.getInstance().lockConference();
                            bean.setResId(R.drawable.gnet_user_locking_on);
                            bean.setStatus(UserListFuncBean.STATUS_ON);
                            setInviteStatus(UserListFuncBean.STATUS_DISABLE);
                        }
                        mFunAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        // Invite sharing is left to the presenter, with only the share type
                        // differing between items 5 and 6.
                        mPresenter.sendMeetingInvite(getActivity(), ShareType.WX);
                        break;
                    case 6:
                        mPresenter.sendMeetingInvite(getActivity(), ShareType.QQ);
                        break;
                    case 7:
                        // The checks run in order: a missing local user, hand-up switched off,
                        // then audio closed, which shows an alert instead of acting.
                        CbTangUser myself = meetingPresenter.getMyself();
                        if (myself == null) {
                            break;
                        }
                        if (!MainBusiness.getInstance().isHandupEnabled()) {
                            break;
                        }
                        if (!myself.isAudioOpen()) {
                            QsAlert dialog = new QsAlert.Builder(getActivity())
                                    .setMessage(getString(R.string.gnet_meeting_handup_disable))
                                    .setIcon(-1).create();
                            AlertManager.getInstance().showDialog(dialog, 5000);
                            break;
                        }
                        // A disabled item does nothing, and a speaker has nothing to request, so
                        // both fall through with no action.
                        if (bean.getStatus() == UserListFuncBean.STATUS_DISABLE || myself.hasSpeakRole()) {
                            //关闭举手按钮不可用
                            //已经是发言人，则没有动作
                            break;
                        } else if (myself.hasHandupRole()) {
                            LogUtil.i("tangphone", "--> handup click, cancel speak.");
                            //主持人撤销举手，会受到自定义事件通知，显示弹窗
                            meetingPresenter.setShowHandupCancelAlert(true);
                            MainBusiness.getInstance().removeUserCustomizedRole(myself.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        } else {
                            LogUtil.i("tangphone", "--> handup click, request speak.");
                            // The hand-up custom role is what this screen treats as a raised hand;
                            // hasHandupRole is read back in updateMenu.
                            MainBusiness.getInstance().addUserCustomizedRole(myself.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Tapping the header folds or unfolds the grid, depending on its current visibility.
        funcLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGv.getVisibility() == View.GONE) {
                    showBottomFunc();
                } else {
                    hideBottomFunc();
                }
            }
        });
        //整个用户列表都可以滑动
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count scrolls the list back to the first row.
                mUserListView.smoothScrollToPosition(0);
            }
        });
    }


    @Override
    protected int getMode() {
        return 3;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Converted here because the conversion needs the activity's display metrics.
        offsetY = CommonUtil.getPixelFromDp(getActivity(), 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.gnet_fragment_user_list, container, false);

        // The order matters: views must be found before adapters are built, and setListeners needs
        // mAdapter from setViewsValue.
        getViews();
        setViewsValue();
        setListeners();
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run while the
        // fragment lives.
        EventBus.getDefault().register(this);

        return mRootView;
    }

    @Override
    public void onResume() {
        // Coming back from a chat page turns both unread gates back on.
        showPersonDot = true;
        showAllDot = true;
        super.onResume();
    }

    /**
     * Rebuilds the grid from SDK state. A master gets the full list with lock, invite and mute set
     * to match. Anyone else gets the common list, plus a hand-up item when they are not the main
     * speaker and hand-up is enabled. Returns early if the local user is not known yet.
     */
    @Override
    public void updateMenu() {
        CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();
        if (mySelf == null) {
            return;
        }
        isConfLocked = MainBusiness.getInstance().isConfLocked();
        // Resyncs the local lock mirror so the next click on the lock item toggles from the SDK's
        // state.
        isConfLocking = isConfLocked;
        Log.i("TAG", "updateMenu isConfLocked:-->" + isConfLocked);
        if (mySelf.isRoleMaster()) {
            List<UserListFuncBean> tempList = UserListFuncBean.getMasterByAll();
            isMuting = MainBusiness.getInstance().isConferMute();
            Log.i("TAG", "isAllMute-->" + isMuting);
            for (int i = 0; i < tempList.size(); i++) {
                UserListFuncBean bean = tempList.get(i);
                // The icon is chosen to match each status.
                if (4 == bean.getType()) {
                    // Example: when locked, the lock item shows on and the invite item below
                    // becomes disabled, which is the same pairing the lock click sets.
                    if (isConfLocked) {
                        bean.setStatus(UserListFuncBean.STATUS_ON);
                        bean.setResId(R.drawable.gnet_user_locking_on);
                    } else {
                        bean.setStatus(UserListFuncBean.STATUS_OFF);
                        bean.setResId(R.drawable.gnet_user_lock);
                    }
                } else if (1 == bean.getType()) {
                    if (isConfLocked) {
                        bean.setStatus(UserListFuncBean.STATUS_DISABLE);
                        bean.setResId(R.drawable.gnet_user_invite_off);
                    } else {
                        bean.setStatus(UserListFuncBean.STATUS_OFF);
                        bean.setResId(R.drawable.gnet_selector_user_invite);
                    }
                } else if (2 == bean.getType()) {
                    if (isMuting) {
                        bean.setStatus(UserListFuncBean.STATUS_ON);
                        bean.setResId(R.drawable.gnet_user_mute_on);
                    } else {
                        bean.setStatus(UserListFuncBean.STATUS_OFF);
                        bean.setResId(R.drawable.gnet_user_mute);
                    }
                }
            }
            mFunAdapter.addAll(tempList);
        } else {
            List<UserListFuncBean> funcList = UserListFuncBean.getCommon();
            //主讲人没有举手
            if (!mySelf.isRoleMainSpeaker() && MainBusiness.getInstance().isHandupEnabled()) {
                boolean hasHandupRole = mySelf.hasHandupRole();
                boolean hasSpeakRole = mySelf.hasSpeakRole();
                UserListFuncBean bean = new UserListFuncBean();
                bean.setResId(R.drawable.gnet_user_handup);
                bean.setNameId(R.string.gnet_meeting_menu_handup);
                bean.setType(7);
                // Hand-up without speak gives on, and speak without hand-up gives disabled. In the
                // other two cases, both roles or neither, the item is disabled if audio is closed
                // and off otherwise.
                if (hasHandupRole && !hasSpeakRole) {
                    bean.setStatus(UserListFuncBean.STATUS_ON);
                    bean.setResId(R.drawable.gnet_user_handup_on);
                } else if (!hasHandupRole && hasSpeakRole) {
                    bean.setStatus(UserListFuncBean.STATUS_DISABLE);
                    bean.setResId(R.drawable.gnet_user_handup_disable);
                } else if (!mySelf.isAudioOpen()) {//禁止开声音不可以举手
                    bean.setStatus(UserListFuncBean.STATUS_DISABLE);
                    bean.setResId(R.drawable.gnet_user_handup_disable);
                } else {
                    bean.setStatus(UserListFuncBean.STATUS_OFF);
                    bean.setResId(R.drawable.gnet_user_handup);
                }
                funcList.add(bean);
            }
            mFunAdapter.addAll(funcList);
        }
    }

    /**
     * Updates only the first invite item. STATUS_OFF gets the selectable icon and any other status
     * gets the off icon. The caller must notify the adapter afterwards.
     */
    private void setInviteStatus(int status) {
        List<UserListFuncBean> list = mFunAdapter.getList();
        for (UserListFuncBean bean : list) {
            if (bean.getType() != 1) {
                continue;
            }
            bean.setStatus(status);
            if (status == UserListFuncBean.STATUS_OFF)
                bean.setResId(R.drawable.gnet_selector_user_invite);
            else
                bean.setResId(R.drawable.gnet_user_invite_off);
            break;
        }
    }

    /**
     * Uses the cached meeting info when there is some. Otherwise it shows a progress dialog and
     * requests the info. Success and failure both end in showMeetingInfoPage, which closes the
     * dialog.
     */
    private void showMeetingInfo() {
        MeetingInfoResp infoData = SpfUtil.getInstance(getActivity()).getMeetingInfoData();
        if (infoData != null) {
            Log.d("tangphone", "--> " + infoData.getConfHostName());
            showMeetingInfoPage(infoData);
        } else {
            showDialog();
            // Sends the conference id and the local user id as strings alongside fixed fields.
            MeetingInfoReq req = new MeetingInfoReq("6",
                    String.valueOf(MainBusiness.getInstance().getConfId()),
                    String.valueOf(MainBusiness.getInstance().getconfMyUserId()), "false");
            HttpMethods.getInstance().getMeetingInfo(req, new BaseSubscriber<MeetingInfoResp>() {
                @Override
                public void onSuccess(MeetingInfoResp resp) {
                    showMeetingInfoPage(resp);
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    showMeetingInfoPage(null);
                }
            });
        }
    }

    @Override
    public void showMeetingInfoPage(MeetingInfoResp meetingInfoData) {
        // Cancelled before the activity check, so the progress dialog closes even if the fragment
        // has been detached meanwhile.
        cancelDialog();
        if (getActivity() == null) {
            return;
        }
        // A null value, including the one passed on request failure, shows an error dialog in
        // place of the info page.
        if (meetingInfoData == null) {
            QsAlertDialog dialog = new QsAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.gnet_prompt))
                    .setMessage(getString(R.string.gnet_meeting_invitation_obtain_failed))
                    .setPositiveButton(getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            dialog.show();
        } else {
            Intent intent = new Intent(getActivity(), ConferenceInfoActivity.class);
            intent.putExtra("meetingInfo", meetingInfoData);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 显示menu
     */
    private void showUserActionMenu(final View view) {
        // The menu is built once and anchored to the first row tapped. Its callbacks read
        // currentActionUserId when clicked, so the same menu serves every later row. A tap while
        // it is showing only closes it.
        if (userActionMenu == null) {
            userActionMenu = new UserActionMenu(getActivity(), view, offsetY, new UserActionMenu.UserMenuItemClickListener() {
                @Override
                public void onChatItemClick() {
                    if (currentActionUserId > -1) {
                        gotoChatPage(currentActionUserId);
                    }
                }

                @Override
                public void onSpeakerItemClick() {
                    LogUtil.i("tangphone", "---> Switch the speaker");
                    CbTangUser speaker = MainBusiness.getInstance().getConfMainSpeaker();
                    if (speaker != null) {
                        // The current main speaker is swapped with the selected user, and nothing
                        // happens if there is no main speaker.
                        MainBusiness.getInstance().switchUserRole(speaker.getUserId(), currentActionUserId, CbTangUser.Role.ROLE_SPEAKER);
                    }
                }

                @Override
                public void onKickoutItemClick() {
                    // The flag is set before the call, so the fragment already reports a kick-out
                    // when the SDK reacts.
                    kickout = true;
                    MainBusiness.getInstance().kickOutUser(currentActionUserId);
                }
            });
            doShowUserActionMenu(view);
        } else if (userActionMenu.isShowing()) {
            userActionMenu.dismiss();
        } else {
            doShowUserActionMenu(view);
        }

    }

    private void doShowUserActionMenu(View anchorView) {
        // The menu opens only if at least one item is visible. Example: when the main speaker taps
        // their own row, all three flags are false, so nothing appears.
        boolean[] flags = getItemVisibility(currentActionUserId);
        if (flags[0] || flags[1] || flags[2]) {
            userActionMenu.setItemVisible(getItemVisibility(currentActionUserId));
            userActionMenu.showAsDropDown(anchorView, 0, -offsetY);
        }
    }

    /**
     * item可见性数组：[0]：聊天；[1]：设为主讲；[2]：踢出会议；
     */
    private boolean[] getItemVisibility(long userId) {
        boolean showSetSpeaker = false;
        boolean showKickOut = false;
        boolean showChat = true;

        CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();
        // The looked-up user is used only in the branch for other people's rows.
        CbTangUser user = mPresenter.getUserById(userId);
        if (userId == mySelf.getUserId()) {//给自己点击时
            showChat = false;
            if (TangSdkApp.getmCmdLine().isMyConf() || mySelf.isRoleMaster()) {//我的会议
                if (!mySelf.isRoleMainSpeaker()) {//不是主讲
                    showSetSpeaker = true;
                    showKickOut = false;
                }
            }
        } else {//给其他人点击时
            if (mySelf.isRoleMaster()) {
                showKickOut = true;
            }
            // Example: a master who taps a phone user whose audio is closed starts with kick-out
            // and set-speaker on. The phone rule then clears chat and set-speaker, and closed
            // audio clears kick-out, so the menu stays hidden.
            if (mySelf.isRoleMaster() || mySelf.isRoleMainSpeaker() || TangSdkApp.getmCmdLine().isMyConf()) {
                if (!user.isRoleMainSpeaker()) {
                    showSetSpeaker = true;
                }
            }
            // A phone user loses chat and set speaker; kick out stays only while that user's audio
            // is open.
            if (user.getUserType() == CbTangUser.UserType.phone) {
                showChat = false;
                showSetSpeaker = false;
                if (!user.isAudioOpen()) {
                    showKickOut = false;
                }
            }
            if (user.isBox()) {
                showChat = false;
            }
        }
        return new boolean[]{showChat, showSetSpeaker, showKickOut};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void setPresenter(UserListContract.Presenter presenter) {
        // Must be set before clicks, lookups or message events, because these call mPresenter
        // without checking it.
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
    }

    public void dismissUserActionMenu() {
        if (userActionMenu != null && userActionMenu.isShowing()) {
            userActionMenu.dismiss();
        }
    }

    @Override
    public void closePage() {
        // Finishes the hosting activity, so the whole screen closes, not only the list.
        getActivity().finish();
    }

    public List<CbTangUser> getUsers() {
        return users;
    }

    public UserListAdapter getmAdapter() {
        return mAdapter;
    }

    public void gotoChatPage(long userId) {
        // Posted before the flags are cleared. With MAIN mode and a main-thread post, this
        // fragment's own handlers run at once and can still clear the unread marks for this chat.
        EventBus.getDefault().post(new NewMessageEvent(userId, false));
        EventBus.getDefault().post(new NewAllMessageEvent(false));

        showPersonDot = false;
        showAllDot = false;
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatActivity.class);
        intent.putExtra("userId", userId);
        // Whether chat is allowed is read from the adapter's first row, and defaults to false when
        // that row is absent.
        CbTangUser user = mAdapter.getItemData(0);
        if (user != null) {
            intent.putExtra("allowChat", user.allowChat());
        } else {
            intent.putExtra("allowChat", false);
        }
        getActivity().startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onConfLockChanged(boolean confLocked) {
        isConfLocked = confLocked;
        // updateMenu rereads the lock state from MainBusiness, so the grid follows the SDK value.
        updateMenu();
    }

    public void onConferMuteStatusChanged(boolean conferMuteStatus) {
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void hideErrorTip() {
        // Hides the error tip view found in getViews.
        mErrorTip.setVisibility(View.GONE);
    }

    @Override
    public void onUserNumChanged(int number) {
        // Forwards the count change to the meeting presenter.
        meetingPresenter.onUserNumberChanged(number);
    }

    @Override
    public void showCount(int online, int all) {
        Log.i("TAG", "online-->" + online + "--all-->" + all);
        // getString needs an attached fragment, hence the isAdded check. The main speaker sees
        // online and total counts; others see only the total.
        if (isAdded() && MainBusiness.getInstance().getconfMyUser() != null) {
            if (MainBusiness.getInstance().getconfMyUser().isRoleMainSpeaker()) {
                countTv.setText(getString(R.string.gnet_user_list_title, online, all));
            } else {
                countTv.setText(getString(R.string.gnet_user_list_title_role, all));
            }
        }
    }

    @Override
    public boolean kickOut() {
        // True once the kick-out menu item has been used, until setKickOut changes it.
        return kickout;
    }

    @Override
    public void setKickOut(boolean kickOut) {
        this.kickout = kickOut;
    }

    @Override
    public void showQsDialog() {
        // Wrappers expose BaseFragment's dialog and toast helpers through the contract view.
        super.showDialog();
    }

    @Override
    public void cancelQsDialog() {
        super.cancelDialog();
    }

    @Override
    public void showQsToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(NewMessageEvent event) {
        if (currentActionUserId != event.getSenderId()) {
            showPersonDot = true;
        }
        if (showPersonDot) {
            mPresenter.hasNewMessage(event.getSenderId(), event.isNewMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasAllMessage(NewAllMessageEvent event) {
        // Any user-specific action turns the all-message mark back on. After the group chat the id
        // stays -1, so the mark stays off until onResume.
        if (currentActionUserId != -1) {
            showAllDot = true;
        }
        for (int i = 0; i < mFunAdapter.getList().size(); i++) {
            UserListFuncBean bean = mFunAdapter.getList().get(i);
            if (bean.getType() == 3) {
                // An unread message on the chat item also unfolds the grid so the mark can be
                // seen.
                if (event.isHasMessage() && showAllDot) {
                    bean.setHasMessage(true);
                    showBottomFunc();
                } else {
                    bean.setHasMessage(false);
                }
            }
        }
        mFunAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHandupEvent(HandupEvent event) {
        HandupEvent.TYPE type = event.getType();
        if (type == HandupEvent.TYPE.ON) {
            updateMenu();
            updateHandupItem(UserListFuncBean.STATUS_OFF);
            showBottomFunc();
        } else if (type == HandupEvent.TYPE.OFF) {
            updateMenu();
        } else if (type == HandupEvent.TYPE.HANDING) {
            updateHandupItem(UserListFuncBean.STATUS_ON);
        } else if (type == HandupEvent.TYPE.CANCEL) {
            updateHandupItem(UserListFuncBean.STATUS_OFF);
        } else if (type == HandupEvent.TYPE.SPEAK) {
            updateHandupItem(UserListFuncBean.STATUS_DISABLE);
        } else if (type == HandupEvent.TYPE.DISABLE) {
            updateHandupItem(UserListFuncBean.STATUS_DISABLE);
        }
    }

    /**
     * Any status other than off, on or disabled changes the status but keeps the old icon.
     */
    private void updateHandupItem(int status) {
        // Every hand-up item is updated, then the grid is redrawn once.
        List<UserListFuncBean> funcList = mFunAdapter.getList();
        for (UserListFuncBean func : funcList) {
            if (func.getType() == 7) {
                func.setStatus(status);
                if (status == UserListFuncBean.STATUS_DISABLE) {
                    func.setResId(R.drawable.gnet_user_handup_disable);
                } else if (status == UserListFuncBean.STATUS_ON) {
                    func.setResId(R.drawable.gnet_user_handup_on);
                } else if (status == UserListFuncBean.STATUS_OFF) {
                    func.setResId(R.drawable.gnet_user_handup);
                }
            }
        }
        mFunAdapter.notifyDataSetChanged();
    }

    private void showBottomFunc() {
        // The arrow turns 0 to 180 degrees and keeps that angle through fillAfter. The header and
        // the grid share one open animation.
        if (mGv.getVisibility() == View.GONE) {
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator(1));
            animation.setFillAfter(true);
            arrowIv.startAnimation(animation);
            funcLl.startAnimation(openAnimation);
            mGv.startAnimation(openAnimation);
            mGv.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomFunc() {
        if (mGv.getVisibility() == View.VISIBLE) {
            // Turns the arrow on from 180 to 360 degrees, which ends at its original orientation.
            RotateAnimation animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator(1));
            animation.setFillAfter(true);
            arrowIv.startAnimation(animation);
            funcLl.startAnimation(closeAnimation);
            mGv.startAnimation(closeAnimation);
            mGv.setVisibility(View.GONE);
        }
    }

    /**
     * onDown must return true, or the detector drops the rest of the gesture and onFling never
     * fires.
     */
    private class GestureDetectListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // Y grows downward. Example: a start at 500 and an end at 350 gives 150 > 100, an
            // upward fling that unfolds the grid. A drag of 100 pixels or less does nothing.
            if (e1.getY() - e2.getY() > 100) {//从下往上
                showBottomFunc();
                result = true;
            } else if (e1.getY() - e2.getY() < -100) {//从上往下
                hideBottomFunc();
                result = true;
            }
            return result;
        }
    }

    public void autoHideBottomFunc() {
        // The Handler is bound to the calling thread's looper, and the grid folds 3000 ms later.
        // Because hideBottom is cleared after the first hide, later calls have no effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideBottom) {
                    hideBottomFunc();
                    hideBottom = false;
                }
            }
        }, 3000);
    }

    public void showNoVacancyMessage() {
        // A one-button dialog that simply closes when confirmed.
        new QsAlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.gnet_no_vacancy_pstn_un_join))
                .setPositiveButton(getString(R.string.gnet_meeting_convention_alert_change_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
