/*
 * Shows the PSTN calling screen with the same wave and shaking-image loop as the call-in screen,
 * started with staggered delays in onResume and stopped in onPause. Unlike that screen, cancel
 * does nothing itself. It forwards to a PstnCallingListener, or logs an error when none is set.
 * setMobile, setSingleNet and updateSingleTipVisible change the shown number and tip at run time.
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

/**
 * pstn呼叫中动画
 */
@SuppressWarnings("ALL")
public class PstnCallingFragment extends Fragment {
    private View wave1, wave2, wave3;
    private ImageView pstnImg;
    private Handler mHandler;
    private AnimationRunnable r1, r2, r3, r4;
    private AnimatorSet animatorSet1, animatorSet2, animatorSet3, rotateAnimSet;
    private boolean isSingleNet;
    private String mobile;
    private View singleNetTip;
    private TextView mobileText;
    private PstnCallingListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites any value given earlier through setMobile, so the number shown at view
        // creation always comes from the arguments.
        mobile = getArguments().getString("mobile");

        View rootView = inflater.inflate(R.layout.gnet_fragment_pstn_anim, container, false);
        singleNetTip = rootView.findViewById(R.id.enter_meeting_pstn_tip);

        mobileText = (TextView) rootView.findViewById(R.id.enter_meeting_pstn_number);
        mobileText.setText(mobile);

        wave1 = rootView.findViewById(R.id.pstn_wave_1);
        wave2 = rootView.findViewById(R.id.pstn_wave_2);
        wave3 = rootView.findViewById(R.id.pstn_wave_3);
        pstnImg = (ImageView) rootView.findViewById(R.id.enter_meeting_pstn_img);

        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_anim_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is only logged, so without setListener the cancel button has no
                // effect.
                if (listener != null) {
                    listener.onCancelClicked();
                } else {
                    LogUtil.e("tangphone", "PstnCallingFragment not set listener");
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps input from reaching views under this screen.
                return true;
            }
        });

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
        // Cancels the sets; runnables already posted are removed in onPause, so each resume starts
        // a single loop of each runnable.
        clearAnimation();
        // Rotation starts at 100 ms and the waves at 200, 600 and 900 ms, each repeating every
        // 2000 ms.
        mHandler.postDelayed(r4, 100);
        mHandler.postDelayed(r1, 200);
        mHandler.postDelayed(r2, 600);
        mHandler.postDelayed(r3, 900);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending runnable, so no set restarts until the next onResume.
        mHandler.removeCallbacksAndMessages(null);
        clearAnimation();
    }

    /**
     * Worked example: each wave scales 0.3→1 while fading 1→0 over 1500 ms, finishing 500 ms
     * before its runnable starts it again.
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

        // REVERSE with six repeats gives seven 100 ms swings between -10 and 20 degrees, 700 ms in
        // all, ending at 20 degrees.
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

    private void clearAnimation() {
        animatorSet1.cancel();
        animatorSet2.cancel();
        animatorSet3.cancel();
        rotateAnimSet.cancel();
    }

    /**
     * The TextView is updated only once the view exists. Before that only the field changes, and
     * onCreateView then replaces it from the arguments.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        if (mobileText != null) {
            mobileText.setText(mobile);
        }
    }

    /**
     * Only shows the tip. Passing false stores the flag but leaves the tip as it is. Before the
     * view exists nothing is shown, because onCreateView does not read isSingleNet.
     */
    public void setSingleNet(boolean singleNet) {
        isSingleNet = singleNet;
        if (singleNetTip != null && isSingleNet) {
            singleNetTip.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(PstnCallingListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setSingleNet it can also hide the tip, using INVISIBLE; singleNetTip must already be
     * set by onCreateView.
     */
    public void updateSingleTipVisible(boolean visible){
        if (visible){
            singleNetTip.setVisibility(View.VISIBLE);
        }else{
            singleNetTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lets the host decide what cancel does, since this fragment neither finishes the activity nor
     * posts an exit event itself.
     */
    public interface PstnCallingListener {
        void onCancelClicked();
    }
}
