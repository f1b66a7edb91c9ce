/*
 * Shows the device's local contacts as a lettered, selectable list above a strip of the contacts
 * already chosen, and returns to the caller once the user confirms. The view is inflated once and
 * cached; after the activity is created it asks the presenter, injected through setPresenter, to
 * load contacts, and the presenter later calls showDatas and the dialog methods back. Selection
 * lives in the shared ContactCollection: tapping a row toggles a contact, tapping a chip in the
 * strip removes it, and each change redraws the strip and refreshes the affected rows. The search
 * screen is opened for a result, and its confirmation is passed on as this screen's own result.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.SideBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Search.SearchActivity;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PersonalFragment extends BaseFragment implements PersonalContract.View {

    private PersonalContract.Presenter mPresenter = null;

    private View mView = null;
    private RecyclerView list = null;
    private SideBar sideBar;
    private HorizontalScrollView scroll = null;
    private LinearLayout ll_selected = null;
    TextView btn_invitation;

    private FrameLayout contentFl;
    private TextView emptyTv;

    AppBar mAppBar;

    /**
     * Starts as an empty list so the adapter built in setViewsValue has a list to count before the
     * presenter delivers data.
     */
    private List<BeanContactLocal> mDatas = null;

    private PersonalAdapter mAdapter = null;

    public static PersonalFragment newInstance() {

        Bundle args = new Bundle();

        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The collection is shared, so it may have changed while another screen, such as search,
        // was in front; redrawing here keeps the strip current.
        reDrawSelected(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across calls, so views, adapter and listeners are set up only
        // the first time; mInflater comes from initData, run in onCreate.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation_personal, container, false);
            getViews();
            setViewsValue();
            setListeners();
        }

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPresenter must already be set through setPresenter, which the PersonalPresenter
        // constructor does when the activity builds it; otherwise this call fails.
        mPresenter.getLocalContracts();
    }

    @Override
    protected void initData() {
        // The inflater is taken from the host activity, so getActivity() must return it when
        // onCreate runs.
        mInflater = getActivity().getLayoutInflater();
        mDatas = new ArrayList<BeanContactLocal>();
    }

    @Override
    protected void getViews() {
        list = (RecyclerView) mView.findViewById(R.id.list);
        sideBar = (SideBar) mView.findViewById(R.id.sideBar);

        scroll = (HorizontalScrollView) mView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) mView.findViewById(R.id.ll_selected);

        contentFl = (FrameLayout) mView.findViewById(R.id.id_personal_content_fl);
        emptyTv = (TextView) mView.findViewById(R.id.id_personal_empty_tv);

        mAppBar = (AppBar) mView.findViewById(R.id.id_invitation_personal_app_bar);
        btn_invitation = (TextView) mView.findViewById(R.id.btn_invitation);

    }

    @Override
    protected void setViewsValue() {
        list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        mAdapter = new PersonalAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);

        // Draws chips for contacts that were already chosen before this screen opened.
        reDrawSelected(true);
    }

    @Override
    protected void setListeners() {
        mAppBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                getActivity().finish();
            }
        });

        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                BeanContactLocal tempItem = (BeanContactLocal) mAdapter.getItemAtPosition(position);

                // Unlike the adapter's lookup copy, this one carries the avatar, so a chip added
                // from it can show the head image.
                ContactData tempData = new ContactData(tempItem.getUserId(), tempItem.getName(), tempItem.getPhone(), tempItem.getEmail(), tempItem.getAvatar(), "", tempItem.getCompany());

                BeanCollection collection = new BeanCollection(tempData);

                // A selected contact is removed and any other is added; only the tapped row needs
                // rebinding, and the strip is redrawn and scrolled to its end.
                if (ContactCollection.getInstance().haveContact(collection)) {
                    ContactCollection.getInstance().removeContact(collection);
                } else {
                    ContactCollection.getInstance().addContact(collection);
                }

                mAdapter.notifyItemChanged(position);
                reDrawSelected(true);
            }
        });


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first character serves as the section index; -1 means no
                // contact starts with it, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    list.scrollToPosition(position);
                }

            }
        });

        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More selected contacts than the maximum shows an alert instead of returning;
                // exactly the maximum is allowed.
                if (ContactCollection.getInstance().getContacts().size() > Constant.MAX_SELECTED_PEOPLE_COUNT) {
                    ThemeUtil.showAlertDialog(getActivity());
                } else {
                    Intent tempIntent = new Intent();
                    // The "personal" action tells the caller the selection was confirmed on this
                    // screen rather than in search.
                    tempIntent.putExtra("action", "personal");
                    getActivity().setResult(Activity.RESULT_OK, tempIntent);
                    getActivity().finish();
                }
            }
        });

        /** 打开搜索界面 */
        mView.findViewById(R.id.id_layout_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tempIntent = new Intent(getActivity(), SearchActivity.class);
                // Request code 1 is the one onActivityResult checks to recognise the search
                // screen's reply.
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
    public void showDatas(List<BeanContactLocal> datas) {
        // On null or empty data only visibility changes; the adapter keeps whatever list it
        // already had.
        if (datas == null || datas.isEmpty()) {
            contentFl.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            contentFl.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);

            // The field and the adapter share the same list object delivered by the presenter.
            mDatas = datas;
            mAdapter.updateListView(mDatas);
        }
    }

    @Override
    public void setPresenter(@NonNull PersonalContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 将选择的联系人渲染到ll容器中
     *
     * @param isNeedScrollToLast 是否需要顶端ScrollView定位到最后一个
     */
    public void reDrawSelected(boolean isNeedScrollToLast) {
        // The strip is rebuilt from scratch on each call, in the collection's iteration order, so
        // no chip of a removed contact remains.
        ll_selected.removeAllViews();

        for (BeanCollection tempData : ContactCollection.getInstance().getContacts()) {
            TextView tx = new TextView(getActivity());
            tx.setGravity(Gravity.CENTER);
            // The tag carries the contact so the click handler knows which one to remove.
            tx.setTag(tempData);
            tx.setTextColor(Color.WHITE);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            String name = tempData.getName();
            if (StringUtils.isNotBlank(name)) {
                // Same last-two-characters label as in the rows; a blank name leaves the chip
                // without text or head image.
                String alais = StringUtils.substring(name, name.length() - 2, name.length());
                tx.setText(alais);

                ThemeUtil.setHeadImage(tempData.getAvatar(), tx);
            }

            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BeanCollection) {
                        //去除当前联系人
                        ContactCollection.getInstance().removeContact((BeanCollection) tag);
                        // A strip chip doesn't know its row position, so the whole adapter is
                        // refreshed; no scroll is asked for, so the strip keeps its place.
                        reDrawSelected(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Each chip is 35 dp square with an 8 dp left gap, converted to pixels for the current
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35), DisplayUtil.dip2px(getActivity(), 35));
            params.setMargins(DisplayUtil.dip2px(getActivity(), 8), 0, 0, 0);
            ll_selected.addView(tx, params);
        }

        // Runs after the chips are rebuilt so the invitation button reflects the current
        // selection.
        ThemeUtil.controlInvitation(btn_invitation);
        if (isNeedScrollToLast) {
            ThemeUtil.scrollToBottom(scroll, ll_selected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed search closes this screen too and forwards the "search" action to the
        // caller.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            //　搜索界面确定添加
            if (null != data && data.hasExtra("action") && StringUtils.equals(data.getStringExtra("action"), "search")) {
                Intent tempIntent = new Intent();
                tempIntent.putExtra("action", "search");
                getActivity().setResult(Activity.RESULT_OK, tempIntent);
                getActivity().finish();
            }
        }

        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
