/*
 * Hosts the personal-contact picker screen: onCreate inflates the layout, keeps the screen on,
 * runs the base-class setup hooks in order and then registers with EventBus so the two meeting
 * events reach it on the main thread. setViewsValue places a PersonalFragment in content_frame and
 * builds a PersonalPresenter, which links itself to that fragment; the activity keeps no reference
 * to either. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.cydelix.tangmeeting.invitation.Personal;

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

public class PersonalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gnet_activity_invitation_personal);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        getViews();
        setViewsValue();
        setListeners();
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
        Fragment personalFragment = getFragmentManager()
                .findFragmentById(R.id.content_frame);
        // A fragment already in content_frame, as after the activity is recreated, is reused so no
        // second copy is added; only a missing fragment or one of another type is replaced by a
        // new PersonalFragment.
        if (personalFragment == null || !(personalFragment instanceof PersonalFragment)) {
            personalFragment = PersonalFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getFragmentManager(),
                    personalFragment, R.id.content_frame);
        }

        // The result is not stored: the constructor hands itself to the fragment through
        // setPresenter, and the fragment holds it from then on.
        new PersonalPresenter(
                (PersonalFragment) personalFragment, PersonalActivity.this);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            EndMeetingDialog.getInstance().showDialog(this, event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        // Any FinishMeetingEvent closes this screen at once; unlike the end event, no dialog is
        // shown first.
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
