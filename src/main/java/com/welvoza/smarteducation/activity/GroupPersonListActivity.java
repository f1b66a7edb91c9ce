/*
 * Shows the members of one IM tribe (group), picked by the "tribe_id" intent extra, and lets the
 * user open a member's details, invite contacts or expel selected members. initData wires the
 * pull-to-refresh list and its adapter, then calls getTribeMembers. That call chains getMembers
 * and then getMembersFromServer, and both results pass through onSuccessGetMembers, which replaces
 * mList on the main thread. The tribe-change and profile-update listeners are registered in
 * addListeners and removed in onDestroy; they edit mList and call refreshAdapter. Selection for
 * expelling flows through selectHandler messages into ywSelectList, and invitations round-trip
 * through MailListActivity with request code 9.
 */
package com.welvoza.smarteducation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.im.sample.TribeMembersAdapterSample;
import com.welvoza.smarteducation.util.PopupWindowUtils;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The IWwAsyncBaseAdapter callbacks exist for the head-load helper built in initData with this
 * activity as its second argument; only loadAsyncTask does any work.
 */
public class GroupPersonListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, IWwAsyncBaseAdapter{

    private ImageView mImgBack;
    private TextView mTitle;
    private ImageView ivOperate;

    private IYWTribeService mTribeService;
    private IYWTribeChangeListener mTribeChangedListener;

    private BitmapUtils mBitmapUtils;

    private YWIMKit mIMKit;
    private TribeMembersAdapterSample mAdapter;
    private IContactProfileUpdateListener mContactProfileUpdateListener;
    /**
     * Read from the "tribe_id" extra, which defaults to 0 when the extra is missing.
     */
    private long mTribeId;
    /**
     * Reassigned in initData before the adapter is built, so the adapter receives that new list
     * rather than this initial one.
     */
    private List<YWTribeMember> mList = new ArrayList<YWTribeMember>();

    /**
     * Assigned only by getLoginUserRole; onUserQuit compares the quitting user against it with
     * equals.
     */
    private YWTribeMember myself;
    private ListView mListView;
    /**
     * 自定义刷新的listview
     */
    private YWPullToRefreshListView mPullToRefreshListView;
    /**
     * Bound to the main looper so that work posted from IM callbacks on other threads can touch
     * views safely.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private YWTribe tribe;

    private RelativeLayout rlPersonPopup;
    private SelectPopupUtils popupUtils;
    private PopupWindowUtils popUtils;
    /**
     * Taken from "conIntentInteger"; any value other than 1, including the -1 default, shows the
     * operate button.
     */
    private int type;
    private LinearLayout llIndexWonderful;
    private LinearLayout llMaillistSelect;
    private RelativeLayout rl_mailSearchLayout;
    private List<YWTribeMember> listMember = new ArrayList<YWTribeMember>();
    private TextView txtCommit;
    /**
     * Sent to the picker as "choose_list" and replaced by its "select_contact" result in
     * onActivityResult.
     */
    private List<ContactUserInfo> allSenderlist;
    private List<ContactUserInfo> contectEntity;
    /**
     * User ids of the current members, rebuilt on every member load; profile updates for ids
     * outside this set are ignored.
     */
    private Set<String> mContactUserIdSet = new HashSet<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_group_person_list, null));

        init();

    }

    /**
     * Views must be looked up before initData, which sets listeners and text on those fields.
     */
    private void init(){
        initView();
        initData();
    }

    private void initView(){
        mImgBack= (ImageView) findViewById(R.id.iv_public_back);
        mTitle = (TextView) findViewById(R.id.tv_public_title);
        ivOperate = (ImageView) findViewById(R.id.iv_operate);

        mImgBack.setOnClickListener(this);

        mPullToRefreshListView = (YWPullToRefreshListView)findViewById(R.id.list_group_list_main);
        rlPersonPopup = (RelativeLayout) findViewById(R.id.rl_group_person_popup);
        llIndexWonderful = (LinearLayout) findViewById(R.id.ll_indexWonderful);
        llMaillistSelect = (LinearLayout) findViewById(R.id.ll_groupSelect);
        txtCommit = (TextView) findViewById(R.id.txt_group_commit);
        txtCommit.setOnClickListener(this);
        rl_mailSearchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);
        rl_mailSearchLayout.setOnClickListener(this);
    }

    private void initData(){
        // A missing extra yields -1, so callers that do not pass 1 get the "more" button and its
        // popup.
        type = getIntent().getIntExtra("conIntentInteger", -1);
        if (type!=1) {
            ivOperate.setImageResource(R.drawable.more_button);
            ivOperate.setOnClickListener(this);
            ivOperate.setVisibility(View.VISIBLE);
        }
        mTitle.setText("群成员");
        allSenderlist = new ArrayList<ContactUserInfo>();
        // Only pull-down refresh is enabled; each pull calls getTribeMembers, and its success or
        // error path ends the refresh with onRefreshComplete.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);

        mPullToRefreshListView.setRefreshingLabel("同步群成员列表");
        mPullToRefreshListView.setReleaseLabel("松开同步群成员列表");
        mPullToRefreshListView.setDisableRefresh(false);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTribeMembers();
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent in = new Intent(GroupPersonListActivity.this,ContactDetailActivity2.class);
                ContactsSqlBean.ContactsSqlEntity csEn = new ContactsSqlBean.ContactsSqlEntity();
                // The row id reported by the adapter, not the position, is parsed through its
                // decimal string and used as the index into mList, so it must fit in an int and be
                // below mList.size().
                csEn.setId(mList.get(Integer.parseInt("" + id)).getUserId());
                in.putExtra("conIntentInteger", 0);
                in.putExtra("account", csEn);
                startActivity(in);
            }
        });

        // Fresh list shared with the adapter; later updates mutate it in place and pass it again
        // through refreshAdapter.
        mList=new ArrayList<YWTribeMember>();
        // The adapter gets selectHandler, which handles the 2003/6005 selection messages and the
        // 4004 detail message below.
        mAdapter=new TribeMembersAdapterSample(GroupPersonListActivity.this,mList,selectHandler);
        // Checkboxes stay hidden until "删除成员" is chosen from the popup.
        mAdapter.setIsCheckBox(false);
        mListView.setAdapter(mAdapter);

        mTribeId = getIntent().getLongExtra("tribe_id", 0);
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        mTribeService = mIMKit.getTribeService();
        tribe = mTribeService.getTribe(mTribeId);
        mContactHeadLoadHelper=new YWContactHeadLoadHelper(GroupPersonListActivity.this,this,LoginSampleHelper.getInstance().getIMKit().getUserContext());
        // Used by initViewItem to show the avatars of the members picked for removal.
        mBitmapUtils = Util.getBitmapUtils(GroupPersonListActivity.this, R.drawable.talk_portrait);
        // Listener objects are created before addListeners registers them; registering first would
        // pass null listeners to the services.
        getTribeMembers();
        initTribeChangedListener();
        initContactProfileUpdateListener();
        addListeners();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the search bar and opens the selection popup with code 6001; selectHandler's
            // 6001 case makes the bar visible again when that message arrives.
            case R.id.rl_mailSearchLayout:
                rl_mailSearchLayout.setVisibility(View.GONE);
                initPopupView(6001);
                break;
            case R.id.iv_operate:
                // Shows a bottom popup whose first row invites (rl_popupYes), second row enters
                // delete mode (rl_popupNo), and last row cancels.
                rlPersonPopup.setVisibility(View.VISIBLE);
                View view = View.inflate(this, R.layout.popup_group2_main, null);
                TextView txtOne = (TextView) view.findViewById(R.id.tv_popupOneSelect);
                TextView txtTwo = (TextView) view.findViewById(R.id.tv_popupTwoSelect);

                RelativeLayout rl_popupYes = (RelativeLayout) view.findViewById(R.id.rl_popupYes);
                RelativeLayout rl_popupNo = (RelativeLayout) view.findViewById(R.id.rl_popupNo);
                RelativeLayout rl_popupCannel = (RelativeLayout) view.findViewById(R.id.rl_popupCannel);
                popUtils = new PopupWindowUtils(GroupPersonListActivity.this, view, rlPersonPopup);
                txtOne.setText("邀请成员");
                txtTwo.setText("删除成员");
                popUtils.sharedWindowBottom();
                rl_popupNo.setOnClickListener(this);
                rl_popupYes.setOnClickListener(this);
                rl_popupCannel.setOnClickListener(this);
                break;
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.txt_group_commit:
                // Expels every member collected in ywSelectList; with an empty list the loop sends
                // nothing and the screen stays open.
                for (int i = 0; i < ywSelectList.size(); i++) {
                    final int finalI = i;
                    // One expel request is sent per selected member, and the callbacks may
                    // complete in any order. The toast and finish() are tied to the callback whose
                    // index is the last in ywSelectList, not to all requests having finished.
                    // Failures show a toast.
                    mTribeService.expelMember(mTribeId, ywSelectList.get(i), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            mList.remove(ywSelectList.get(finalI));
                            refreshAdapter();
                            if (finalI == ywSelectList.size() -1){
                                IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "踢人成功！");
                                finish();
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "踢人失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
                break;
            case R.id.rl_popupYes:
                // Opens the contact picker with request code 9, passing the previous choice; the
                // result is handled in onActivityResult.
                Intent inn = new Intent(this,MailListActivity.class);
                inn.putExtra("executer_type", 1);
                inn.putExtra("choose_list", (Serializable) allSenderlist);
                startActivityForResult(inn,9);
                popUtils.shared_popupWindow.dismiss();
                rlPersonPopup.setVisibility(View.GONE);
                break;
            case R.id.rl_popupNo:
                popUtils.shared_popupWindow.dismiss();
                rlPersonPopup.setVisibility(View.GONE);
                // Switches the list into checkbox mode so rows can be selected, then rebuilds the
                // selection strip from ywSelectList.
                mAdapter.setIsCheckBox(true);
                mAdapter.notifyDataSetChanged();
                llIndexWonderful.removeAllViews();
                initViewItem();
                break;
            case R.id.rl_popupCannel:
                popUtils.shared_popupWindow.dismiss();
                rlPersonPopup.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }
    /**
     * Builds a selection popup over the current mList; tracketype is both the popup's mode and the
     * code selectHandler reacts to.
     */
    private void initPopupView(int tracketype){
        popupUtils = new SelectPopupUtils(GroupPersonListActivity.this, selectHandler, tracketype, rlPersonPopup, null, 0, null);
        popupUtils.SelectWindowList(mList);
    }
    /**
     * On success the result list goes to onSuccessGetMembers, then to the profile preload, then a
     * server fetch is started; on error a toast is shown and the refresh indicator is stopped on
     * the main thread, unless the activity is finishing.
     */
    private void getTribeMembers() {
        mTribeService.getMembers(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                onSuccessGetMembers((List<YWTribeMember>) result[0]);
                doPreloadContactProfiles((List<YWTribeMember>) result[0]);
                // A second load whose result replaces mList again through onSuccessGetMembers.
                getMembersFromServer();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                if (!isFinishing()) {
                    IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "error, code = " + code + ", info = " + info);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete(false, false);
                        }
                    });
                }
            }
        }, mTribeId);
    }

    /**
     * 2003 adds a member and 6005 removes one occurrence by equals; because a List allows
     * duplicates, two 2003 messages for the same member add it twice.
     */
    private List<YWTribeMember> ywSelectList = new ArrayList<YWTribeMember>(); // 选中的群成员
    /**
     * Created during construction on the main thread without an explicit Looper, so messages are
     * handled on the main thread.
     */
    private Handler selectHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6001:
                    rl_mailSearchLayout.setVisibility(View.VISIBLE);
                    break;
                case 4004:
                    Intent inD = new Intent(GroupPersonListActivity.this,ContactDetailActivity2.class);
                    ContactsSqlBean.ContactsSqlEntity csEn = new ContactsSqlBean.ContactsSqlEntity();
                    // arg1 is taken as an index into mList and must be within its bounds.
                    csEn.setId(mList.get(msg.arg1).getUserId());
                    inD.putExtra("conIntentInteger", 0);
                    inD.putExtra("account", csEn);
                    startActivity(inD);
                    break;

                case 2003:
                    YWTribeMember member = (YWTribeMember) msg.obj;
                    ywSelectList.add(member);
                    initViewItem();
                    break;
                case 6005:
                    YWTribeMember ywTribeMember = (YWTribeMember) msg.obj;
                    ywSelectList.remove(ywTribeMember);
                    initViewItem();
                    break;
            }
        }

        ;
    };
    /**
     * Rebuilds the strip of selected avatars from scratch each time; an empty selection hides the
     * whole strip. Each row's avatar and delete icon are tagged with the row's index in
     * ywSelectList.
     */
    private void initViewItem() {
        final int i[] = {0};
        llIndexWonderful.removeAllViews();
        if (ywSelectList.size() == 0) {// 初始化 或者全部移除后操作
            llMaillistSelect.setVisibility(View.GONE);
        } else {
            llMaillistSelect.setVisibility(View.VISIBLE);
            final int size = ywSelectList.size();
            for (i[0] = 0; i[0] < size; i[0]++) {
                final View view = View.inflate(this, R.layout.mail_list_image_item, null);
                final ImageView imgView = (ImageView) view.findViewById(R.id.img_maillist_avatar);
                final ImageView delImg = (ImageView) view.findViewById(R.id.img_maillist_del);
                imgView.setTag(i[0]);
                //用appkey获取联系人资料
                IYWContact info = LoginSampleHelper.getInstance().getIMKit().getContactService().getContactProfileInfo(ywSelectList.get(i[0]).getUserId(), LoginSampleHelper.APP_KEY);
                mBitmapUtils.display(imgView, info.getAvatarPath());
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int o = Integer.parseInt(v.getTag().toString());
                    }
                });
                delImg.setTag(i[0]);
                delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = Integer.parseInt(v.getTag().toString());
                    }
                });

                llIndexWonderful.addView(view);
            }
        }

    };

    /**
     *
     * 预下载群成员Profile到本地缓存，一次最多取100个群成员。
     *
     * @param members
     */
    private void doPreloadContactProfiles(List<YWTribeMember> members) {

        // Only the first 100 members in list order are preloaded; for example, 250 members preload
        // indices 0 to 99 and the other 150 are skipped here.
        int preloadCount = Math.min(members.size(),100);
        ArrayList<IYWContact> preloadContacts = new ArrayList<IYWContact>();

        for (int i = 0; i < preloadCount; i++) {
            YWTribeMember member = members.get(i);
            // A YWTribeMember can be added directly because it is accepted as an IYWContact.
            preloadContacts.add(member);
        }
        // Without a contact service nothing is preloaded, and no error is raised.
        if (mIMKit != null&&mIMKit.getContactService() != null) {
            mIMKit.getContactService().getCrossContactProfileInfos(preloadContacts);
        }

    }

    private void initTribeChangedListener() {
        // Each handler edits mList and then calls refreshAdapter, which moves the adapter update
        // onto the main thread.
        mTribeChangedListener = new IYWTribeChangeListener() {

            @Override
            public void onInvite(YWTribe tribe, YWTribeMember user) {}

            @Override
            public void onUserJoin(YWTribe tribe, YWTribeMember user) {
                mList.add(user);
                refreshAdapter();
            }

            @Override
            public void onUserQuit(YWTribe tribe, YWTribeMember user) {
                // Quitting by the member stored in myself also clears this tribe's system messages
                // before the list is updated.
                if(user.equals(myself)) {
                    mTribeService.clearTribeSystemMessages(tribe.getTribeId());
                }
                mList.remove(user);
                refreshAdapter();
            }

            @Override
            public void onUserRemoved(YWTribe tribe, YWTribeMember user) {
                //清除该群消息
                mTribeService.clearTribeSystemMessages(tribe.getTribeId());
                openTribeListFragment();

            }

            @Override
            public void onTribeDestroyed(YWTribe tribe) {
                mTribeService.clearTribeSystemMessages(tribe.getTribeId());
                openTribeListFragment();
            }

            @Override
            public void onTribeInfoUpdated(YWTribe tribe) {

            }

            @Override
            public void onTribeManagerChanged(YWTribe tribe, YWTribeMember user) {
                // The matching member (same user id and app key) is replaced by the new object
                // appended at the end; the break right after remove keeps the for-each iterator
                // from advancing over the modified list, which would throw
                // ConcurrentModificationException.
                for (YWTribeMember member : mList) {
                    if (member.getUserId().equals(user.getUserId()) && member.getAppKey().equals(user.getAppKey())) {
                        mList.remove(member);
                        mList.add(user);
                        refreshAdapter();
                        break;
                    }
                }

            }

            @Override
            public void onTribeRoleChanged(YWTribe tribe, YWTribeMember user) {
                for (YWTribeMember member : mList) {
                    if (member.getUserId().equals(user.getUserId()) && member.getAppKey().equals(user.getAppKey())) {
                        mList.remove(member);
                        mList.add(user);
                        refreshAdapter();
                        break;
                    }
                }
            }

        };
    }

    /**
     * Returns 4 when the logged-in user is not in mList; otherwise it returns that member's role,
     * and the last match also sets myself.
     */
    private int getLoginUserRole() {
        int role = 4;
        String loginUser = mIMKit.getIMCore().getLoginUserId();
        for(YWTribeMember member : mList) {
            if(member.getUserId().equals(loginUser)) {
                myself = member;
                role = member.getTribeRole();
            } else {
                continue;
            }
        }
        return role;
    }

    private void onSuccessGetMembers(final List<YWTribeMember> members) {
        // A null list, or a result that arrives while finishing, is dropped, which leaves the
        // refresh indicator running.
        if (members != null && !isFinishing()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread; clearing first means addAll at index 0 simply
                    // yields the new members in their given order.
                    mList.clear();
                    mList.addAll(0,members);
                    mContactUserIdSet.clear();
                    for(YWTribeMember member : members) {
                        mContactUserIdSet.add(member.getUserId());
                    }
                    refreshAdapter();

                    // Stops the pull indicator right away, while the adapter refresh queued by
                    // refreshAdapter runs in a later main-loop pass.
                    mPullToRefreshListView.onRefreshComplete(false, true);
                }
            });
        }
    }

    /**
     * Shared instance so that removeCallbacks can cancel a pending run before reposting it.
     */
    private Runnable reindexRunnable = new Runnable() {
        @Override
        public void run() {
			refreshAdapter();
        }
    };
    private void initContactProfileUpdateListener() {
        mContactProfileUpdateListener = new IContactProfileUpdateListener() {
            @Override
            public void onProfileUpdate(String userId, String appkey) {
                // Debounces profile bursts: each update for a member cancels the pending refresh
                // and schedules a new one 500 ms later. For example, updates at 0, 200 and 400 ms
                // give a single refresh at about 900 ms, and it runs on WxThreadHandler's thread
                // before refreshAdapter reposts it to main.
                if (mContactUserIdSet.contains(userId) && mAdapter != null) {
                    WxThreadHandler.getInstance().getHandler().removeCallbacks(reindexRunnable);
                    WxThreadHandler.getInstance().getHandler().postDelayed(reindexRunnable, 500);
                }
            }
            @Override
            public void onProfileUpdate() {

            }
        };
    }

    private void openTribeListFragment() {
        this.finish();
    }

    /**
     * The contact service is cast to YWContactManagerImpl to add the profile listener; the tribe
     * listener is always added.
     */
    public void addListeners() {
        if (mIMKit != null&&mIMKit.getContactService() != null) {
            ((YWContactManagerImpl)mIMKit.getContactService()).addProfileUpdateListener(mContactProfileUpdateListener);
        }
        mTribeService.addTribeListener(mTribeChangedListener);
    }

    /**
     * Server errors are ignored, so only a successful fetch changes the list.
     */
    private void getMembersFromServer() {
        mTribeService.getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                onSuccessGetMembers((List<YWTribeMember>) result[0]);
            }
            @Override
            public void onError(int code, String info) {

            }
            @Override
            public void onProgress(int progress) {

            }
        }, mTribeId);
    }

    /**
     * Safe to call from any thread because the work is posted to mHandler. Every refresh also
     * turns checkbox mode off, so a member change during delete mode hides the checkboxes.
     */
    private void refreshAdapter() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mAdapter != null) {

                    mAdapter.setIsCheckBox(false);
                    mAdapter.refreshData(mList);
                }
            }
        });
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listeners added in addListeners so tribe and profile events stop
        // reaching this finished activity.
        removeListeners();
    }

    public void removeListeners() {
        if (mIMKit != null&&mIMKit.getContactService() != null) {
            ((YWContactManagerImpl)mIMKit.getContactService()).removeProfileUpdateListener(mContactProfileUpdateListener);
        }
        mTribeService.removeTribeListener(mTribeChangedListener);
    }

    /**
     * result[0] is read as an Integer code; only 0 shows a success toast, whose text depends on
     * whether the tribe is a CHATTING_GROUP. Other codes show nothing.
     */
    private void inviteTribeMembers(List<IYWContact> selectContacts) {
        mTribeService.inviteMembers(mTribeId, selectContacts, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Integer retCode = (Integer) result[0];
                if (retCode == 0) {
                    //从服务端获取到返回结果
                    YWTribe tribe = mTribeService.getTribe(mTribeId);
                    if (tribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                        IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "添加群成员成功！");
                    } else {
                        IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "群邀请发送成功！");
                    }
                }
            }
            @Override
            public void onProgress(int progress) {
            }
            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(GroupPersonListActivity.this, "添加群成员失败");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from request 9 (the invite picker) is processed.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 9){
                if (data.getSerializableExtra("select_contact")!=null) {
                    allSenderlist = (List<ContactUserInfo>) data.getSerializableExtra("select_contact");
                }else{
                    // With no "select_contact" extra the previous selection is cleared, and an
                    // empty list is sent to inviteTribeMembers.
                    allSenderlist.clear();
                }
                // Existing members are removed from a copy, contectEntity, while allSenderlist is
                // iterated, so the iterator never sees its own list change. For example, members
                // {a, b} and picks {a, c} leave only c to invite.
                contectEntity = new ArrayList<ContactUserInfo>();
                contectEntity.addAll(allSenderlist);
                // 去掉已经在群里的联系人
                for (YWTribeMember s : mList) {
                    Iterator<ContactUserInfo> it = allSenderlist.iterator();
                    while (it.hasNext()){
                        ContactUserInfo x = it.next();
                        // A match needs the member's user id to equal the contact id character for
                        // character.
                        if (s.getUserId().contentEquals(x.getId())) {
                            contectEntity.remove(x);
                        }
                    }
                }
                List<IYWContact> selectContacts = new ArrayList<IYWContact>();
                for (ContactUserInfo contact : contectEntity) {
                    // Each remaining pick becomes an app contact under LoginSampleHelper.APP_KEY.
                    IYWContact selectContact = YWContactFactory.createAPPContact(contact.getId(), LoginSampleHelper.APP_KEY);
                    selectContacts.add(selectContact);
                }

                inviteTribeMembers(selectContacts);

            }
        }
    }

    @Override
    public void loadAsyncTask() {
        mContactHeadLoadHelper.loadAyncHead();
    }
    private YWContactHeadLoadHelper mContactHeadLoadHelper;
    @Override
    public void notifyDataSetChangedWithAsyncLoad() {

    }

    @Override
    public void notifyDataSetChanged() {

    }

}
