/*
 * Stand-in for the IM SDK's pull-to-refresh container (the IM SDK is not served; README,
 * "Stand-ins"): a vertical LinearLayout with a label row over the refreshable view. Dragging down
 * by more than PULL_PX while the view is at its top shows the release label; releasing there
 * shows the refreshing label and calls the OnRefreshListener; onRefreshComplete hides the label.
 * A test pulls with MotionEvents (down, move, up) dispatched to this view.
 */
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static final int PULL_PX = 100;

    public enum Mode {
        PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView label;
    private final T refreshableView;
    private OnRefreshListener listener;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private boolean showIndicator = true;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean disableRefresh;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private String refreshingLabel = "正在刷新";
    private String releaseLabel = "松开刷新";

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its top, so that a drag down pulls. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The indicator is the arrow in front of the release label. */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void setRefreshingLabel(String text) {
        refreshingLabel = text;
    }

    public void setReleaseLabel(String text) {
        releaseLabel = text;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh and hides the label (the flags only steer the real widget's animation). */
    public void onRefreshComplete(boolean animate, boolean success) {
        refreshing = false;
        label.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        if (!refreshing && !disableRefresh && mode == Mode.PULL_DOWN_TO_REFRESH) {
            boolean far = ev.getY() - downY > PULL_PX;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    pulling = isReadyForPull();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pulling) {
                        label.setText(showIndicator ? "↓ " + releaseLabel : releaseLabel);
                        label.setVisibility(far ? VISIBLE : GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pulling && far) {
                        refreshing = true;
                        label.setText(refreshingLabel);
                        label.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        label.setVisibility(GONE);
                    }
                    pulling = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pulling = false;
                    label.setVisibility(GONE);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
