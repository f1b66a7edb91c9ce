/*
 * Mute button for the bottom menu that shows both the audio channel and its mute flag. Separate
 * drawables exist for VoIP and PSTN in muted and unmuted forms, plus a red no-audio look. setState
 * picks the drawable, label and color from the combined STATE value. The button stores no state of
 * its own beyond its views.
 */
package com.cydelix.tangmeeting.meeting.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

public class MuteItem extends LinearLayout implements BottomMenuItem {

    private ImageView iconImg;
    private TextView iconText;

    private Drawable imgVoipMuteOn;
    private Drawable imgVoipMuteOff;

    private Drawable imgPstnMuteOn;
    private Drawable imgPstnMuteOff;

    /**
     * Shown when no audio channel is set; it is paired with colorStateNone and the choose-audio
     * label.
     */
    private Drawable imgStateNone;


    private int colorStateOn;
    private int colorStateOff;
    private int colorStateNone;

    public MuteItem(Context context) {
        this(context, null);
    }

    public MuteItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);

        imgVoipMuteOn = ContextCompat.getDrawable(context, R.drawable.gnet_voip_mute_on);//开启静音按钮图片
        imgVoipMuteOff = ContextCompat.getDrawable(context, R.drawable.gnet_voip_mute_off);//关闭静音按钮图片

        imgPstnMuteOn = ContextCompat.getDrawable(context, R.drawable.gnet_pstn_mute_on);//开启静音按钮图片
        imgPstnMuteOff = ContextCompat.getDrawable(context, R.drawable.gnet_pstn_mute_off);//关闭静音按钮图片

        imgStateNone = ContextCompat.getDrawable(context, R.drawable.gnet_no_audio);//无默认声音通道

        colorStateOn = ContextCompat.getColor(context, R.color.gnet_appColorPrimary);//开启静音按钮字体颜色
        colorStateOff = ContextCompat.getColor(context, R.color.gnet_alpha_40_white);//关闭静音按钮字体颜色
        colorStateNone = ContextCompat.getColor(context, R.color.gnet_colorRed);//无默认声音通道颜色

        // The initial look is VoIP muted, with the layout's default text color until setState
        // overrides it.
        iconImg.setImageDrawable(imgVoipMuteOn);//默认初始化显示开启静音按钮
        if (isInEditMode()) {
            iconText.setText("静音");
        } else {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
        }
    }

    @Override
    public void setState(STATE state) {
        // Each mute branch resets the label because NONE replaces it with the choose-audio text.
        // Without the reset, a NONE followed by VOIP_MUTE_ON would keep the choose-audio label.
        if (state == STATE.VOIP_MUTE_ON) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgVoipMuteOn);
            iconText.setTextColor(colorStateOn);
        } else if (state == STATE.VOIP_MUTE_OFF) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgVoipMuteOff);
            iconText.setTextColor(colorStateOff);
        }
        // A separate if rather than an else-if: the VoIP branches and these never match the same
        // value, so at most one branch runs. ON, OFF and other values match none of them and leave
        // the view unchanged.
        if (state == STATE.PSTN_MUTE_ON) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgPstnMuteOn);
            iconText.setTextColor(colorStateOn);
        } else if (state == STATE.PSTN_MUTE_OFF) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgPstnMuteOff);
            iconText.setTextColor(colorStateOff);
        } else if (state == STATE.NONE) {
            iconImg.setImageDrawable(imgStateNone);
            iconText.setTextColor(colorStateNone);
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_choose));
        }
    }
}
