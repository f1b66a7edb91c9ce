/*
 * Spins a view around its own centre at constant speed until endAnimRotate clears the animation.
 */
package com.welvoza.smarteducation.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.welvoza.smarteducation.R;

public class AnimUtils {
	private Context ctx;
	public AnimUtils(Context c){
		this.ctx=c;
		Animation rotate = AnimationUtils.loadAnimation(ctx, R.drawable.rotate_center);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
	}
	
	/**
	 * Example: fromDegrees 0, toDegrees 360 and times 1000 turn the view one full circle per
	 * second. It restarts endlessly because the repeat count is -1 (Animation.INFINITE), and the
	 * pivot is half the view's own width and height.
	 */
	public void startAnimRotate(View v,float fromDegrees,float toDegrees,int times){
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
        		RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);  

        LinearInterpolator lin = new LinearInterpolator();  
          
        rotate.setInterpolator(lin);  
        rotate.setDuration(times);//设置动画持续周期  
        rotate.setRepeatCount(-1);//设置重复次数  
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态  
        v.setAnimation(rotate);
	}
	/**
	 * The rotation repeats without end, so clearing it here is the only way it stops.
	 */
	public void endAnimRotate(View v){
		v.clearAnimation();
	}
	
	
}
