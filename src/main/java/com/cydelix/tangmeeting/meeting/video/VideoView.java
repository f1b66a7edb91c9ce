/*
 * Drives one video window against MainBusiness. showView and hide set the showing type and the
 * container's visibility and recompute its percent layout. startView and stopView bind and release
 * the rendering of one user id on the SurfaceView, and showVideo reveals the surface once frames
 * arrive. The ViewManager supplies the width/height ratio and the user lookup, and is told of each
 * start and stop through onViewStatusChanged. Taps on the container reach the listener through a
 * GestureDetector. After every change of visibility, user or tool bar, a VideoBtnCtrlEvent is
 * posted so the matching control button can show or hide.
 */
package com.cydelix.tangmeeting.meeting.video;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.OrientationSensor;
import com.cydelix.tangmeeting.rxbus.event.VideoBtnCtrlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One of the two video windows of the meeting (top or bottom). It lays out its container inside
 * the video pool by showing type (0 hidden, 1 small overlay, 2 half, 3 max, 4 full screen) and
 * orientation, and renders a user's video into its surface: my own video is shared from the
 * camera and previewed, anyone else's is viewed.
 */
public class VideoView {

    /**
     * Stored in showingType; updateLayout turns each value into a size and a position inside the
     * video pool.
     */
    public static final int SHOWING_TYPE_INVISIBLE = 0;
    public static final int SHOWING_TYPE_MIN = 1;
    public static final int SHOWING_TYPE_NORMAL = 2;
    public static final int SHOWING_TYPE_MAX = 3;
    public static final int SHOWING_TYPE_FULLSCREEN = 4;

    /** The camera started for my own video (ViewManager.toggleCamera starts from the same index). */
    private static final int DEFAULT_CAMERA = 1;
    /**
     * Passed as the mode to both startVideoPreview and startVideoView.
     */
    private static final int SCALED_MODE = 2;

    /**
     * The single-tap methods return whether the tap was consumed, and onSingleTapConfirmed returns
     * that result. Whether the top or the bottom pair is called depends on isBottom.
     */
    public interface OnTouchEventListener {
        boolean onTopViewClicked();

        void onTopViewDoubleClicked();

        boolean onBottomViewClicked();

        void onBottomViewDoubleClicked();
    }

    private final ViewManager viewManager;
    private final PercentRelativeLayout videoPool;
    private final RelativeLayout container;
    /**
     * Selects the bottom or top callbacks, the side taken in the half layout, and the control
     * button tag (2 or 1).
     */
    private final boolean isBottom;
    private final SurfaceView surfaceView;
    private OnTouchEventListener touchEventListener;

    /**
     * -1 means no user is bound. startView, stopView, isMySelf and updateControlButton all require
     * a positive id before acting on it.
     */
    private long userId = -1;
    private int showingType = SHOWING_TYPE_INVISIBLE;
    private int orientation = OrientationSensor.ORIENTATION_TOP_UP;
    /**
     * True from a startView that reached the SDK until the next stopView. stopView calls the SDK
     * stop methods only when this is set.
     */
    private boolean started;
    /**
     * Tool bar visibility; the control button shows only while this is true.
     */
    private boolean barVisible = true;

    public VideoView(Context context, ViewManager viewManager, PercentRelativeLayout videoPool,
                     RelativeLayout container, boolean isBottom) {
        this.viewManager = viewManager;
        this.videoPool = videoPool;
        this.container = container;
        this.isBottom = isBottom;
        surfaceView = new SurfaceView(context);
        // Index 0 places the surface beneath the container's other children.
        container.addView(surfaceView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both start hidden: the container until showView, and the surface until showVideo reports
        // frames.
        surfaceView.setVisibility(View.INVISIBLE);
        container.setVisibility(View.GONE);

        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchEventListener == null) {
                    return false;
                }
                return VideoView.this.isBottom ? touchEventListener.onBottomViewClicked()
                        : touchEventListener.onTopViewClicked();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEventListener != null) {
                    if (VideoView.this.isBottom) {
                        touchEventListener.onBottomViewDoubleClicked();
                    } else {
                        touchEventListener.onTopViewDoubleClicked();
                    }
                }
                // Reports the double tap as handled even when no listener is set.
                return true;
            }
        });
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the full down-to-up stream coming to the
                // detector. Returning false on ACTION_DOWN would stop later events from reaching
                // this listener.
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private boolean isMySelf() {
        // The id must be positive, so an unbound view with id -1 is never mine, whatever
        // getconfMyUserId returns.
        return userId > 0 && userId == MainBusiness.getInstance().getconfMyUserId();
    }

    public boolean isRoleMainSpeaker() {
        CbTangUser user = viewManager.getUserById(userId);
        return user != null && user.isRoleMainSpeaker();
    }

    public boolean isVisible() {
        // Requires both a non-zero showing type and a VISIBLE container; hide and showView keep
        // the two in step.
        return showingType != SHOWING_TYPE_INVISIBLE && container.getVisibility() == View.VISIBLE;
    }

    public boolean isFullScreen() {
        return showingType == SHOWING_TYPE_FULLSCREEN;
    }

    public boolean isShowingMax() {
        return showingType == SHOWING_TYPE_MAX;
    }

    public int getShowingType() {
        return showingType;
    }

    public Object getSurfaceView() {
        return surfaceView;
    }

    public void hide() {
        showingType = SHOWING_TYPE_INVISIBLE;
        container.setVisibility(View.GONE);
        updateControlButton();
    }

    /**
     * The id is stored before showView, so updateControlButton already sees the new user.
     */
    public void showView(int showingType, long userId) {
        this.userId = userId;
        showView(showingType);
    }

    /**
     * Type 0 only hides the container. Any other value shows it and lays it out; a value outside 1
     * to 4 gets the full-size layout from updateLayout's default branch.
     */
    public void showView(int showingType) {
        this.showingType = showingType;
        if (showingType == SHOWING_TYPE_INVISIBLE) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            updateLayout();
        }
        updateControlButton();
    }

    /**
     * Starts rendering the bound user: my own video is shared from the camera and previewed on the
     * surface, another user's video is viewed on it.
     */
    public void startView() {
        // With no bound user nothing starts, and started keeps its previous value.
        if (userId <= 0) {
            return;
        }
        LogUtil.i("tangphone", "VideoView startView: " + userId);
        MainBusiness business = MainBusiness.getInstance();
        if (isMySelf()) {
            // The share size follows HD support: 640x480 with it, 320x240 without.
            boolean hd = TangSdkApp.getmCmdLine().isSupportHDVideo();
            business.startVideoShare(userId, DEFAULT_CAMERA, hd ? 640 : 320, hd ? 480 : 240);
            business.startVideoPreview(DEFAULT_CAMERA, surfaceView, SCALED_MODE);
        } else {
            business.startVideoView(userId, surfaceView, SCALED_MODE);
        }
        started = true;
        viewManager.onViewStatusChanged(userId, true);
    }

    /**
     * Stops rendering and frees the view for another user (its user id becomes -1).
     */
    public void stopView() {
        // The SDK stop calls run only for a view that was started. For my own video they undo
        // startView in reverse order: first the preview, then the share.
        if (started && userId > 0) {
            LogUtil.i("tangphone", "VideoView stopView: " + userId);
            MainBusiness business = MainBusiness.getInstance();
            if (isMySelf()) {
                business.stopVideoPreview();
                business.stopVideoShare(userId);
            } else {
                business.stopVideoView(userId);
            }
            viewManager.onViewStatusChanged(userId, false);
        }
        // This reset runs in every case, so stopView also clears a view that was bound but never
        // started.
        started = false;
        surfaceView.setVisibility(View.INVISIBLE);
        userId = -1;
        // Runs after userId has become -1, so this always posts STATE_GONE for this window's
        // button.
        updateControlButton();
    }

    /**
     * Frames of the bound user are ready: the surface becomes visible.
     */
    public void showVideo() {
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void onOrientationChanged(int orientation, boolean force) {
        if (this.orientation != orientation || force) {
            this.orientation = orientation;
        }
        // An invisible window keeps the new orientation and is laid out with it the next time
        // showView runs.
        if (showingType != SHOWING_TYPE_INVISIBLE) {
            updateLayout();
        }
    }

    public void onBarVisisbleChanged(boolean isVisible) {
        barVisible = isVisible;
        updateControlButton();
    }

    public void bringToFront() {
        // Moves the container to the end of the pool's children, so it is drawn above the other
        // window.
        videoPool.bringChildToFront(container);
    }

    /**
     * Raises the small overlay window above the full-size one.
     */
    public void bringToFrontOverlay() {
        if (showingType == SHOWING_TYPE_MIN) {
            bringToFront();
        }
    }

    private boolean isPortrait() {
        // Top-up and bottom-up count as portrait; every other orientation value is treated as
        // landscape.
        return orientation == OrientationSensor.ORIENTATION_TOP_UP || orientation == OrientationSensor.ORIENTATION_BOTTOM_UP;
    }

    private void updateLayout() {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) container.getLayoutParams();
        // All four parent-alignment rules are cleared first, because a new type would otherwise
        // keep the anchors of the previous one; addRule(rule, 0) removes a rule.
        int[] rules = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT};
        for (int rule : rules) {
            lp.addRule(rule, 0);
        }
        float ratio = viewManager.getWhRatio();
        switch (showingType) {
            // In the overlay, one side is 30% of the pool and the other side is scaled by the
            // ratio. For example, with a ratio of 0.75 in portrait, width is 0.3 and height is
            // 0.225, anchored bottom-right.
            case SHOWING_TYPE_MIN:
                lp.getPercentLayoutInfo().widthPercent = isPortrait() ? 0.3f : ratio * 0.3f;
                lp.getPercentLayoutInfo().heightPercent = isPortrait() ? ratio * 0.3f : 0.3f;
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            // Half layout: in portrait the top window sits above and the bottom one below; in
            // landscape the top window is on the left and the bottom one on the right.
            case SHOWING_TYPE_NORMAL:
                if (isPortrait()) {
                    lp.getPercentLayoutInfo().widthPercent = 1f;
                    lp.getPercentLayoutInfo().heightPercent = 0.5f;
                    lp.addRule(isBottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lp.getPercentLayoutInfo().widthPercent = 0.5f;
                    lp.getPercentLayoutInfo().heightPercent = 1f;
                    lp.addRule(isBottom ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
                }
                break;
            // MAX, FULLSCREEN and any unknown type fill the whole pool with no alignment rule.
            case SHOWING_TYPE_MAX:
            case SHOWING_TYPE_FULLSCREEN:
            default:
                lp.getPercentLayoutInfo().widthPercent = 1f;
                lp.getPercentLayoutInfo().heightPercent = 1f;
                break;
        }
        // Setting the params again makes the pool lay the container out with the new percentages.
        videoPool.updateViewLayout(container, lp);
    }

    /**
     * The control button of this window (top: tag 1, bottom: tag 2) shows while the window and the
     * tool bar are visible: switch camera for my own video, close for another's.
     */
    private void updateControlButton() {
        int tag = isBottom ? 2 : 1;
        // The small overlay never gets a button. For example, a MIN window showing another user
        // posts STATE_GONE with user id -1.
        if (barVisible && isVisible() && userId > 0 && showingType != SHOWING_TYPE_MIN) {
            // My own video gets the switch-camera state; anyone else's video gets close.
            int state = isMySelf() ? VideoControlButton.STATE_CAMERA : VideoControlButton.STATE_CLOSE;
            EventBus.getDefault().post(new VideoBtnCtrlEvent(state, userId, tag));
        } else {
            EventBus.getDefault().post(new VideoBtnCtrlEvent(VideoControlButton.STATE_GONE, -1L, tag));
        }
    }
}
