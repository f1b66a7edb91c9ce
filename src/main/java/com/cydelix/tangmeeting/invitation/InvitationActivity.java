/*
 * Runs the meeting-invitation screen. onCreate reads selected contacts, a select type and a user
 * count from the launching Intent, and adds any passed contacts to the shared ContactCollection
 * singleton. It then puts an InvitationFragment in content_frame and attaches an
 * InvitationPresenter to it. The screen is kept awake while open. Once set up, it listens on
 * EventBus on the main thread: an EndMeetingEvent shows the end-meeting dialog with the event's
 * message, and a FinishMeetingEvent closes the activity.
 */
package com.cydelix.tangmeeting.invitation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.WindowManager;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationActivity extends BaseActivity {
    /**
     * Read from the "userCount" extra, 1 when that extra is absent, and passed unchanged to the
     * fragment.
     */
    private int userCount;
    /**
     * Stays null when the Intent has no "contracts" extra.
     */
    private List<BeanCollection> mCollections = null;
    /**
     * Empty unless a "type" extra is present, and passed as-is to InvitationFragment.newInstance.
     */
    private String mSelectType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run before setViewsValue, because the fragment is built from mSelectType
        // and userCount.
        initData();
        getViews();
        setViewsValue();
        setListeners();
        // Registration comes last, so meeting events are only handled once the fragment and
        // presenter exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().hasExtra("contracts")) {
            // Unchecked cast: the extra must be a serialized List of BeanCollection.
            mCollections = (List<BeanCollection>) getIntent().getSerializableExtra("contracts");
        }
        if (mCollections != null && mCollections.size() > 0) {
            // Seeding the process-wide ContactCollection makes the adapter draw these contacts as
            // already checked; an empty list adds nothing.
            ContactCollection.getInstance().addContacts(mCollections);
        }
        if (getIntent() != null && getIntent().hasExtra("type")) {
            mSelectType = getIntent().getStringExtra("type");
        }
        userCount = getIntent().getIntExtra("userCount", 1);
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void setViewsValue() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // A fragment already in content_frame is reused, so a recreated activity does not stack a
        // second copy; if any other fragment type is there, a new InvitationFragment is added on
        // top of it, not in its place.
        if (fragment == null || !(fragment instanceof InvitationFragment)) {
            fragment = InvitationFragment.newInstance(mSelectType, userCount);
            ActivityUtils.addFragmentToActivity(getFragmentManager(), fragment, R.id.content_frame);
        }
        // The branch above ensures fragment is an InvitationFragment by this point, so the cast
        // holds.
        new InvitationPresenter((InvitationFragment) fragment, this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getMode() {
        return 1;
    }

    @Override
    protected IPresenter getPresenter() {
        // Returns null because the presenter is created in setViewsValue and held through the
        // fragment, not the activity.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            // A null event is ignored, and no dialog is shown.
            EndMeetingDialog.getInstance().showDialog(this, event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            finish();
        }
    }
}
