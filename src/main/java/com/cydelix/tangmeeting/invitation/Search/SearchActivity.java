/*
 * Hosts the contact search screen: on creation it keeps the screen on, places a SearchFragment in
 * the content frame and builds a SearchPresenter bound to that fragment, then registers with the
 * default EventBus. While registered it reacts to meeting events on the main thread, showing the
 * end-meeting dialog or closing itself, and it unregisters in onDestroy so the bus no longer
 * delivers to a destroyed activity.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.WindowManager;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation_search);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        getViews();
        setViewsValue();
        setListeners();
        // Registration comes last, so events are delivered only once the fragment and presenter
        // exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void setViewsValue() {
        // Get the requested fragment
        Fragment mFragment = getFragmentManager().findFragmentById(R.id.content_frame);

        // A fragment already in the frame, for example one restored after the activity is
        // recreated, is reused instead of adding a second copy; either way the presenter below is
        // attached to it, and the presenter's constructor hands itself to the fragment through
        // setPresenter.
        if (mFragment == null || !(mFragment instanceof SearchFragment)){
            mFragment = SearchFragment.newInstance();
            // Add the fragment to the layout
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mFragment, R.id.content_frame);
        }

        // Create the presenter
        new SearchPresenter((SearchFragment) mFragment, SearchActivity.this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethodPanel();
    }

    @Override
    protected int getMode() {
        return 1;
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter is kept here; the SearchPresenter created in setViewsValue is held by the
        // fragment.
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.gnet_no_anim, R.anim.gnet_out_from_bottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            EndMeetingDialog.getInstance().showDialog(this, event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
