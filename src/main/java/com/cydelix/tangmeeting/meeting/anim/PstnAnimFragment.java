/*
 * Shows the PSTN call-in waiting screen: the number passed in the "mobile" argument, three pulsing
 * wave views and a shaking phone image. Each of the four animator sets gets its own self-reposting
 * runnable. onResume posts these with staggered delays, and onPause clears them along with the
 * sets, so the animation runs only while the fragment is resumed. Touches on the root are
 * consumed. Cancel finishes the activity, posts ExitMeetingEvent and ends the enter and join
 * statistics. updateSingleTipVisible shows or hides a tip view.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.util.StatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * pstn呼叫接入动画
 */
@SuppressWarnings("ALL")
public class PstnAnimFragment extends Fragment {
    private View wave1, wave2, wave3;
    private ImageView pstnImg;
    private Handler mHandler;
    private AnimationRunnable r1, r2, r3, r4;
    private AnimatorSet animatorSet1, animatorSet2, animatorSet3, rotateAnimSet;
    private View singleNetTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created. A missing "mobile" key gives null,
        // which the TextView shows as empty text.
        String mobile = getArguments().getString("mobile");

        View rootView = inflater.inflate(R.layout.gnet_fragment_pstn_anim, container, false);
        singleNetTip = rootView.findViewById(R.id.enter_meeting_pstn_tip);

        TextView mobileText = (TextView) rootView.findViewById(R.id.enter_meeting_pstn_number);
        mobileText.setText(mobile);

        wave1 = rootView.findViewById(R.id.pstn_wave_1);
        wave2 = rootView.findViewById(R.id.pstn_wave_2);
        wave3 = rootView.findViewById(R.id.pstn_wave_3);
        pstnImg = (ImageView) rootView.findViewById(R.id.enter_meeting_pstn_img);

        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_anim_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("tangphone", "--> pstnAnimFragment cancel clicked");
                getActivity().finish();
                // 通知退出会议
                EventBus.getDefault().post(new ExitMeetingEvent());

                // 打印统计埋点
                StatUtil.trackEnterMeetingEventEnd("15007");
                StatUtil.trackJoinMeetingEventEnd("15007");
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The sets are rebuilt on each view creation because the ObjectAnimators are bound to the
        // views just inflated.
        animatorSet1 = initWaveAnimation(wave1);
        animatorSet2 = initWaveAnimation(wave2);
        animatorSet3 = initWaveAnimation(wave3);
        rotateAnimSet = initRotateAnimation(pstnImg);

        r1 = new AnimationRunnable(animatorSet1);
        r2 = new AnimationRunnable(animatorSet2);
        r3 = new AnimationRunnable(animatorSet3);
        r4 = new AnimationRunnable(rotateAnimSet);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels running sets before posting again; earlier posted runnables are removed in
        // onPause, so each resume starts a single loop of each runnable.
        clearAnimation();
        // Start order is rotation at 100 ms, then waves at 200, 600 and 900 ms. Each runnable
        // repeats every 2000 ms, so these offsets persist across cycles.
        mHandler.postDelayed(r4, 100);
        mHandler.postDelayed(r1, 200);
        mHandler.postDelayed(r2, 600);
        mHandler.postDelayed(r3, 900);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        clearAnimation();
    }

    /**
     * Scale 0.3→1 and alpha 1→0 run together over 1500 ms. This fits inside the 2000 ms repeat
     * period, so each pulse ends before the next starts.
     */
    private AnimatorSet initWaveAnimation(View target) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1f);
        animator1.setDuration(1500);
        animator1.setInterpolator(new DecelerateInterpolator(1f));

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1f);
        animator2.setDuration(1500);
        animator2.setInterpolator(new DecelerateInterpolator(1f));

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, "alpha", 1f, 0);
        animator3.setDuration(1500);
        animator3.setInterpolator(new DecelerateInterpolator(1f));

        animatorSet.play(animator1).with(animator2).with(animator3);

        return animatorSet;
    }

    private AnimatorSet initRotateAnimation(View target) {
        AnimatorSet animatorSet = new AnimatorSet();

        // One run plus six reverse-mode repeats gives seven 100 ms passes, swinging the image
        // between -10 and 20 degrees for 700 ms. The odd pass count leaves it at 20 degrees until
        // the next 2000 ms start.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "rotation", -10, 20);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        animator1.setRepeatCount(6);
        animator1.setDuration(100);

        animatorSet.play(animator1);

        return animatorSet;
    }

    private class AnimationRunnable implements Runnable {
        private AnimatorSet animatorSet;

        public AnimationRunnable(AnimatorSet animatorSet) {
            this.animatorSet = animatorSet;
        }

        @Override
        public void run() {
            animatorSet.start();
            mHandler.postDelayed(this, 2000);
        }
    }

    /**
     * Assumes onCreateView has built all four sets, which holds for onResume and onPause calls
     * made after the view exists.
     */
    private void clearAnimation() {
        animatorSet1.cancel();
        animatorSet2.cancel();
        animatorSet3.cancel();
        rotateAnimSet.cancel();
    }

    /**
     * Reads singleNetTip, which is set in onCreateView, so it must be called after the view
     * exists. INVISIBLE keeps the tip's layout space.
     */
    public void updateSingleTipVisible(boolean visible){
        if (visible){
            singleNetTip.setVisibility(View.VISIBLE);
        }else{
            singleNetTip.setVisibility(View.INVISIBLE);
        }
    }
}
