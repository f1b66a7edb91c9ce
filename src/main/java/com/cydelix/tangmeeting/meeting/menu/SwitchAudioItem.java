/*
 * A bottom-menu button whose icon and label name the audio mode you would switch to, not the one
 * in use. setState chooses the picture and text for a given mode. updateView reads my meeting user
 * from MainBusiness and calls setState with PSTN when that user is on phone audio, or VOIP
 * otherwise.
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

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.R;

/**
 * 底部“切换音频”按钮：用电话时显示“切换到网络语音”，用网络语音时显示“切换到电话”
 */
public class SwitchAudioItem extends LinearLayout implements BottomMenuItem {

    private final ImageView iconImg;
    private final TextView iconText;

    public SwitchAudioItem(Context context) {
        this(context, null);
    }

    public SwitchAudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);
        iconText.setTextColor(ContextCompat.getColor(context, R.color.gnet_alpha_40_white));
        // Starts in VOIP so the button has an icon and a label before updateView first runs.
        // updateView would also choose VOIP while no user is known.
        setState(STATE.VOIP);
    }

    /**
     * 按我当前的音频方式刷新
     */
    public void updateView() {
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        // A null user, as before the meeting user is available, is treated as VOIP.
        setState(myself != null && myself.isAudioPstn() ? STATE.PSTN : STATE.VOIP);
    }

    @Override
    public void setState(STATE state) {
        Context context = getContext();
        // On PSTN the button offers network voice; on VOIP it offers the phone. A null state, or
        // any value other than these two, leaves the icon and text as they were.
        if (state == STATE.PSTN) {
            iconImg.setImageDrawable(drawable(context, R.drawable.gnet_voip_mute_off));
            iconText.setText(R.string.gnet_meeting_audio_change_net_voice);
        } else if (state == STATE.VOIP) {
            iconImg.setImageDrawable(drawable(context, R.drawable.gnet_pstn_mute_off));
            iconText.setText(R.string.gnet_meeting_change_phone);
        }
    }

    private static Drawable drawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
