/*
 * Presents a translucent dialog that lets a trial user request an account or call customer
 * service. Tapping apply sends an ApplyAccountReq through HttpMethods. Success records the state
 * in LoginContext, republishes a sticky TrailUserStateEvent and closes the dialog, while failure
 * only shows a toast. Inside MeetingActivity the dialog forces portrait on creation, and
 * onDetachedFromWindow restores the earlier orientation and releases the request subscriber. The
 * context must be an Activity because it is cast to one.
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
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.rxbus.event.TrailUserStateEvent;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ApplyDialog extends AlertDialog {

    /**
     * Kept from applyAccount so the subscriber can be released when the dialog leaves the window.
     */
    private HttpMethods httpMethods;
    private BaseSubscriber subscriber;
    private Context context;
    /**
     * True while an apply request is in flight and cleared by either callback, so another tap
     * cannot start a parallel request.
     */
    private boolean applying = false;
    private int preOrientaion = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Set only when onCreate actually changed the orientation, so detaching does not overwrite one
     * it never touched.
     */
    private boolean hasSetOrientation = false;

    protected ApplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ApplyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ApplyDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_apply);
        findViewById(R.id.dialog_apply_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // throttleFirst lets only the first tap in each one-second window through, and the
        // applying flag then blocks repeats until the server answers.
        RxView.clicks(findViewById(R.id.dialog_apply_btn_apply)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(!applying) {
                    applying=true;
                    ApplyAccountReq req = new ApplyAccountReq();
                    req.setUserId(String.valueOf(LoginContext.getInstance().getLoginUserId()));
                    req.setPort("phone");
                    req.setClientPV("3.3");
                    subscriber = new BaseSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtil.i("tangphone", "--> apply account:" + s);
                            Toast.makeText(context, context.getResources().getText(R.string.gnet_apply_dialog_success), Toast.LENGTH_SHORT).show();
                            LoginContext.getInstance().setApplyed(true);
                            // Removing the old sticky event before posting the new one means late
                            // subscribers see only the applied state (true).
                            EventBus.getDefault().removeStickyEvent(TrailUserStateEvent.class);
                            EventBus.getDefault().postSticky(new TrailUserStateEvent(true));
                            dismiss();
                            applying=false;
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            LogUtil.i("tangphone", "--> apply account error:" + code + ", " + errorMsg);
                            Toast.makeText(context, context.getResources().getText(R.string.gnet_apply_dialog_fail), Toast.LENGTH_SHORT).show();
                            applying=false;
                        }
                    };
                    httpMethods = HttpMethods.getInstance().applyAccount(req, subscriber);
                }
            }
        });
        RxView.clicks(findViewById(R.id.dialog_apply_btn_customer)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The call intent is started only when CALL_PHONE is already granted; otherwise
                // the tap does nothing.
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
            // Recorded before any change so onDetachedFromWindow can put it back. For example,
            // landscape during a meeting returns to landscape after the dialog closes.
            preOrientaion= activity.getRequestedOrientation();
            if(activity instanceof MeetingActivity){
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
        // Releases the request subscriber, if a tap on apply created one.
        if (httpMethods != null && subscriber != null) {
            httpMethods.unSubscribe(subscriber);
        }
        if(context!=null){
            if(hasSetOrientation){
                Activity activity=(Activity)context;
                activity.setRequestedOrientation(preOrientaion);
            }
        }
    }
}
