/*
 * Lets the user pick people to invite into a meeting from recent call records, the enterprise
 * directory or the phone's personal address book, and hands the picks back to the hosting
 * activity. Every pick lives in the ContactCollection singleton, which this fragment, its child
 * pages and its EventBus subscribers all read; each change posts an InvitationCountEvent so that
 * renderCount refreshes the chosen/capacity counter. The presenter must be set before the view is
 * built, because setViewsValue calls it at once, and it answers through View callbacks such as
 * showDatas and renderPersonalAddressBook. Child pages are started for a result with one shared
 * request code, and a returned action or the invite button leads to setResultAndQuit, which trims
 * the selection and finishes the activity. A UserState strategy routes the gated actions and
 * switches to trial behaviour when a sticky event arrives.
 */
package com.cydelix.tangmeeting.invitation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Dialing.DailingActivity;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.invitation.adapter.InvitationListener;
import com.cydelix.tangmeeting.invitation.adapter.InvitationRecordAdapter;
import com.cydelix.tangmeeting.invitation.Node.NodeActivity;
import com.cydelix.tangmeeting.invitation.Personal.PersonalActivity;
import com.cydelix.tangmeeting.invitation.Personal.PersonalAdapter;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.invitation.selected.SelectedContactsActivity;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationEvent;
import com.cydelix.tangmeeting.rxbus.event.DelInvitationRecordEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.widget.CommEntryLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请成员（包含界面Fragment和底部布局）
 */
public class InvitationFragment extends BaseFragment implements InvitationContract.View {

    /**
     * Root view inflated once and kept, so a repeated onCreateView returns the same tree and views
     * and listeners are not set up twice.
     */
    private View mView;
    /**
     * One list serves two modes: it shows recent call records or enterprise departments, depending
     * on which adapter setViewsValue installs.
     */
    private ListView list;
    /**
     * Backing list handed to the department adapter; it starts empty and is filled through
     * updateListView when showDatas receives the presenter's data.
     */
    private List<BeanInvitation> mDatas;
    private InvitationAdapter mDepartmentAdapter;
    /**
     * btnInvitation confirms the selection and is enabled only while at least one contact is
     * chosen; showCountTv shows chosen plus joined over capacity and opens the full selection
     * page.
     */
    private TextView btnInvitation, showCountTv;
    /**
     * Taken from the type argument, and left empty when that argument is absent.
     */
    private String mType = "";

    private InvitationRecordAdapter mRecordAdapter;
    /**
     * True when recent call records exist; it picks the list mode and lets setEnterpriseVisibility
     * dismiss the loading view in that mode.
     */
    private boolean hasRecord;
    private ScrollView contentSv;
    /**
     * loadingView and the content/bottom views are always toggled as a pair by showLoading and
     * hideLoading.
     */
    private View loadingView;
    private View bottomView;
    /**
     * Shown only when the personal address book comes back null or empty.
     */
    private TextView emptyView;
    private ProgressBar mPb;

    /**
     * 邀请成员位于企业通讯录下的一级部门名称
     */
    private TextView firstNodeTv;
    /**
     * 企业通讯录入口布局
     */
    private CommEntryLayout ocLayout;
    /**
     * 根据PSTN已使用终端的数量求得剩余可邀请的数量
     */
    private int limitCount;

    /**
     * 已入会人数
     */
    public static int joinUserCount;

    //个人通讯录布局
    private LinearLayout personalFl;
    /**
     * Personal contacts list and its letter index, both filled by renderPersonalAddressBook.
     */
    private RecyclerView personalList;
    /**
     * Created afresh on each non-empty personal render and null before that, which is why the
     * count-event handler checks it before notifying.
     */
    private PersonalAdapter personalAdapter;
    private SideBar personalSideBar;

    /**
     * Injected through setPresenter; data loading, department selection and sharing all go through
     * it.
     */
    private InvitationContract.Presenter mPresenter;
    /**
     * Parent layout into which addCart puts the temporary flying avatar and from which it removes
     * it.
     */
    private RelativeLayout rootRl;

    /**
     * WeChat share row, visible only when the WeChat client is installed; its spe_wx separator is
     * hidden when the personal book is empty.
     */
    private RelativeLayout rl_wx;
    private View spe_wx;
    private RelativeLayout rl_personal;
    private TextView rightTv;
    private View view_spe;
    private View searchView;

    /**
     * Used by every child page started here; onActivityResult tells the pages apart by the action
     * extra they return, not by this code.
     */
    private static final int REQUEST_CODE_INTEGER = 1;

    /**
     * Strategy for the gated actions; it starts as the formal state and onUserIsTrail may replace
     * it with a trial state.
     */
    private UserState userState = new FormalUserState();//默认是正式用户的状态


    /**
     * Factory that stores the type and the joined-user count in the arguments; initData reads both
     * keys back, so the fragment should be built through here.
     */
    public static InvitationFragment newInstance(String mType, int joinUserCount) {
        Bundle bundle = new Bundle();
        InvitationFragment fragment = new InvitationFragment();
        bundle.putString("type", mType);
        bundle.putInt("userCount", joinUserCount);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and the shared selection are prepared here, before any view exists.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the tree; getViews must run before setViewsValue and
        // setListeners because both use the fields it fills.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation, container, false);
            getViews();
            setViewsValue();
            setListeners();
        }
        return mView;
    }


    /**
     * 初始化数据
     */
    protected void initData() {
        // Empties the singleton selection so a new invitation page never starts with picks left
        // over from an earlier one.
        ContactCollection.getInstance().clearContracts();
        if (null != getArguments() && getArguments().containsKey("type"))
            mType = getArguments().getString("type");

        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<>();
        hasRecord = false;

        // joinUserCount is static, so every instance sees the latest value; UserListChangeEvent
        // later overwrites it.
        joinUserCount = getArguments().getInt("userCount");
    }


    /**
     * 获取界面控件布局
     */
    protected void getViews() {
        // Plain id lookups; every later method assumes these fields are non-null.
        rl_wx = mView.findViewById(R.id.rl_wx);
        spe_wx = mView.findViewById(R.id.spe_wx);
        rl_personal = mView.findViewById(R.id.rl_personal);
        contentSv = mView.findViewById(R.id.id_invitation_sv);
        loadingView = mView.findViewById(R.id.id_invitation_loading);
        bottomView = mView.findViewById(R.id.rl_bottom);
        list = mView.findViewById(R.id.list);

        rightTv = mView.findViewById(R.id.id_title_bar_right_tv);
        btnInvitation = mView.findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = mView.findViewById(R.id.id_invitation_count_show_tv);

        firstNodeTv = mView.findViewById(R.id.id_fist_node_tv);
        ocLayout = mView.findViewById(R.id.id_invitation_oc_cel);

        personalFl = mView.findViewById(R.id.id_personal_content_Ll);
        personalList = mView.findViewById(R.id.id_personal_rv);
        personalSideBar = mView.findViewById(R.id.id_personal_sideBar);

        rootRl = mView.findViewById(R.id.id_fragment_invitation_ll);
        mPb = mView.findViewById(R.id.id_invitation_loading_pb);

        emptyView = mView.findViewById(R.id.id_personal_empty_tv);
        searchView = mView.findViewById(R.id.id_layout_search_rl);


        view_spe = mView.findViewById(R.id.view_spe);

    }

    /**
     * 设置控件显示的值
     */
    protected void setViewsValue() {
        rightTv.setVisibility(View.VISIBLE);

        Drawable d = getResources().getDrawable(R.drawable.gnet_loading);
        mPb.setIndeterminateDrawable(d);
        // 仅在安装了微信时显示微信入口
        rl_wx.setVisibility(SystemUtils.isWeixinAvilible() ? View.VISIBLE : View.GONE);

        // The enterprise entry, personal list, personal entry and empty text all start hidden; the
        // presenter callbacks decide which of them appear.
        ocLayout.setVisibility(View.GONE);
        personalFl.setVisibility(View.GONE);
        rl_personal.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // renderCount runs before anything else so limitCount is valid before any department can
        // be chosen.
        renderCount();
        mPresenter.checkEnterpriseCount();
        showLoading();
        // Recent records, when present, take the place of the department list as the first page.
        List<BeanContactInvitation> beanContactInvitations = mPresenter.getContactInvitationList();

        if (null != beanContactInvitations
                && beanContactInvitations.size() > 0) {
            //有最近拨打记录，就显示界面为最近拨打纪律
            hasRecord = true;
            firstNodeTv.setText(getString(R.string.gnet_recent_call_record_title));
            rl_personal.setVisibility(View.VISIBLE);
            mRecordAdapter = new InvitationRecordAdapter(getActivity(), beanContactInvitations);
            list.setAdapter(mRecordAdapter);
            mRecordAdapter.setInvitationListener(new InvitationListener() {
                @Override
                public void gotoNext(int position) {
                    Intent intent = new Intent(getActivity(), SelectedContactsActivity.class);
                    // Passes the contacts of the tapped record as a serializable extra; the page's
                    // answer returns through onActivityResult.
                    intent.putExtra("RecordList", (Serializable) mRecordAdapter.getContactList(position));
                    startActivityForResult(intent, REQUEST_CODE_INTEGER);
                }

                @Override
                public void chooseItem(int position, boolean isChose) {
                    // Selecting a record adds or removes all of its contacts through the
                    // presenter, then redraws the rows so the checkboxes follow.
                    mPresenter.chooseItem(mRecordAdapter.getContactList(position), isChose);
                    mRecordAdapter.notifyDataSetChanged();
                }
            });
        } else {
            //无最近拨打记录，就显示邀请联系人界面，显示企业通讯录
            showLoading();
            ocLayout.setVisibility(View.GONE);
            // The department adapter shares mDatas and stays empty until getEnterpriseContacts
            // answers through showDatas.
            mDepartmentAdapter = new InvitationAdapter(getActivity(), mDatas, false);
            list.setAdapter(mDepartmentAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /**
                     * 即点击邀请分组父布局，跳转到子分组界面
                     */
                    BeanInvitation tempItem = (BeanInvitation) parent.getItemAtPosition(position);
                    // Only items of type 1 carry a node here; they open the sub-department page
                    // with its id, name and current checked state.
                    if (null != tempItem && tempItem.getType() == 1) {
                        Intent tempIntent = new Intent(getActivity(), NodeActivity.class);
                        tempIntent.putExtra("node_id", tempItem.getmNode().getNode_id());
                        tempIntent.putExtra("node_name", tempItem.getmNode().getName());
                        tempIntent.putExtra("isChecked", tempItem.isChecked());
                        startActivityForResult(tempIntent, REQUEST_CODE_INTEGER);
                    }
                }
            });
            // The loading view stays up until the presenter answers through showDatas or the
            // personal-book callbacks.
            mPresenter.getEnterpriseContacts();
            mDepartmentAdapter.setChooseListener(new InvitationAdapter.IChooseAllDepartmentListener() {
                @Override
                public void chooseDepart(int position, int nodeId) {
                    // limitCount is passed so the presenter can weigh remaining capacity before it
                    // calls back with renderDepartmentChoose.
                    mPresenter.chooseDepartment(position, nodeId, limitCount);
                }
            });
        }
    }

    /**
     * 设置监听事件
     */
    protected void setListeners() {

        // Registers a finish handler on the right title text.
        mView.findViewById(R.id.id_title_bar_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rl_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.personalInvite();
            }
        });
        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.invite();
            }
        });
        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempNum = ContactCollection.getInstance().getContacts().size();
                if (tempNum > 0) {
                    Intent intent = new Intent(getActivity(), AllSelectedContactsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_INTEGER);
                }
            }
        });

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendMeetingInvite(ShareType.WX);
            }
        });
        // A view holds one click listener, so this one takes the place of the finish handler set
        // above; tapping the right title text opens the share/dial popup for the current user
        // state.
        mView.findViewById(R.id.id_title_bar_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userState.showPopupWindow(view);
            }
        });
        // Search is gated by the user state; formal users get the search page, trial users an
        // apply dialog.
        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userState.openSearchPage();
            }
        });
        // Registration comes after the views are found because the sticky TrailUserStateEvent can
        // be delivered during this call and its handler touches rl_personal.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示lading页面
     */
    private void showLoading() {
        // Hides content and the bottom bar while data is loading, so nothing can be chosen before
        // the list is ready.
        loadingView.setVisibility(View.VISIBLE);
        contentSv.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        contentSv.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Central refresh for every selection change posted as InvitationCountEvent: counter text,
     * invite button state, limitCount and the personal list's checkmarks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        if (null != event) {
            renderCount();
            if (personalAdapter != null)
                personalAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void obtainUserCount(UserListChangeEvent userListChangeEvent) {
        if (userListChangeEvent != null) {
            // Overwrites the static joined count and recomputes the counter and limitCount, since
            // capacity left depends on who has already joined.
            joinUserCount = userListChangeEvent.getJoinUserCount();
            renderCount();
        }
    }

    /**
     * Resyncs each department's check from ContactCollection.hasNode, keyed by the node id as a
     * string, so rows don't keep a stale check after contacts are removed on another page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void departmentChange(DelInvitationEvent departmentChangeEvent) {
        if (null != departmentChangeEvent) {
            if (null != mDepartmentAdapter) {
                List<BeanInvitation> list = mDepartmentAdapter.getList();
                for (BeanInvitation bean : list) {
                    if (bean.getType() == 1) {
                        bean.setChecked(ContactCollection.getInstance().hasNode("" + bean.getmNode().getNode_id()));
                    }
                }
                mDepartmentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Record rows read their checked state when bound, so a redraw is enough after a record
     * selection changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecord(DelInvitationRecordEvent delInvitationRecordEvent) {
        if (null != delInvitationRecordEvent) {
            if (null != mRecordAdapter)
                mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取模式类型
     */
    @Override
    protected int getMode() {
        return 2;
    }

    /**
     * 获取Presenter实例
     */
    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 弹出进度条
     */
    @Override
    public void showQsDialog() {
        super.showDialog();
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void cancelQsDialog() {
        super.cancelDialog();
    }

    /**
     * 显示Toast
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * 渲染界面——通讯录界面：企业通讯录界面得一级部门名称
     */
    @Override
    public void showFirstNodeName(String fistNodeName) {
        // Falls back to the generic company directory title when the presenter supplies an empty
        // or null first-level name.
        firstNodeTv.setText(TextUtils.isEmpty(fistNodeName) ? getString(R.string.gnet_meeting_invitation_company_address) : fistNodeName);
    }

    /**
     * 渲染界面——通讯录界面：企业通讯录
     */
    @Override
    public void showDatas(List<BeanInvitation> list) {
        // Hides the enterprise entry and clears the loading view; a null list leaves the current
        // rows in place, otherwise the rows are replaced and the page scrolls to the top.
        setEnterpriseVisibility(View.GONE, 0, "");
        rl_personal.setVisibility(View.VISIBLE);
        firstNodeTv.setVisibility(View.VISIBLE);
        hideLoading();
        if (null != list) {
            mDepartmentAdapter.updateListView(list);
            contentSv.smoothScrollTo(0, 0);
        }
    }

    /**
     * 渲染界面
     *
     * @param oc_show         ocLayout的可见性
     * @param last_department 点击ocLayout时进入的部门id
     * @param departmentname  点击ocLayout时进入的部门名称
     */
    @Override
    public void setEnterpriseVisibility(int oc_show, final int last_department, final String departmentname) {
        // With recent records the loading view shown by setViewsValue is cleared here; without
        // them it stays until showDatas or renderPersonalAddressBook calls hideLoading.
        if (hasRecord) hideLoading();
        //邀请成员--企业通讯录入口
        ocLayout.setVisibility(oc_show);
        // The listener captures this call's department id and name, so each call points the entry
        // at the latest department.
        ocLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tempIntent = new Intent(getActivity(), NodeActivity.class);
                tempIntent.putExtra("node_id", last_department);
                tempIntent.putExtra("node_name", departmentname);
                startActivityForResult(tempIntent, REQUEST_CODE_INTEGER);
            }
        });
    }


    /**
     * 渲染界面——通讯录界面：个人通讯录界面
     */
    @Override
    public void showPersonalAddressBook() {
        // Swaps the enterprise entry for the personal list and asks the presenter for local
        // contacts; the reply arrives in renderPersonalAddressBook.
        ocLayout.setVisibility(View.GONE);
        personalFl.setVisibility(View.VISIBLE);
        mPresenter.getLocalContacts();
    }

    /**
     * 渲染界面
     *
     * @param userList 本地个人通讯录联系人
     */
    @Override
    public void renderPersonalAddressBook(List<BeanContactLocal> userList) {
        // The personal entry and first-level title are hidden in both branches because the page
        // now shows the personal book itself.
        hideLoading();
        rl_personal.setVisibility(View.GONE);
        firstNodeTv.setVisibility(View.GONE);
        // An empty or null list shows only the empty text and hides search, index bar, separators
        // and the bottom bar, so nothing can be invited from this page.
        if (null == userList || userList.size() == 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            view_spe.setVisibility(View.GONE);
            personalSideBar.setVisibility(View.GONE);
            spe_wx.setVisibility(View.GONE);
        } else {
            // A fresh layout manager and adapter are installed on each non-empty render.
            personalList.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            personalList.setLayoutManager(layoutManager);
            personalAdapter = new PersonalAdapter(getActivity(), userList);
            personalList.setAdapter(personalAdapter);
            /**
             * 注册点击监听事件
             */
            personalAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // Converts the local contact into a ContactData so it can be compared with,
                    // and stored in, the shared selection.
                    BeanContactLocal tempItem = (BeanContactLocal) personalAdapter.getItemAtPosition(position);
                    final ContactData tempData = new ContactData(tempItem.getUserId(), tempItem.getName(), tempItem.getPhone(),
                            tempItem.getEmail(), tempItem.getAvatar(), "",
                            tempItem.getCompany());
                    BeanCollection collection = new BeanCollection(tempData);

                    // Tapping toggles membership. The flying avatar runs only when adding, and
                    // from is set to 2 to mark a personal-book pick, which setResultAndQuit uses
                    // when dropping duplicate phone numbers.
                    if (ContactCollection.getInstance().haveContact(collection)) {
                        ContactCollection.getInstance().removeContact(collection);
                    } else {
                        addCart((TextView) view, tempItem.getAvatar(), tempData.getName());
                        collection.setFrom(2);
                        ContactCollection.getInstance().addContact(collection);
                    }
                    // Redraws only this row, then posts the count event that updates the counter
                    // and limitCount.
                    personalAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new InvitationCountEvent());
                }
            });
            personalSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Jumps to the first contact under the touched letter; -1 means no contact
                    // starts with it, so the list stays where it is.
                    int position = personalAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        personalList.scrollToPosition(position);
                    }
                }
            });
            // Brings the outer scroll view back to the top so the list start is visible after a
            // render.
            contentSv.smoothScrollTo(0, 0);
        }
    }

    /**
     * 渲染界面
     */
    @Override
    public void renderCount() {
        // Counts chosen contacts, adds people already in the meeting and compares with PSTN
        // capacity. Example: 3 chosen, 2 joined, capacity 10 gives the text 5/10 and limitCount 5;
        // 9 chosen gives 11/10 and limitCount -1, which makes setResultAndQuit show the limit
        // dialog.
        int chooseCount = ContactCollection.getInstance().getInvitationContractSet().size();
        btnInvitation.setEnabled(chooseCount > 0);//如果选择人数达到1以上，设置可以邀请
        chooseCount = chooseCount + joinUserCount;
        showCountTv.setText(chooseCount + "/" + LoginContext.getInstance().getConfscalePSTN());
        /**
         * 使用当前总的支持的人数减去已经入会的人数和邀请的人数所求得
         */
        limitCount = LoginContext.getInstance().getConfscalePSTN() - chooseCount;
    }


    /**
     * 渲染界面：点击以后触发渲染操作——勾选或者去掉已经勾选的选项
     *
     * @param position 被点击部门在列表中的位置
     */
    @Override
    public void renderDepartmentChoose(int position) {
        // The state is read before it is flipped: a department that was unchecked is added as a
        // node, one that was checked is removed through a BeanCollection holding only its node id
        // and name.
        boolean isChecked = mDepartmentAdapter.getItem(position).isChecked();
        mDepartmentAdapter.getItem(position).setChecked(!isChecked);
        mDepartmentAdapter.notifyDataSetChanged();
        BeanInvitation beanInvitation = mDepartmentAdapter.getItem(position);
        int nodeId = beanInvitation.getmNode().getNode_id();
        BeanCollection beanCollection = new BeanCollection();
        beanCollection.setNode_id("" + nodeId);
        beanCollection.setName(beanInvitation.getmNode().getName());
        if (!isChecked) {
            //选中某个节点
            ContactCollection.getInstance().addNode(beanCollection);
        } else {
            //取消选中某个节点
            ContactCollection.getInstance().removeContact(beanCollection);
        }
        // Triggers updateInvitationCount so the counter and limitCount follow the change.
        EventBus.getDefault().post(new InvitationCountEvent());
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(@NonNull InvitationContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * 创建popupwindow
     */
    private PopupWindow createPopupWindow() {
        // Built anew on each open; the final true makes the window focusable.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.gnet_layout_invitation_pop, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll_qq = contentView.findViewById(R.id.ll_qq);
        // The QQ row appears only when the QQ client is installed; QQ sharing goes straight to the
        // presenter in any user state, while the phone row goes through userState.
        if (!SystemUtils.isQQClientAvailable()) {
            ll_qq.setVisibility(View.GONE);
        } else {
            ll_qq.setVisibility(View.VISIBLE);
        }
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendMeetingInvite(ShareType.QQ);
                popupWindow.dismiss();
            }
        });

        LinearLayout ll_phone = contentView.findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userState.dialInvite(popupWindow);
            }
        });
        // Outside touches and focus let a tap elsewhere or back close the popup; the interceptor
        // only logs and returns false, leaving touches to normal handling.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("InvitationPopup", "onTouch : ");
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * 进入拨号界面入会
     *
     * @param popupWindow 进入后关闭的弹窗
     */
    private void doInvite(PopupWindow popupWindow) {
        // The dialing page answers with the dialing action, which makes onActivityResult return
        // the selection; the popup is closed right after the page starts.
        Intent tempIntent = new Intent(getActivity(), DailingActivity.class);
        startActivityForResult(tempIntent, REQUEST_CODE_INTEGER);
        popupWindow.dismiss();
    }

    /**
     * 显示个人通讯录
     */
    private void doPersonalInvite() {
        // The personal page answers with the personal action, handled like the other pages in
        // onActivityResult.
        Intent tempIntent = new Intent(getActivity(), PersonalActivity.class);
        startActivityForResult(tempIntent, REQUEST_CODE_INTEGER);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for this request code with an action extra; the six listed
        // actions return the selection at once and any other action leaves the page open. The
        // super call runs in every case.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_INTEGER == requestCode && null != data && data.hasExtra("action")) {
            String tempAction = data.getStringExtra("action");
            if (StringUtils.equals(tempAction, "dialing")
                    || StringUtils.equals(tempAction, "node")
                    || StringUtils.equals(tempAction, "search")
                    || StringUtils.equals(tempAction, "personal")
                    || TextUtils.equals(tempAction, "all_selected_contacts")
                    || TextUtils.equals(tempAction, "selected_contacts")) {
                setResultAndQuit();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回跳转到入会界面并传递list
     */
    private void setResultAndQuit() {
        // A negative limitCount means chosen plus joined exceeds PSTN capacity; the dialog is
        // shown and nothing is returned, so the user can trim the selection and retry.
        if(limitCount<0){
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(getActivity());
            return;
        }
        // An empty selection returns without finishing, so the invite button does nothing until
        // something is chosen.
        if (null != ContactCollection.getInstance().getContacts()
                && ContactCollection.getInstance().getContacts().size() > 0) {

            // Called before the selection is cleared and rebuilt below.
            mPresenter.saveInvitationRecord();
            Set<GetAllContactsResp.Contacts> beanCollections = ContactCollection.getInstance().getInvitationContractSet();

            // len is fixed before removals so both loops index the snapshot, never the shrinking
            // set.
            int len = beanCollections.size();
            // A snapshot taken before removals; the rebuild loop below adds from the trimmed set.
            ArrayList<GetAllContactsResp.Contacts> list = new ArrayList<GetAllContactsResp.Contacts>(beanCollections);
            //去掉重复相同号码里from为2的对象
            for (int i = 0; i < len; i++) {
                // For each entry still present, removes every other entry with the same phone
                // whose from is 2. Example: A (from 1) and B (from 2) share a number, so B is
                // dropped; if both are from 2, the first removes the second and, being absent, the
                // second is skipped and cannot remove the first.
                for (int j = 0; j < len; j++) {
                    if (j != i && beanCollections.contains(list.get(i)) && TextUtils.equals(list.get(j).getPhone(), list.get(i).getPhone())) {
                        if (2 == list.get(j).getFrom())
                            beanCollections.remove(list.get(j));
                    }
                }
            }

            // The shared singleton is emptied and refilled with plain contacts rebuilt from the
            // trimmed set. Node selections and the from value are not carried into the result.
            ContactCollection.getInstance().clearContracts();
            // Each remaining contact becomes a five-field BeanCollection holding id, name, phone,
            // email and avatar.
            for (GetAllContactsResp.Contacts contact : beanCollections) {
                BeanCollection bean = new BeanCollection(contact.getId(), contact.getName(), contact.getPhone(), contact.getEmail(), contact.getAvatar());
                ContactCollection.getInstance().addContact(bean);
            }
            List<BeanCollection> collections = ContactCollection.getInstance().getContacts();
            //去掉没有号码的对象
            for (int i = collections.size() - 1; i >= 0; i--) {
                // Walking from the end lets remove(i) run without skipping the entry that would
                // shift into slot i; contacts with an empty phone are left out of the returned
                // list.
                if (TextUtils.isEmpty(collections.get(i).getPhone())) {
                    collections.remove(i);
                }
            }

            Intent tempIntent = new Intent();
            // The caller receives the list in the contracts extra together with RESULT_OK.
            tempIntent.putExtra("contracts", (Serializable) collections);
            getActivity().setResult(Activity.RESULT_OK, tempIntent);
            getActivity().finish();

        }
    }

    @Override
    public void onStop() {
        // Closes any progress dialog so it does not outlive the visible fragment.
        cancelQsDialog();
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListeners so a destroyed fragment receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Swapping the state object changes what every gated click does without touching the
     * listeners.
     */
    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserIsTrail(TrailUserStateEvent event) {
        // The sticky event is delivered even if it was posted before registration. The trial state
        // applies only when the command line enables the apply flow, and it greys the personal
        // entry, whose label is taken as rl_personal's third child.
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            setUserState(new TrailUserState(event.isApplyed()));
            ImageView img = rl_personal.findViewById(R.id.image_ic_person);
            TextView textView = (TextView) rl_personal.getChildAt(2);
            img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_icon_b_txl_disable));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
        }

    }

    /**
     * Actions that differ between formal and trial users; each click handler forwards to the
     * current state instead of checking the user type itself.
     */
    private interface UserState {
        void dialInvite(PopupWindow popupWindow);

        void personalInvite();

        void showPopupWindow(View view);

        void openSearchPage();

        void invite();
    }

    /**
     * Formal users run every action directly: dial page, personal page, popup, search page and
     * returning the selection.
     */
    private class FormalUserState implements UserState {

        @Override
        public void dialInvite(PopupWindow popupWindow) {
            doInvite(popupWindow);
        }

        @Override
        public void personalInvite() {
            doPersonalInvite();
        }

        @Override
        public void showPopupWindow(View view) {
            PopupWindow popupWindow = createPopupWindow();
            popupWindow.showAsDropDown(view);
        }

        @Override
        public void openSearchPage() {
            doOpenSearchPage();
        }

        @Override
        public void invite() {
            setResultAndQuit();
        }
    }

    private void doOpenSearchPage() {
        Intent tempIntent = new Intent(getActivity(), InvitationSearchActivity.class);
        startActivityForResult(tempIntent, REQUEST_CODE_INTEGER);
    }

    /**
     * Trial users get the apply dialogs instead of dialing, the personal book, search and invite;
     * the popup still opens with a greyed phone row, and WeChat and QQ sharing still work because
     * they bypass the state.
     */
    private class TrailUserState implements UserState {
        private boolean applyed;//true是已经申请过了

        public TrailUserState(boolean applyed) {
            this.applyed = applyed;
        }

        @Override
        public void dialInvite(PopupWindow popupWindow) {
            showApplyDialog(applyed);
        }

        @Override
        public void personalInvite() {
            showApplyDialog(applyed);
        }

        @Override
        public void showPopupWindow(View view) {
            PopupWindow popupWindow = createPopupWindow();
            LinearLayout phoneLayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.ll_phone);
            // Icon and label are taken by position, first and second child of the phone row, so
            // the popup layout must keep that order.
            ImageView img = (ImageView) phoneLayout.getChildAt(0);
            TextView textView = (TextView) phoneLayout.getChildAt(1);
            img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_icon_bh_disable));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
            popupWindow.showAsDropDown(view);
        }

        @Override
        public void openSearchPage() {
            showApplyDialog(applyed);
        }

        @Override
        public void invite() {
            showApplyDialog(applyed);
        }
    }

    /**
     * Users who already applied see the applied dialog, others the apply dialog.
     */
    private void showApplyDialog(boolean applyed) {
        if (applyed) {
            new ApplyedDialog(getActivity()).show();
        } else {
            new ApplyDialog(getActivity()).show();
        }
    }

    /**
     * Measure of the most recent flight path; the update listener samples positions from it.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused two-slot buffer that getPosTan fills with x and y on each frame.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * Only called when a personal contact is added; iv is the row view that was tapped and the
     * avatar flies from it toward the counter.
     */
    private void addCart(TextView iv, String avatar, String name) {
        /**
         * 新建一个头像view对象并添加至rootRl中。
         * 此处涉及的是三个窗口坐标：
         * startLoc是被点击view在窗口中的坐标值；
         * endLoc是已选人数showCountTv在窗口中的坐标值；
         * parentLocation则是rootRl在窗口中的坐标值。
         */
        final TextView goods = new TextView(getActivity());
        goods.setGravity(Gravity.CENTER);
        goods.setTextColor(Color.WHITE);
        goods.setTextSize(12f);
        // Shows the last two characters of the name, so ABCD gives CD; commons-lang clamps the
        // negative start, so a one-character name shows whole.
        goods.setText(StringUtils.substring(name, name.length() - 2, name.length()));
        // The size is 80 by 80 pixels, not dp; with no layout rules the view sits at rootRl's
        // top-left, so its translation equals its position inside rootRl.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 80);
        ThemeUtil.setHeadImage(avatar, goods);
        rootRl.addView(goods, params);

        final int[] parentLocation = new int[2];
        rootRl.getLocationInWindow(parentLocation);

        //测量出startLoc[0]和[1]
        int[] startLoc = new int[2];
        // Window coordinates of all three views are compared, which cancels out status and title
        // bars.
        iv.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        showCountTv.getLocationInWindow(endLoc);

        //开始坐标
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        // Centre of the tapped view in rootRl coordinates. Example: view at window x 100 and width
        // 200, rootRl at window x 0, gives startX 200.
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;
        //结束坐标
        float toX = endLoc[0] - parentLocation[0] + showCountTv.getWidth() / 5;
        // The flight ends one fifth of the way across the counter text, at its top edge.
        float toY = endLoc[1] - parentLocation[1];
        Path path = new Path();
        path.moveTo(startX, startY);

        //贝塞尔曲线中间过程点坐标。画到控制个知道点开始拐弯
        float mDragPointX = (startX + toX) / 2;
        // The control point sits halfway across at the start height, so the curve leaves level and
        // bends toward the counter.
        float mDragPointY = startY;
        path.quadTo(mDragPointX, mDragPointY, toX, toY);

        mPathMeasure = new PathMeasure(path, false);

/**
 * 位置动画效果
 */
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Distance along the path runs from 0 to its length in 500 ms; the accelerate interpolator
        // set last governs the pace.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setInterpolator(new AccelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间点的坐标
                float value = (Float) animation.getAnimatedValue();
                // Fetches the point at the current distance; the tangent is not needed, hence
                // null.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的头像view（动画view）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // Moves the avatar's top-left corner onto the sampled point.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();

        // 属性动画结束的监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the temporary view at the end so repeated picks do not leave avatars in
                // rootRl.
                rootRl.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
