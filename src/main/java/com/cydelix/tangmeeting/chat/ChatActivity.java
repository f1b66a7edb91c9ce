/*
 * Hosts a ChatFragment in content_frame and connects it to a ChatPresenter for the user id carried
 * by the launching intent. The screen is kept on while it is shown. From creation until
 * destruction it listens on the default EventBus: an end-meeting event shows a dialog with the
 * event's message, and a finish-meeting event closes the activity. A later intent only passes its
 * user id to the existing presenter.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Intent;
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

public class ChatActivity extends BaseActivity {
    private ChatPresenter mPresenter = null;
    /**
     * -1 means no user id; setViewsValue calls setUserId only when the id is 0 or greater.
     */
    private long mUserId = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        getViews();
        setViewsValue();
        setListeners();
        // Registered after the content is set up and unregistered in onDestroy, so the bus holds
        // no reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The default here is 0, not -1 as in setViewsValue, so an intent without the extra passes
        // user id 0 to the presenter.
        mUserId = intent.getLongExtra(ChatContract.EXTRA_USER_ID, 0);
        if (mPresenter != null) {
            if (!mPresenter.setUserId(mUserId)) {
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void setViewsValue() {
        // Reuses a fragment already in content_frame, such as one the fragment manager restores
        // after recreation, and adds a new one only when none is there.
        ChatFragment chatFragment = (ChatFragment) getFragmentManager().findFragmentById(R.id.content_frame);
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), chatFragment, R.id.content_frame);
        }
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getLongExtra(ChatContract.EXTRA_USER_ID, -1);
        }
        // A new presenter is made on each call, bound to whichever fragment was found or added.
        mPresenter = new ChatPresenter(chatFragment,this);
        if (mUserId >= 0) {
            mPresenter.setUserId(mUserId);
        }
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

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs on the main thread, where the dialog must be shown; null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event){
        if (event!=null){
            EndMeetingDialog.getInstance().showDialog(this,event.getMessage());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event){
        if (event!=null){
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
