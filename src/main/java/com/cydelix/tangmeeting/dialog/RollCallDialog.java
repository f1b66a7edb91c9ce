/*
 * Shows a roll-call prompt with a countdown and lets the attendee check in or decline. Callers set
 * the timing with setRollCallInfo before show. show starts a one-second Timer that hands each
 * remaining count to MyHandler, which rewrites the message text, and the dialog closes when the
 * count runs out. Checking in posts a RollCallReq through HttpMethods; success sends the host a
 * custom message and queues a toast through AlertManager, and failure also queues a toast. The
 * count is shared between the timer thread and callers.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RollCallDialog extends Dialog {
    private TextView mContent;
    private TextView mNegativeBtn;
    private TextView mPostiveBtn;
    private Context context;
    private long startTime;
    private int time;

    public RollCallDialog(Context context) {
        this(context, R.style.GnetQsDialog);
    }

    public RollCallDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.gnet_layout_qs_alert_dialog, null);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = (TextView) findViewById(R.id.tv_content);
        mPostiveBtn = (TextView) findViewById(R.id.positiveButton);
        mNegativeBtn = (TextView) findViewById(R.id.negativeButton);
        // The 30 is only the first text; the timer's first tick, which runs at once, replaces it
        // with the real remaining count.
        mContent.setText(String.format(context.getString(R.string.gnet_meeting_roll_call_message), 30));
        mNegativeBtn.setText(context.getString(R.string.gnet_meeting_roll_call_deny));
        mPostiveBtn.setText(context.getString(R.string.gnet_meeting_roll_call_checkin));
        findViewById(R.id.tv_title).setVisibility(View.GONE);

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dismiss();
            }
        });
        mPostiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIn();
                timer.cancel();
                dismiss();
            }
        });
        // Back presses and outside taps cannot close it, so it closes through a button, the
        // countdown or hide.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Created with no looper argument, so the handler uses the looper of the thread running
        // onCreate, and text updates run there rather than on the timer thread.
        handler = new MyHandler();
    }

    private void checkIn() {
        RollCallReq req = new RollCallReq();
        req.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
        // Sends the start time as last given to setRollCallInfo or updateRollCallInfo.
        req.setOpenRollcallTime(String.valueOf(startTime));
        req.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), LoginContext.getInstance().getEmail(), LoginContext.getInstance().getMobile());
        req.setUserId(TangSdkApp.getmCmdLine().getHuid());
        req.setConferenceId(TangSdkApp.getmCmdLine().getCid());
        HttpMethods.getInstance().checkIn(req, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("rollcall", "rollcall success, msg:" + s);
                sendCheckInMsg();
                AlertManager.getInstance().showToast(context.getString(R.string.gnet_meeting_roll_call_success));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                LogUtil.i("rollcall", "rollcall failed, code=" + code + ", erroMsg:" + errorMsg);
                AlertManager.getInstance().showToast(context.getString(R.string.gnet_meeting_roll_call_failed));
            }
        });
    }

    // notifies the host of this attendee's check-in via a custom message
    private void sendCheckInMsg() {
        CbTangUser host = MainBusiness.getInstance().getConfHost();
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        if (host != null && myself != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", myself.getUserId());
            map.put("userName", myself.getUserName());
            map.put("email", myself.getEmail());
            // Mobile falls back to the phone number with every "(86)" removed, so "(86)12345"
            // becomes "12345". If both are empty, it becomes an empty string.
            if (!TextUtils.isEmpty(myself.getMobile())) {
                map.put("mobile", myself.getMobile());
            } else if (!TextUtils.isEmpty(myself.getPhoneNumber())) {
                map.put("mobile", myself.getPhoneNumber().replaceAll("\\(86\\)", ""));
            } else {
                map.put("mobile", "");
            }
            map.put("status", 1);
            Gson gson = new Gson();
            // The text is the "onCheckin," prefix followed by the map serialized as JSON.
            String msg = "onCheckin," + gson.toJson(map);
            LogUtil.i("rollcall", "check in : " + msg);
            MainBusiness.getInstance().sendCustomerMessage(host.getUserId(), msg);
        }
    }

    /**
     * A cancelled java.util.Timer accepts no new tasks, so show starts a countdown only while this
     * timer has not been cancelled.
     */
    Timer timer = new Timer();

    @Override
    public void show() {
        super.show();
        // countdown once per second; closes the dialog when it reaches zero
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Posts the current value and then lowers it. With count 3 the text shows 3, 2, 1,
                // and the fourth tick closes the dialog.
                if (count > 0) {
                    Message message = new Message();
                    message.arg1 = count;
                    updateCount(-1);
                    handler.sendMessage(message);
                } else {
                    timer.cancel();
                    dismiss();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void hide() {
        timer.cancel();
        // Dropping queued messages keeps a pending text update from running after hide.
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    private Handler handler;

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mContent.setText(String.format(context.getString(R.string.gnet_meeting_roll_call_message), msg.arg1));
        }
    }

    /**
     * Remaining ticks. It stays 0 unless setRollCallInfo runs before show, and at 0 the first tick
     * closes the dialog.
     */
    int count = 0;

    public void setRollCallInfo(long startTime, int time, long currentTime) {
        this.startTime = startTime;
        // Elapsed time is subtracted from the allowed time: time 30, startTime 100 and currentTime
        // 108 give count 22. A negative result closes the dialog on the first tick.
        count = time - (int) (currentTime - startTime);
        this.time = time;
    }

    public void updateRollCallInfo(long startTime, int time) {
        this.startTime = startTime;
        // Shifts the running count by how much the allowed time changed; raising time from 30 to
        // 45 adds 15 to whatever remains.
        updateCount(time - this.time);
        this.time = time;
    }

    private void updateCount(int change) {
        // Synchronized because the timer thread decrements the count while another thread may
        // adjust it through updateRollCallInfo.
        synchronized (this) {
            count += change;
        }
    }
}
