/*
 * Shows the search box, the result list and a horizontal strip of already selected contacts for
 * the invitation flow. Pressing the keyboard's search action sends the text to the presenter,
 * which calls back showQsDialog, cancelQsDialog and showDatas. Tapping a result toggles that
 * contact in the shared ContactCollection and redraws both the row and the strip, and tapping an
 * avatar in the strip removes it again. The invitation button returns RESULT_OK to the activity's
 * caller unless too many contacts are selected.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ClearEditText;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class SearchFragment extends BaseFragment implements SearchContract.View, TextView.OnEditorActionListener {
    private SearchContract.Presenter mPresenter = null;
    private View mView = null;
    ClearEditText et_search = null;
    private RecyclerView list = null;
    private HorizontalScrollView scroll = null;
    private LinearLayout ll_selected = null;
    TextView btn_invitation = null;
    private List<BeanSearchItem> mDatas = null;
    private SearchAdapter mAdapter = null;

    private TextView emptyResultTv;

    public static SearchFragment newInstance() {
        Bundle arguments = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then cached in mView, so a later
        // onCreateView returns the same view with its listeners and adapter intact.
        if (mView == null) {
            // mInflater is set in initData, which onCreate runs, so onCreate must come before
            // this.
            mView = mInflater.inflate(R.layout.gnet_fragment_invitation_search, container, false);
            getViews();
            setViewsValue();
            setListeners();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The adapter is built over this empty list; results later replace it through showDatas.
        mDatas = new ArrayList<BeanSearchItem>();
        mInflater = getActivity().getLayoutInflater();
    }

    @Override
    protected void getViews() {
        et_search = (ClearEditText) mView.findViewById(R.id.et_search);
        list = (RecyclerView) mView.findViewById(R.id.list);
        scroll = (HorizontalScrollView) mView.findViewById(R.id.scroll);
        ll_selected = (LinearLayout) mView.findViewById(R.id.ll_selected);
        btn_invitation = (TextView) mView.findViewById(R.id.btn_invitation);
        emptyResultTv = (TextView) mView.findViewById(R.id.id_invitation_search_tv);
    }

    @Override
    protected void setViewsValue() {
        list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        mAdapter = new SearchAdapter(getActivity(), mDatas);
        list.setAdapter(mAdapter);
        // The strip is drawn at once so contacts selected before this screen opened are visible.
        reDrawSelected(true);
        et_search.requestFocus();
        // The keyboard is requested about half a second after the field takes focus, from the
        // timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInputMethodPanel();
            }
        }, 500);
    }

    @Override
    protected void setListeners() {
        // 点击搜索按钮后
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(this);
        btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More selected contacts than the maximum shows an alert instead of returning. At
                // exactly the maximum the result is still returned.
                if(ContactCollection.getInstance().getContacts().size() > Constant.MAX_SELECTED_PEOPLE_COUNT) {
                    ThemeUtil.showAlertDialog(getActivity());
                }else {
                    Intent tempIntent = new Intent();
                    // The result carries only the action extra "search"; the chosen contacts are
                    // not put in the intent and remain in ContactCollection.
                    tempIntent.putExtra("action", "search");
                    getActivity().setResult(Activity.RESULT_OK, tempIntent);
                    getActivity().finish();
                }
            }
        });

        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                ContactData tempData = null;
                BeanSearchItem tempItem = (BeanSearchItem) mAdapter.getItemAtPosition(position);
                // Local contacts are converted to ContactData the same way the adapter does, so
                // add, remove and the adapter's membership check all compare equal forms.
                if (tempItem.getType() == 1) {
                    BeanContact tempContact = tempItem.getContact();
                    tempData = new ContactData(tempContact.getUserId(),
                            tempContact.getName(), tempContact.getPhone(),
                            tempContact.getEmail(), tempContact.getAvatar(), "",
                            tempContact.getCompany());
                } else if (tempItem.getType() == 2) {
                    tempData = tempItem.getContactData();
                }
                BeanCollection collection = new BeanCollection(tempData);
                // A contact already in the collection is removed, otherwise added, so each tap
                // toggles it.
                if (ContactCollection.getInstance().haveContact(collection)) {
                    ContactCollection.getInstance().removeContact(collection);
                } else {
                    ContactCollection.getInstance().addContact(collection);
                }
                // Only the tapped row is rebound to refresh its check image, and the strip scrolls
                // to its end so a newly added avatar is in view.
                mAdapter.notifyItemChanged(position);
                reDrawSelected(true);
            }
        });

        mView.findViewById(R.id.id_address_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without setting a result.
                getActivity().finish();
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
    public void showDatas(List<BeanSearchItem> data) {
        mDatas = data;

        // With no results the list is hidden and the adapter is left untouched; otherwise the
        // adapter switches to the new list.
        if (mDatas.size() <= 0) {
            emptyResultTv.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            emptyResultTv.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            mAdapter.updateListView(mDatas);
        }
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 绘制已选中的联系人
     */
    public void reDrawSelected(final boolean isNeedScrollToLast) {
        // All avatars are removed and rebuilt from ContactCollection in its iteration order, so
        // after each change the strip mirrors the collection.
        ll_selected.removeAllViews();
        for (BeanCollection tempData : ContactCollection.getInstance().getContacts()) {
            final TextView tx = new TextView(getActivity());
            tx.setGravity(Gravity.CENTER);
            // The tag carries the contact so the click handler below can remove exactly this
            // entry.
            tx.setTag(tempData);
            tx.setTextColor(Color.WHITE);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            String name = tempData.getName();
            if (StringUtils.isNotBlank(name)) {
                String alais = StringUtils.substring(
                        name, name.length() - 2, name.length());
                tx.setText(alais);
                ThemeUtil.setHeadImage(
                        tempData.getAvatar(), tx);
            }
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BeanCollection) {
                        ContactCollection.getInstance().removeContact((BeanCollection) tag);
                        // After a removal the strip is not scrolled, and the whole adapter is
                        // refreshed because the removed contact's row position is not known here.
                        reDrawSelected(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Each avatar is 35dp square with a 5dp left gap, converted to pixels for the current
            // screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 35), DisplayUtil.dip2px(getActivity(), 35));
            params.setMargins(DisplayUtil.dip2px(getActivity(), 5), 0, 0, 0);
            ll_selected.addView(tx, params);
        }
        ThemeUtil.controlInvitation(btn_invitation);
        if (isNeedScrollToLast) {
            ThemeUtil.scrollToBottom(scroll, ll_selected);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // The raw text is passed untrimmed; the presenter treats a blank string as an
                // empty result.
                mPresenter.searchKeyWord(et_search.getText().toString());
                break;
        }
        // Every editor action is reported as handled, including ones other than search, which are
        // otherwise ignored.
        return true;
    }
}
