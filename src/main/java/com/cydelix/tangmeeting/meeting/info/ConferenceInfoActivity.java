/*
 * Hosts the meeting details screen: it reads the meeting data passed in the intent and hands it to
 * ConferenceInfoFragment. It also keeps the screen on and sets up a flat toolbar. While it is
 * alive it is registered with EventBus, showing the end-meeting dialog or closing when the meeting
 * ends. It is also tracked in the shared ActivityManager list, from creation until it finishes.
 */
package com.cydelix.tangmeeting.meeting.info;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceInfoActivity extends AppCompatActivity {

    private ConferenceInfoFragment conferenceInfoFragment;
    private MeetingInfoResp meetingInfoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_conference_info);
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_meeting_info);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // setElevation on a view exists only from Lollipop on; the support action bar call below
        // covers older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        getSupportActionBar().setElevation(0);
        //接收 conference
        meetingInfoData = (MeetingInfoResp) getIntent().getSerializableExtra("meetingInfo");
        initView();
        initEvents();
        // Registered only after the views exist, so event handlers never run against an empty
        // layout.
        EventBus.getDefault().register(this);
        ActivityManager.getInstance().addActivity(this);
    }

    private void initView() {
        // back
        findViewById(R.id.meeting_toolbar_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment, so a new one is created
        // and added only when none is found.
        conferenceInfoFragment = (ConferenceInfoFragment) getFragmentManager().findFragmentById(R.id.fragment_conference_info);
        if (conferenceInfoFragment == null) {
            conferenceInfoFragment = new ConferenceInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("conference", meetingInfoData);
            conferenceInfoFragment.setArguments(bundle);
            // Load the fragment in the activity
            ActivityUtils.addFragmentToActivity(getFragmentManager(), conferenceInfoFragment, R.id.fragment_conference_info);
        }
    }

    private void initEvents() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            // Runs on the main thread and shows the shared dialog with the event's message,
            // leaving the screen open.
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
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes itself from the activity list as soon as finishing starts, before onDestroy
        // runs.
        if (isFinishing()) {
            ActivityManager.getInstance().removeActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of using the default back handling.
        finish();
    }
}
