/*
 * Shows a translucent dialog with only a close button and a button that places a call to customer
 * service. Like the apply dialog, it forces portrait when shown inside MeetingActivity and
 * restores the previous orientation on detach. The context must be an Activity because it is cast
 * to one.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ApplyedDialog extends AlertDialog {

    private Context context;
    private boolean applying = false;
    private int preOrientaion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Marks that onCreate changed the orientation; only then does onDetachedFromWindow restore
     * preOrientaion.
     */
    private boolean hasSetOrientation = false;

    protected ApplyedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ApplyedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ApplyedDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_applyed);
        findViewById(R.id.dialog_applyed_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the first tap per second passes, so a quick double tap starts one call. The call
        // happens only if CALL_PHONE is already granted.
        RxView.clicks(findViewById(R.id.dialog_applyed_btn_customer)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                    context.startActivity(intent);
                }
            }
        });

        // force portrait while shown inside the meeting screen
        if(context!=null){
            Activity activity=(Activity)context;
            // Stored before portrait is forced (for example landscape in a meeting), so the same
            // value can be reapplied when the dialog detaches.
            preOrientaion= activity.getRequestedOrientation();
            if(activity instanceof MeetingActivity){
                // If the activity is already portrait, nothing changes and nothing needs
                // restoring.
                if(preOrientaion!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    LogUtil.i("tangphone","--> orientaion"+preOrientaion);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    hasSetOrientation=true;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when the context is null or the orientation was never changed.
        if(context!=null){
            if(hasSetOrientation){
                Activity activity=(Activity)context;
                activity.setRequestedOrientation(preOrientaion);
            }
        }
    }
}
