/*
 * Camera button for the bottom menu: it inflates the shared icon-and-label layout, preloads on,
 * off and unavailable drawables plus two text colors, and swaps them when setState receives ON,
 * OFF or NONE. No state is kept between calls.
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

import com.cydelix.tangmeeting.R;

public class VideoItem extends LinearLayout implements BottomMenuItem{

    private ImageView iconImg;
    private TextView iconText;

    private Drawable imgStateOn;
    private Drawable imgStateOff;

    /**
     * The unavailable look has no color of its own and shares colorStateOff.
     */
    private Drawable imgStateNone;

    private int colorStateOn;
    private int colorStateOff;


    public VideoItem(Context context) {
        this(context, null);
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);
        imgStateOn = ContextCompat.getDrawable(context, R.drawable.gnet_video_on);//开启摄像头按钮图片
        imgStateOff = ContextCompat.getDrawable(context, R.drawable.gnet_video_off);//关闭摄像头按钮图片
        imgStateNone = ContextCompat.getDrawable(context, R.drawable.gnet_video_disable);//不可用摄像头按钮图片
        colorStateOn = ContextCompat.getColor(context, R.color.gnet_appColorPrimary);//开启摄像头按钮字体颜色
        colorStateOff = ContextCompat.getColor(context, R.color.gnet_alpha_40_white);//关闭摄像头按钮字体颜色

        // The label color is not set here, so it keeps the layout's color until the first matching
        // setState call.
        iconImg.setImageDrawable(imgStateOn);//初始化显示开启摄像头按钮
        if (isInEditMode()) {
            iconText.setText("摄像头");
        } else {
            // Unlike the other menu items, the label is read from this view's own resources.
            iconText.setText(getResources().getString(R.string.gnet_meeting_camera));
        }
    }

    @Override
    public void setState(STATE state) {
        // Values other than ON, OFF and NONE match no branch and leave the current icon and color
        // in place; for example, DISABLE does nothing here.
        if (state == STATE.ON) {
            iconImg.setImageDrawable(imgStateOn);
            iconText.setTextColor(colorStateOn);
        } else if (state == STATE.OFF) {
            iconImg.setImageDrawable(imgStateOff);
            iconText.setTextColor(colorStateOff);
        }else if(state == STATE.NONE){
            iconImg.setImageDrawable(imgStateNone);
            iconText.setTextColor(colorStateOff);
        }
    }
}
