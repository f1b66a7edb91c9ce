/*
 * Plays a looping waiting animation of three expanding waves and three sliding dots, and offers a
 * cancel button that leaves the meeting. onCreateView builds each animator set and wraps it in an
 * AnimationRunnable. onResume posts those runnables with staggered delays, and each run starts its
 * set and reposts itself 2000 ms later on mHandler. onPause empties both handlers and cancels
 * every set, so the next resume restarts from the staggered schedule. onCreateView must run before
 * onResume or onPause, since both use what it creates.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.util.StatUtil;

import org.greenrobot.eventbus.EventBus;

public class VoipAnimFragment extends Fragment {

  private View wave1;
  private View wave2;
  private View wave3;
  private View dot1;
  private View dot2;
  private View dot3;

  private Handler mHandler;
  private Handler mHandler2;
  private AnimatorSet animatorSet1;
  private AnimatorSet animatorSet2;
  private AnimatorSet animatorSet3;
  private AnimatorSet dotAnim1;
  private AnimatorSet dotAnim2;
  private AnimatorSet dotAnim3;
  private AnimationRunnable r1;
  private AnimationRunnable r2;
  private AnimationRunnable r3;
  private AnimationRunnable dr1;
  private AnimationRunnable dr2;
  private AnimationRunnable dr3;

  private float dotAnimOffset;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mHandler = new Handler();
    mHandler2 = new Handler();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.gnet_fragment_voip_anim, container, false);
    wave1 = v.findViewById(R.id.pstn_wave_1);
    wave2 = v.findViewById(R.id.pstn_wave_2);
    wave3 = v.findViewById(R.id.pstn_wave_3);
    dot1 = v.findViewById(R.id.voip_anim_dot_1);
    dot2 = v.findViewById(R.id.voip_anim_dot_2);
    dot3 = v.findViewById(R.id.voip_anim_dot_3);
    final TextView mCancelBtn = (TextView) v.findViewById(R.id.btn_anim_cancel);
    mCancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i("tangphone", "--> voipAnimFragment cancel clicked");
        //取消，直接退会
        getActivity().finish();
        EventBus.getDefault().post(new ExitMeetingEvent());
        StatUtil.trackEnterMeetingEventEnd("15007");
        StatUtil.trackJoinMeetingEventEnd("15007");
      }
    });

    //动画移动间距
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    // Dots travel a tenth of the screen width to each side. On a 1080 px wide display the offset
    // is 108 px, so translationX runs from -108 to 108. This value must be set before
    // initDotAnimation, which passes it to its animators.
    dotAnimOffset = outMetrics.widthPixels * 0.1f;

    animatorSet1 = initWaveAnimation(wave1);
    animatorSet2 = initWaveAnimation(wave2);
    animatorSet3 = initWaveAnimation(wave3);
    dotAnim1 = initDotAnimation(dot1);
    dotAnim2 = initDotAnimation(dot2);
    dotAnim3 = initDotAnimation(dot3);

    r1 = new AnimationRunnable(animatorSet1);
    r2 = new AnimationRunnable(animatorSet2);
    r3 = new AnimationRunnable(animatorSet3);
    dr1 = new AnimationRunnable(dotAnim1);
    dr2 = new AnimationRunnable(dotAnim2);
    dr3 = new AnimationRunnable(dotAnim3);

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Dots start at 0, 200 and 300 ms, with dot3 first, and waves start 300 ms apart. Each cycle
    // lasts 1500 ms and repeats every 2000 ms, so the stagger carries into later cycles.
    mHandler.postDelayed(dr3, 0);
    mHandler.postDelayed(dr2, 200);
    mHandler.postDelayed(dr1, 300);
    mHandler2.postDelayed(r1, 300);
    mHandler2.postDelayed(r2, 600);
    mHandler2.postDelayed(r3, 900);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clearing both queues stops the loop, because first runs wait on either handler and every
    // repeat sits on mHandler. Cancelling the sets afterwards stops any pass that is still
    // playing.
    mHandler.removeCallbacksAndMessages(null);
    mHandler2.removeCallbacksAndMessages(null);
    clearAnimation();
  }

  /**
   * One wave pulse scales the view from 30% to full size while fading it from opaque to clear. All
   * three animators run together for 1500 ms on a decelerating curve.
   */
  private AnimatorSet initWaveAnimation(View target) {
    AnimatorSet set = new AnimatorSet();
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.0f);
    animator1.setDuration(1500);
    animator1.setInterpolator(new DecelerateInterpolator(1.0f));
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.0f);
    animator2.setDuration(1500);
    animator2.setInterpolator(new DecelerateInterpolator(1.0f));
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
    animator3.setDuration(1500);
    animator3.setInterpolator(new DecelerateInterpolator(1.0f));
    set.play(animator1).with(animator2).with(animator3);
    return set;
  }

  /**
   * One dot pass slides the view across with the custom interpolator while alpha goes 0, 1, 0 over
   * the same 1500 ms. At half time both curves give 0.5, so the dot is brightest at the centre.
   */
  private AnimatorSet initDotAnimation(View target) {
    AnimatorSet set = new AnimatorSet();
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "translationX", -dotAnimOffset, dotAnimOffset);
    animator1.setDuration(1500);
    animator1.setInterpolator(new DecelerateAccelerateInterpolator());
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f, 0.0f);
    animator2.setDuration(1500);
    set.play(animator1).with(animator2);
    return set;
  }

  /**
   * Needs onCreateView to have run, otherwise these fields are null.
   */
  private void clearAnimation() {
    animatorSet1.cancel();
    animatorSet2.cancel();
    animatorSet3.cancel();
    dotAnim1.cancel();
    dotAnim2.cancel();
    dotAnim3.cancel();
  }

  /**
   * Maps time to a fast-slow-fast progress curve. The first half, sin(πx)/2, rises from 0 to 0.5
   * and flattens at x = 0.5. The second half, (2 − sin(πx))/2, climbs from 0.5 to 1. For example,
   * x = 0.25 gives about 0.354 and x = 0.75 about 0.646.
   */
  private class DecelerateAccelerateInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
      float result;
      if (input <= 0.5) {
        result = (float) Math.sin(input * Math.PI) / 2f;
      } else {
        result = (float) (2f - Math.sin(input * Math.PI)) / 2f;
      }
      return result;
    }
  }

  /**
   * Run starts the set and reposts itself, leaving 500 ms idle after each 1500 ms cycle. Repeats
   * go to mHandler whichever handler made the first post.
   */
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

}
