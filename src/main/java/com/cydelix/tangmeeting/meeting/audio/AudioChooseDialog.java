/*
 * Shows a dialog that offers network voice, phone or no audio, and passes each tap, including taps
 * on the mask view, to an AudioChooseActionListener. onCreate inflates the layout and wires the
 * four click handlers. The public show, hide, enable and disable methods then change the content
 * panel and buttons in place. Those methods read views found in onCreate, so they work only after
 * the dialog has been created, for example by show().
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleIcon;

/**
 * 音频选择界面
 */
public class AudioChooseDialog extends AlertDialog {

    /**
     * Used to load colors, drawables and animations in the methods below.
     */
    private Context mContext;

    private View mAudioVoipBtn;
    private View mAudioPstnBtn;
    private View mAudioNoneBtn;
    private View mask_view;
    private View content_view;

    /**
     * Optional; every click handler checks it for null, so a tap before setActionListener does
     * nothing.
     */
    private AudioChooseActionListener actionListener;

    public AudioChooseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public AudioChooseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setActionListener(AudioChooseActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_dialog_audio_choose);
        mAudioVoipBtn = findViewById(R.id.audio_choose_voip_btn);
        mAudioPstnBtn = findViewById(R.id.audio_choose_pstn_btn);
        mAudioNoneBtn = findViewById(R.id.audio_choose_none_btn);
        mask_view = findViewById(R.id.mask_view);
        content_view = findViewById(R.id.content_view);
        mAudioVoipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onVoipClicked();
                }
            }
        });
        mAudioPstnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPstnClicked();
                }
            }
        });
        mAudioNoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onNoneClicked();
                }
            }
        });
        mask_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onMaskViewClicked();
                }
            }
        });

        // Neither the back key nor a touch outside the window cancels the dialog, so closing it is
        // left to whoever handles the listener callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Plays the open animation on the content panel and makes it visible. hideContentView mirrors
     * this with the close animation and GONE.
     */
    public void showContentView() {
        content_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.gnet_user_list_func_open));
        content_view.setVisibility(View.VISIBLE);
    }

    public void hideContentView() {
        content_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.gnet_user_list_func_close));
        content_view.setVisibility(View.GONE);
    }

    /**
     * Restyles the phone button by child index: child 0 must be a CircleIcon and child 1 a
     * TextView, or the casts throw. Border, icon and label turn grey, but the click listener stays
     * attached, so taps still reach onPstnClicked.
     */
    public void setPstnBtnDisabled() {
        RelativeLayout pstn_btn = (RelativeLayout) mAudioPstnBtn;
        CircleIcon iv = (CircleIcon) pstn_btn.getChildAt(0);
        iv.setBorderColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
        iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_select_audio_phone_disable));
        TextView tv = (TextView) pstn_btn.getChildAt(1);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
    }

    /**
     * Restores the phone-colored border, the normal icon and the title-colored label.
     */
    public void setPstnBtnEnabled() {
        RelativeLayout pstn_btn = (RelativeLayout) mAudioPstnBtn;
        CircleIcon iv = (CircleIcon) pstn_btn.getChildAt(0);
        iv.setBorderColor(ContextCompat.getColor(mContext, R.color.gnet_audio_type_pstn));
        iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_select_audio_phone));
        TextView tv = (TextView) pstn_btn.getChildAt(1);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_text_title));

    }

    /**
     * Shows the disabled marker and rewrites the label, child 2 of the button, with the disabled
     * string in grey. Strings come from the app context, while colors come from mContext. The
     * click listener stays attached.
     */
    public void setVoipBtnDisabled() {
        findViewById(R.id.audio_choose_voip_disabled).setVisibility(View.VISIBLE);
        RelativeLayout voip_btn = (RelativeLayout) mAudioVoipBtn;
        TextView tv = (TextView) voip_btn.getChildAt(2);
        tv.setText(TangSdkApp.getAppContext().getString(R.string.gnet_audio_voip_disabled));
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
    }

    /**
     * Hides the marker and restores the network voice label in the title color.
     */
    public void setVoipBtnEnabled() {
        findViewById(R.id.audio_choose_voip_disabled).setVisibility(View.GONE);
        RelativeLayout voip_btn = (RelativeLayout) mAudioVoipBtn;
        TextView tv = (TextView) voip_btn.getChildAt(2);
        tv.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_net_voice));
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_text_title));
    }

    /**
     * Changes visibility only; GONE also removes the button from layout, unlike the grey disabled
     * style.
     */
    public void hideVoipBtn() {
        mAudioVoipBtn.setVisibility(View.GONE);
    }

    public void showVoipBtn() {
        mAudioVoipBtn.setVisibility(View.VISIBLE);
    }

    public void hidePstnBtn() {
        mAudioPstnBtn.setVisibility(View.GONE);
    }

    public void showPstnBtn() {
        mAudioPstnBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the four tappable areas, each called from that view's click handler on the UI
     * thread.
     */
    public interface AudioChooseActionListener {

        void onVoipClicked();

        void onPstnClicked();

        void onNoneClicked();

        void onMaskViewClicked();

    }

}
