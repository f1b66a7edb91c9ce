/*
 * Hands-free button for the bottom menu: it inflates the shared icon-and-label layout, preloads on
 * and off drawables and text colors, and swaps them when setState receives ON or OFF. It keeps no
 * record of the state shown.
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

public class LoudspeakerItem extends LinearLayout implements BottomMenuItem {

    private ImageView iconImg;
    private TextView iconText;

    private Drawable imgStateOn;
    private Drawable imgStateOff;

    private int colorStateOn;
    private int colorStateOff;

    public LoudspeakerItem(Context context) {
        this(context, null);
    }

    public LoudspeakerItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);
        imgStateOn = ContextCompat.getDrawable(context, R.drawable.gnet_loudspeaker_on);//免提开启按钮图片
        imgStateOff = ContextCompat.getDrawable(context, R.drawable.gnet_loudspeaker_off);//免提关闭按钮图片
        colorStateOn = ContextCompat.getColor(context, R.color.gnet_appColorPrimary);//免提开启按钮字体颜色
        colorStateOff = ContextCompat.getColor(context, R.color.gnet_alpha_40_white);//免提关闭按钮字体颜色

        // Starts with the on icon, but the label keeps whatever color the layout gives it until
        // the first ON or OFF call.
        iconImg.setImageDrawable(imgStateOn);//初始化显示免提开启按钮
        if (isInEditMode()) {
            iconText.setText("免提");
        } else {
            // Outside the layout editor, the label is read through the application context's
            // resources rather than this view's.
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_hands_free));
        }
    }

    @Override
    public void setState(STATE state) {
        // Only ON and OFF change the view; every other STATE value is ignored, so the previous
        // look stays.
        if (state == STATE.ON) {
            iconImg.setImageDrawable(imgStateOn);
            iconText.setTextColor(colorStateOn);
        } else if (state == STATE.OFF) {
            iconImg.setImageDrawable(imgStateOff);
            iconText.setTextColor(colorStateOff);
        }
    }
}
