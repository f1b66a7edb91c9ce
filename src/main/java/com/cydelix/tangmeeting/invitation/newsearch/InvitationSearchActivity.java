/*
 * Runs the screen where a user searches contacts and picks invitees. Pressing the keyboard's
 * search action hands the typed text to the presenter, which calls back showDatas with the result
 * list. Tapping a row toggles that contact in the shared ContactCollection singleton and posts an
 * InvitationCountEvent. This activity receives that event itself through EventBus and redraws the
 * selected count against the PSTN limit from LoginContext. The confirm button, and a confirming
 * result from the selected-contacts screen, both go through setResultAndQuit, which either shows
 * the limit dialog or returns RESULT_OK to the caller.
 */
package com.cydelix.tangmeeting.invitation.newsearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ClearEditText;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;
import com.cydelix.tangmeeting.invitation.Search.SearchAdapter;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationSearchActivity extends BaseActivity implements InvitationSearchContract.View, TextView.OnEditorActionListener {

    private ClearEditText et_search = null;
    private TextView btnInvitation;
    private TextView showCountTv;
    private RecyclerView list = null;
    private TextView emptyResultTv;
    /**
     * Starts empty so the adapter can be built in setViewsValue, and is replaced by whatever list
     * the presenter passes to showDatas.
     */
    private List<BeanSearchItem> mDatas = null;
    private SearchAdapter mAdapter = null;
    private InvitationSearchContract.Presenter mPresenter = null;
    /**
     * Goes negative when selections plus already-joined users exceed the limit, and
     * setResultAndQuit checks this. Example: limit 10, 8 selected and 3 joined gives a display of
     * 11/10 and limitCount -1.
     */
    private int limitCount;    //剩余邀请名额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_new_invitation_search);
        // Order matters: initData creates mDatas and the presenter before setViewsValue wraps
        // mDatas in the adapter, and setListeners needs that adapter to exist.
        initData();
        getViews();
        setViewsValue();
        setListeners();
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // Create the presenter
        mPresenter = new InvitationSearchPresenter(this, this);

        // Registration lets the two @Subscribe methods receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getViews() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        list = (RecyclerView) findViewById(R.id.list);
        emptyResultTv = (TextView) findViewById(R.id.id_invitation_search_tv);
        btnInvitation = findViewById(R.id.id_invitation_count_choose_tv);
        showCountTv = findViewById(R.id.id_invitation_count_show_tv);
    }

    @Override
    protected void setViewsValue() {
        list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new SearchAdapter(this, mDatas);
        list.setAdapter(mAdapter);

        et_search.requestFocus();
        // Focus goes to the search box at once, but the keyboard is only requested 500 ms later
        // from the timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                showInputMethodPanel();
            }
        }, 500);

        // Drawn at startup so the counter includes contacts picked before this screen opened, and
        // so limitCount is set before any confirm.
        renderCount();
    }

    @Override
    protected void setListeners() {
        // Makes the keyboard offer a search key, whose IME_ACTION_SEARCH reaches onEditorAction.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(this);

        btnInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndQuit();
            }
        });

        mAdapter.setOnItemViewClickListener(new OnRecyclerViewItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                BeanSearchItem tempItem;
                ContactData tempData = null;

                tempItem = (BeanSearchItem) mAdapter.getItemAtPosition(position);

                // Type 1 rows hold a local BeanContact, which is copied into a ContactData with an
                // empty position and the company last. Type 2 rows already carry server
                // ContactData.
                if (tempItem.getType() == 1) {
                    BeanContact tempContact = tempItem.getContact();
                    tempData = new ContactData(tempContact.getUserId(), tempContact.getName(), tempContact.getPhone(),
                            tempContact.getEmail(), tempContact.getAvatar(), "", tempContact.getCompany());
                } else if (tempItem.getType() == 2) {
                    tempData = tempItem.getContactData();
                }

                BeanCollection collection = new BeanCollection(tempData);
                // Toggles the selection: an existing entry is removed and a new one is added.
                if (ContactCollection.getInstance().haveContact(collection)) {
                    ContactCollection.getInstance().removeContact(collection);
                } else {
                    ContactCollection.getInstance().addContact(collection);
                }
                // Only the tapped row is rebound, so its selected state redraws without refreshing
                // the whole list.
                mAdapter.notifyItemChanged(position);
                // The event comes back to updateInvitationCount on the main thread and refreshes
                // the counter and button state.
                EventBus.getDefault().post(new InvitationCountEvent());
            }
        });

        findViewById(R.id.id_address_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = ContactCollection.getInstance().getContacts().size();
                // The selected-contacts screen opens only when something is picked, and request
                // code 1 is matched in onActivityResult.
                if (count > 0) {
                    Intent intent = new Intent(InvitationSearchActivity.this,AllSelectedContactsActivity.class);
                    startActivityForResult(intent, 1);
                }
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
        // An empty result shows the empty-text view and hides the list without touching the
        // adapter, so the adapter keeps its earlier rows while they are hidden.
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
    public void renderCount() {
        // Only contacts selected for invitation enable the confirm button. Users who have already
        // joined are then added for the display and the limit. Example: 2 selected and 5 joined
        // with a limit of 8 shows 7/8 and leaves limitCount at 1.
        int count = ContactCollection.getInstance().getInvitationContractSet().size();
        btnInvitation.setEnabled(count > 0);
        count += InvitationFragment.joinUserCount;
        showCountTv.setText(count+"/"+ LoginContext.getInstance().getConfscalePSTN());
        limitCount = LoginContext.getInstance().getConfscalePSTN()-count;
    }

    @Override
    public void setPresenter(InvitationSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvitationCount(InvitationCountEvent event) {
        // Recounts on every InvitationCountEvent, including the ones this activity posts from row
        // taps.
        if (event != null) {
            renderCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            this.finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirms only when the selected-contacts screen returned OK for request 1 with action
        // "all_selected_contacts"; any other result leaves this screen open.
        if(RESULT_OK == resultCode && 1 == requestCode) {
            if (data != null && data.hasExtra("action") && StringUtils.equals(data.getStringExtra("action"), "all_selected_contacts")) {
                setResultAndQuit();
            }
        }
    }

    private void setResultAndQuit() {
        // Over the limit, the dialog is shown and the screen stays open. Otherwise the caller
        // receives RESULT_OK with action "search".
        if (limitCount<0){
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(this);
        }else {
            Intent tempIntent = new Intent();
            tempIntent.putExtra("action", "search");
            setResult(RESULT_OK, tempIntent);
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a query. Returning true for every action tells the editor
        // that each action was handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                mPresenter.searchKeyWord(et_search.getText().toString());
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethodPanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition on every finish path, including the back button and
        // FinishMeetingEvent.
        overridePendingTransition(R.anim.gnet_no_anim, R.anim.gnet_out_from_bottom);
    }
}
