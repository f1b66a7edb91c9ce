/*
 * Shows the "meeting ended" alert at most once at a time across all screens through one shared
 * instance. Confirming it is the only way to close it, and that posts FinishMeetingEvent on
 * EventBus.
 */
package com.cydelix.tangmeeting.components;

import android.app.Activity;
import android.content.DialogInterface;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议被结束（主持人结束会议或移出本人）时的提示。会中每个界面收到 EndMeetingEvent 都会调用，
 * 同一时间只显示一个；确认后发出 FinishMeetingEvent，会中界面随之关闭。
 */
public class EndMeetingDialog {
    /**
     * Created lazily under the synchronized getInstance and kept for the life of the process.
     */
    private static EndMeetingDialog instance = null;
    /**
     * The dialog currently showing; cleared when the user confirms, so a later end can show a new
     * one.
     */
    private QsAlertDialog mDialog;

    private EndMeetingDialog() {
    }

    public static synchronized EndMeetingDialog getInstance() {
        if (instance == null) {
            instance = new EndMeetingDialog();
        }
        return instance;
    }

    public void showDialog(Activity activity, String message) {
        // A finishing activity cannot show a dialog, so the call is ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When several screens receive the end event, only the first call shows a dialog.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new QsAlertDialog.Builder(activity).setTitle("").setMessage(message)
                .setPositiveButton(activity.getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing before posting lets the next meeting's end show a new dialog.
                        mDialog = null;
                        EventBus.getDefault().post(new FinishMeetingEvent());
                    }
                }).create();
        // Back and outside taps are disabled, so the button is the only exit and
        // FinishMeetingEvent is always posted.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
