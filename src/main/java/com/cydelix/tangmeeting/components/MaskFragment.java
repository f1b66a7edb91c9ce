/*
 * Base for a fragment that shows a dim mask with a content panel on top, such as the audio choice.
 * Subclasses register both views and an animation mode; the fragment replays the entry animation
 * every time it starts or is unhidden, and forwards mask taps to onMaskViewClicked.
 */
package com.cydelix.tangmeeting.components;

import android.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 半透明遮罩加内容面板的 Fragment（如音频选择）。每次显示时遮罩淡入、内容按动画方式出现；
 * 点遮罩时回调 onMaskViewClicked。内容动画方式：1 从底部滑入，其它值为淡入。
 */
public abstract class MaskFragment extends Fragment {

    /**
     * Any other mode value, including the default 0, makes the content fade in.
     */
    public static final int ANIMATE_FROM_BOTTOM = 1;

    private View mMaskView;
    private View mContentView;
    private int mContentAnimateMode;

    /**
     * Called on a mask tap, usually so the subclass can close itself.
     */
    public abstract void onMaskViewClicked();

    /**
     * Must be called before the fragment starts, or the first entry animation skips the mask.
     */
    protected void setMaskView(View maskView) {
        mMaskView = maskView;
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMaskViewClicked();
            }
        });
    }

    protected void setContentView(View contentView) {
        mContentView = contentView;
        // 内容面板吃掉点击，点它不会落到遮罩上
        mContentView.setClickable(true);
    }

    protected void setContentAnimateMode(int mode) {
        mContentAnimateMode = mode;
    }

    /**
     * Runs on each start, so returning to the screen replays the animation too.
     */
    @Override
    public void onStart() {
        super.onStart();
        animateIn();
    }

    /**
     * Covers fragments that are shown with hide and show rather than being re-added, where onStart
     * is not called again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            animateIn();
        }
    }

    /**
     * Either view may be unset, and that view is then simply not animated.
     */
    private void animateIn() {
        if (mMaskView != null) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            mMaskView.startAnimation(fade);
        }
        if (mContentView != null) {
            Animation in;
            // Moves the panel from one full own height below its place up to its place.
            if (mContentAnimateMode == ANIMATE_FROM_BOTTOM) {
                in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            } else {
                in = new AlphaAnimation(0f, 1f);
            }
            // The panel runs 50 ms longer than the 200 ms mask fade.
            in.setDuration(250);
            mContentView.startAnimation(in);
        }
    }
}
