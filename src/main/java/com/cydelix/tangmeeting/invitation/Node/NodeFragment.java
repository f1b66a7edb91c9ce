/*
 * Shows one node's child nodes and contacts in a list, above a horizontal strip of the contacts
 * selected so far. Tapping a node opens another NodeActivity for it. Tapping a contact toggles it
 * in the ContactCollection singleton, and the strip is rebuilt from that singleton. Arguments from
 * newInstance are read in onCreate, views are built once in onCreateView, and onActivityCreated
 * attaches the adapter and asks the presenter for data, which comes back through showDatas. A
 * child screen's "node" or "search" result is passed on upward, so the whole chain of screens
 * closes. The invite button delegates to a swappable state object.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.MulitInvitationAdapter;
import com.cydelix.tangmeeting.invitation.Search.SearchActivity;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NodeFragment extends BaseFragment implements NodeContract.View {
    /**
     * Assigned only through setPresenter, which NodePresenter's constructor calls. It must be set
     * before onActivityCreated runs, because that method uses it without a null check.
     */
    private NodeContract.Presenter mPresenter = null;
    private View mView = null;
    TextView btn_invitation;
    private ListView list = null;
    private HorizontalScrollView scroll = null;
    private LinearLayout ll_selected = null;

    /**
     * An empty list created in initData and given to the adapter. Later data is pushed through
     * mAdapter.updateListView rather than through this field.
     */
    private List<BeanInvitation> mDatas = null;
    private MulitInvitationAdapter mAdapter = null;
    private String mNodeName = "";
    private int mNodeId = 0;

    /**
     * These argument keys are the same ones onCreate reads and the same extras NodeActivity reads
     * from its intent.
     */
    public static NodeFragment newInstance(int nodeId, String nodeName) {
        Bundle args = new Bundle();
        args.putString("node_name", nodeName);
        args.putInt("node_id", nodeId);
        NodeFragment fragment = new NodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    AppBar mAppBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("node_id")) {
                mNodeId = args.getInt("node_id");
            }
            if (args.containsKey("node_name")) {
                mNodeName = args.getString("node_name");
            }
        }
        // initData creates mInflater and mDatas here, before onCreateView and onActivityCreated
        // use them. Because onUserIsTrail is a sticky subscriber, a TrailUserStateEvent posted
        // earlier is delivered as soon as this registration happens.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The strip is rebuilt on every resume because a child node screen or the search screen
        // may have changed the shared selection while this screen was hidden.
        reDrawSelected(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached so that lookups and listeners run once, even if onCreateView is
        // called again. It inflates with mInflater from initData, not with the inflater parameter.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation_node, container, false);
            getViews();
            setListeners();
            setViewsValue();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because list is only assigned once onCreateView has run.
        mAdapter = new MulitInvitationAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);
        // The presenter shows a progress dialog, and on success it calls showDatas with this
        // node's rows.
        mPresenter.getEnterpriseContacts(mNodeId);
    }

    @Override
    protected void initData() {
        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<BeanInvitation>();
    }

    @Override
    protected void getViews() {
        mAppBar = (AppBar) mView.findViewById(R.id.id_node_app_bar);
        btn_invitation = (TextView) mView.findViewById(R.id.btn_invitation);
        list = (ListView) mView.findViewById(R.id.list);
        scroll = (HorizontalScrollView) mView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) mView.findViewById(R.id.ll_selected);
    }

    @Override
    protected void setViewsValue() {
        mAppBar.setTitle(mNodeName);
    }

    @Override
    protected void setListeners() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanInvitation tempItem = (BeanInvitation) parent.getItemAtPosition(position);
                // The presenter builds type 1 rows for sub-nodes and type 2 rows for contacts. A
                // sub-node opens a nested NodeActivity with request code 1, so its result returns
                // to onActivityResult below.
                if (tempItem != null && tempItem.getType() == 1) {
                    Intent tempIntent = new Intent(getActivity(), NodeActivity.class);
                    tempIntent.putExtra("node_id", tempItem.getmNode().getNode_id());
                    tempIntent.putExtra("node_name", tempItem.getmNode().getName());
                    startActivityForResult(tempIntent, 1);
                } else if (tempItem != null && tempItem.getType() == 2) {
                    ImageView image_select = (ImageView) view.findViewById(R.id.image_select);
                    ContactData tempContact = tempItem.getmContact();
                    BeanCollection collection = new BeanCollection(tempContact);

                    // A contact with no phone cannot be selected. The row is disabled and the
                    // collection is left unchanged.
                    if (TextUtils.isEmpty(tempContact.getPhone())) {
                        view.setEnabled(false);
                        image_select.setImageResource(R.drawable.gnet_check_bg_enable);

                    } else {

                        view.setEnabled(true);
                        // Tapping toggles the contact. A selected contact is removed and gets the
                        // unchecked icon; an unselected one is added and gets the checked icon.
                        if (ContactCollection.getInstance().haveContact(collection)) {
                            image_select.setImageResource(R.drawable.gnet_check_bg_n);
                            ContactCollection.getInstance().removeContact(collection);

                        } else {
                            image_select.setImageResource(R.drawable.gnet_check_bg_f);
                            ContactCollection.getInstance().addContact(collection);
                        }
                    }

                    // Runs after every contact tap, including on a phoneless one, and scrolls the
                    // strip to its end.
                    reDrawSelected(true);
                }
            }
        });

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current UserState decides what happens: a formal user returns the selection,
                // and a trial user gets an apply dialog.
                userState.invite();
            }
        });

        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tempIntent = new Intent(getActivity(), SearchActivity.class);
                // The search screen uses the same request code 1, so its result goes through the
                // same forwarding as a child node's.
                startActivityForResult(tempIntent, 1);
            }
        });
    }

    @Override
    protected int getMode() {
        return 2;
    }


    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showQsDialog() {
        showDialog();
    }

    @Override
    public void cancelQsDialog() {
        cancelDialog();
    }

    @Override
    public void showDatas(List<BeanInvitation> data) {
        mAdapter.updateListView(data);
    }

    @Override
    public void setPresenter(@NonNull NodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

///////////////////////////////////////////////////////////////////////////
// 已选名单 start
///////////////////////////////////////////////////////////////////////////
    /**
     * 重绘绘制已选择的名单，可能是添加了新的，可能是删除了某个。
     */
    public void reDrawSelected(boolean isNeedScrollToLast) {
        // The strip is cleared and rebuilt from the singleton each time, so it always shows the
        // collection in its current order.
        ll_selected.removeAllViews();

        for (BeanCollection tempData : ContactCollection.getInstance().getContacts()) {
            TextView tx = new TextView(getActivity());
            tx.setGravity(Gravity.CENTER);
            tx.setTag(tempData);
            tx.setTextColor(Color.WHITE);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            String name = tempData.getName();
            if (StringUtils.isNotBlank(name)) {
                // The label is the last two characters of the name, so "Alexander" becomes "er".
                // For a one-character name such as "A", the start of -1 counts back from the end
                // to index 0, giving "A". A blank name gets no text or avatar, but its chip is
                // still added and can still be tapped.
                String alais = StringUtils.substring(name, name.length() - 2, name.length());
                tx.setText(alais);
                ThemeUtil.setHeadImage(tempData.getAvatar(), tx);
            }
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BeanCollection) {
                        // Tapping a chip removes that contact, redraws the strip without
                        // scrolling, and notifies the adapter so the list rows redraw.
                        ContactCollection.getInstance().removeContact((BeanCollection) tag);
                        reDrawSelected(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Each chip is 35 dp square with an 8 dp left margin, and both sizes are converted to
            // pixels for this device.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35),
                    DisplayUtil.dip2px(getActivity(), 35));
            params.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0);

            ll_selected.addView(tx, params);
        }
        ThemeUtil.controlInvitation(btn_invitation);
        if (isNeedScrollToLast) {
            ThemeUtil.scrollToBottom(scroll, ll_selected);
        }
    }

    /**
     * Posting to a Handler made on the calling thread defers the scroll until pending layout has
     * run, so the inner width includes any newly added chips. The offset is the inner width minus
     * the visible width, clamped at 0. For example, inner 400 px in a 300 px scroll scrolls to
     * 100, while inner 200 px stays at 0.
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredWidth() - scroll.getWidth();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(offset, 0);
            }
        });
    }
///////////////////////////////////////////////////////////////////////////
// 已选名单 end
///////////////////////////////////////////////////////////////////////////


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the request code used for both node and search screens. On "node" or "search", the
        // same action is passed down and this screen finishes too, unwinding the whole stack.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode && data != null && data.hasExtra("action")) {
            String action = data.getStringExtra("action");
            if (StringUtils.equals(action, "node")) {
                Intent tempIntent = new Intent();
                tempIntent.putExtra("action", "node");
                getActivity().setResult(Activity.RESULT_OK, tempIntent);
                getActivity().finish();
            } else if (StringUtils.equals(action, "search")) {
                Intent tempIntent = new Intent();
                tempIntent.putExtra("action", "search");
                getActivity().setResult(Activity.RESULT_OK, tempIntent);
                getActivity().finish();
            }
        }
        // The super call runs for every result, whether it was forwarded or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the check passes, action "node" is returned, and each parent NodeFragment forwards it
     * in onActivityResult, closing every node screen up the chain.
     */
    private void doInvite() {
        // More selected contacts than the maximum shows an alert instead of finishing. Exactly the
        // maximum is allowed.
        if (ContactCollection.getInstance().getContacts().size() > Constant.MAX_SELECTED_PEOPLE_COUNT) {
            ThemeUtil.showAlertDialog(getActivity());
        } else {
            Intent tempIntent = new Intent();
            tempIntent.putExtra("action", "node");
            getActivity().setResult(Activity.RESULT_OK, tempIntent);
            getActivity().finish();
        }
    }

    /**
     * The behaviour of the invite button, swapped between the formal and trial implementations
     * below.
     */
    private interface UserState {

        void invite();

    }

    private class FormalUserState implements UserState {

        @Override
        public void invite() {
            doInvite();
        }
    }

    private class TrailUserState implements UserState {

        /**
         * Set from the event's isApplyed(), and it picks which dialog showApplyDialog opens.
         */
        private boolean applyed;

        public TrailUserState(boolean applyed) {
            this.applyed = applyed;
        }

        @Override
        public void invite() {
            showApplyDialog(applyed);
        }
    }

    /**
     * Stays formal unless onUserIsTrail replaces it.
     */
    private UserState userState = new FormalUserState();

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserIsTrail(TrailUserStateEvent event) {
        // The state is replaced only when the command-line setting enables trial applies.
        // Otherwise the formal state stays even for a trial event. This runs on the main thread.
        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
            setUserState(new TrailUserState(event.isApplyed()));
        }
    }

    private void showApplyDialog(boolean isApplyed) {
        // A user who has already applied gets ApplyedDialog, and anyone else gets ApplyDialog.
        if (isApplyed) {
            new ApplyedDialog(getActivity()).show();
        } else {
            new ApplyDialog(getActivity()).show();
        }
    }
}
