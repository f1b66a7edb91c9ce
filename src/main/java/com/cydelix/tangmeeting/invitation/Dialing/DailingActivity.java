/*
 * Hosts the dial screen used to invite by phone number. It puts a DailingFragment into the content
 * frame, attaches a DailingPresenter to it, and listens on EventBus for meeting-ending events
 * while the activity exists.
 */
package com.cydelix.tangmeeting.invitation.Dialing;

import android.app.Fragment;
import android.os.Bundle;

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

public class DailingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation);
        initData();
        getViews();
        setViewsValue();
        setListeners();
        // Registration happens after the views are set up and is undone in onDestroy, so the two
        // subscriber methods only run while the activity is alive.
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
        Fragment dailingFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // A DailingFragment already in the frame is reused; otherwise a new one is added. Either
        // way, the cast below always sees a DailingFragment.
        if (dailingFragment == null || !(dailingFragment instanceof DailingFragment)) {
            dailingFragment = DailingFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), dailingFragment, R.id.content_frame);
        }

        // The presenter is built around the fragment and is not kept here, and getPresenter
        // returns null for this activity.
        new DailingPresenter((DailingFragment) dailingFragment);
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
        return null;
    }


    /**
     * 被切掉，取消会议
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            // Shows the shared end-meeting dialog on the main thread with the message the event
            // carries.
            EndMeetingDialog.getInstance().showDialog(this, event.getMessage());
        }
    }

    /**
     * 结束会议
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            // Closes this screen whenever a finish event arrives; null events are ignored.
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
