/*
 * A vertical list layout manager whose smoothScrollToPosition runs a LinearSmoothScroller at a
 * faster speed, so animated jumps to distant rows end sooner.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 纵向列表；smoothScrollToPosition 比默认快（长名单中跳到某人时不必等很久）
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel is 10 / densityDpi, against the scroller's default 25 /
                // densityDpi, so scrolling is 2.5 times faster. At 480 dpi this is about 0.021 ms
                // per pixel, or about 21 ms for 1000 px.
                return 10f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
