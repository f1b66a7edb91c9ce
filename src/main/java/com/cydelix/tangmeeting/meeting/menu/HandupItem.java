/*
 * Hand-raise button for the bottom menu: it inflates the shared icon-and-label layout, preloads
 * drawables and text colors for the on, off and disabled looks, and swaps them in when setState is
 * called. preState remembers the last state applied, so that ENABLE can leave the disabled look
 * without disturbing an on or off one.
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

public class HandupItem extends LinearLayout implements BottomMenuItem {

    private ImageView iconImg;
    private TextView iconText;

    private Drawable imgStateOn;
    private Drawable imgStateOff;
    private Drawable imgStateDisable;

    private int colorStateOn;
    private int colorStateOff;
    private int colorStateDisable;

    /**
     * Last state drawn. It starts at OFF even though the constructor shows the on icon, so an
     * ENABLE sent before any other call does nothing.
     */
    private STATE preState = STATE.OFF;

    public HandupItem(Context context) {
        this(context, null);
    }

    public HandupItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);
        imgStateOn = ContextCompat.getDrawable(context, R.drawable.gnet_handup_on);//举手开启按钮图片
        imgStateOff = ContextCompat.getDrawable(context, R.drawable.gnet_handup_off);//举手关闭按钮图片
        imgStateDisable = ContextCompat.getDrawable(context, R.drawable.gnet_handup_disable);//举手不可用按钮图片
        colorStateOn = ContextCompat.getColor(context, R.color.gnet_appColorPrimary);//举手开启按钮字体颜色
        colorStateOff = ContextCompat.getColor(context, R.color.gnet_alpha_40_white);//举手关闭按钮字体颜色
        colorStateDisable = ContextCompat.getColor(context,R.color.gnet_alpha_30_white);

        iconImg.setImageDrawable(imgStateOn);//初始化显示举手开启按钮
        // In the layout editor the application context is not used, so a literal label stands in
        // for the string resource.
        if (isInEditMode()) {
            iconText.setText("举手发言");
        } else {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_menu_handup));
        }
    }

    @Override
    public void setState(STATE state) {
        // ENABLE is not a look of its own: it restores OFF only when the button was disabled. For
        // example, DISABLE then ENABLE shows the off icon, while ON then ENABLE keeps ON. preState
        // is never set to ENABLE.
        if (state == STATE.ENABLE) {
            if(preState == STATE.DISABLE){
                setState(STATE.OFF);
                preState = STATE.OFF;
            }
            return;
        }
        if (state == STATE.ON) {
            iconImg.setImageDrawable(imgStateOn);
            iconText.setTextColor(colorStateOn);
        } else if (state == STATE.OFF) {
            iconImg.setImageDrawable(imgStateOff);
            iconText.setTextColor(colorStateOff);
        }else if(state == STATE.DISABLE){
            iconImg.setImageDrawable(imgStateDisable);
            iconText.setTextColor(colorStateDisable);
        }
        // Any other value (VOIP, NONE and so on) changes no view but is still recorded here.
        preState = state;

    }
}
