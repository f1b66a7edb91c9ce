/*
 * Shows a full-screen waiting overlay in which three wave views grow and fade in a staggered
 * pulse. A Handler loop started in onViewCreated repeats the pulse every 3000 ms, and
 * onDestroyView removes it. The root view swallows all touches. Its cancel button finishes the
 * host activity, posts an ExitMeetingEvent on the default EventBus and records the end of the
 * enter and join statistics.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.util.StatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 没有音频动画
 */
@SuppressWarnings("ALL")
public class NoneAudioAnimFragment extends Fragment{
    private View wave1, wave2, wave3;
    private Handler mHandler;
    private ValueAnimator animator1, animator2, animator3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread that runs onCreate, so the posted animation loop runs on that same
        // thread.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.gnet_fragment_none_audio_anim, container, false);

        wave1 = rootView.findViewById(R.id.anim_wave_1);
        wave2 = rootView.findViewById(R.id.anim_wave_2);
        wave3 = rootView.findViewById(R.id.anim_wave_3);

        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_anim_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("tangphone", "--> noneAudioAnimFragment cancel clicked");
                // getActivity() is called without a null check, so the button only works while the
                // fragment is attached.
                getActivity().finish();
                // 通知退出会议
                EventBus.getDefault().post(new ExitMeetingEvent());

                // 打印统计埋点
                StatUtil.trackEnterMeetingEventEnd("15007");
                // Both statistic calls pass the same code, so enter and join tracking end with one
                // value.
                StatUtil.trackJoinMeetingEventEnd("15007");
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views under the overlay get no input
                // while it is shown.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removing all callbacks stops AnimationRunnable from reposting itself; without this the
        // loop would keep starting animators for views that are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AnimationRunnable r1;
        AnimatorSet animatorSet = initWaveAnimation();
        r1 = new AnimationRunnable(animatorSet);
        // Posts the animation loop to the main thread; it restarts itself every 3000 ms and is
        // removed in onDestroyView.
        mHandler.post(r1);
    }


    private AnimatorSet initWaveAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Worked example: DecelerateInterpolator(1f) maps halfway time 0.5 to fraction 0.75, so
        // the wave is scaled 0.3 + 0.7 × 0.75 = 0.825 and its alpha is 1 − 0.75 = 0.25.
        animator1 = ValueAnimator.ofFloat(0.3f, 1f);
        animator1.setInterpolator(new DecelerateInterpolator(1f));
        animator1.setDuration(1500);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                wave1.setScaleX((Float) valueAnimator.getAnimatedValue());
                wave1.setScaleY((Float) valueAnimator.getAnimatedValue());
                wave1.setAlpha(1 - valueAnimator.getAnimatedFraction());
            }
        });

        animator2 = ValueAnimator.ofFloat(0.3f, 1f);
        animator2.setInterpolator(new DecelerateInterpolator(1f));
        animator2.setDuration(1500);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                wave2.setScaleX((Float) valueAnimator.getAnimatedValue());
                wave2.setScaleY((Float) valueAnimator.getAnimatedValue());
                wave2.setAlpha(1 - valueAnimator.getAnimatedFraction());
            }
        });

        animator3 = ValueAnimator.ofFloat(0.3f, 1f);
        animator3.setInterpolator(new DecelerateInterpolator(1f));
        animator3.setDuration(1500);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                wave3.setScaleX((Float) valueAnimator.getAnimatedValue());
                wave3.setScaleY((Float) valueAnimator.getAnimatedValue());
                wave3.setAlpha(1 - valueAnimator.getAnimatedFraction());
            }
        });

        // Offsets of 0, 300 and 600 ms stagger the waves. The last one ends at 600 + 1500 = 2100
        // ms, so the set finishes well before the 3000 ms restart.
        animator2.setStartDelay(300);
        animator3.setStartDelay(600);

        animatorSet.play(animator1).with(animator2).with(animator3);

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
            // Reposting itself makes the loop endless until onDestroyView clears the Handler.
            mHandler.postDelayed(this, 3000);
        }
    }
}
