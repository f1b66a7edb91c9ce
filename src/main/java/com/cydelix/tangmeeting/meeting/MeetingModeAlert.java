/*
 * Inflates a two-button alert into itself and hides itself when either button is pressed; confirm
 * first notifies an OnConfirmClickListner set through setOnClickListener.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydelix.tangmeeting.R;

public class MeetingModeAlert extends RelativeLayout{
    private OnConfirmClickListner onClickListener;

    public MeetingModeAlert(Context context) {
        this(context, null);
    }

    public MeetingModeAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gnet_layout_meeting_alert, this);

        View btnCancel = findViewById(R.id.meeting_alert_btn_cancel);
        View btnConfirm = findViewById(R.id.meeting_alert_btn_confirm);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        // The listener is called without a null check, so setOnClickListener must be called before
        // the user can press confirm. The view is hidden only after the callback returns.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onConfirm();
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it does not replace
     * the view's own click handling.
     */
    public void setOnClickListener(OnConfirmClickListner onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnConfirmClickListner {
        void onConfirm();
    }
}
