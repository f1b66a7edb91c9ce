/*
 * Sizes and positions the shared-desktop panel inside the meeting layout for each display mode and
 * device orientation, and starts and stops the desktop stream through MainBusiness. The panel
 * itself is the container found in the meeting layout; this class holds references to it and to
 * its image view rather than drawing anything. showDesktopView records the mode, sets the
 * container's visibility and picks a portrait or landscape layout from the stored orientation.
 * onOrientationChanged and toggleFullScreen reuse that stored mode, so each layout change goes
 * through the same two layout methods, which rewrite the container's percent sizes and alignment
 * rules.
 */
package com.cydelix.tangmeeting.meeting.desktop;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.GifView;
import com.cydelix.tangmeeting.components.TouchImageView;
import com.cydelix.tangmeeting.meeting.OrientationSensor;
import com.cydelix.tangmeeting.meeting.video.VideoControlButton;
import com.cydelix.tangmeeting.meeting.video.ViewManager;
import com.cydelix.tangmeeting.rxbus.event.VideoBtnCtrlEvent;
import com.cydelix.tangmeeting.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class DesktopView extends RelativeLayout {
    /**
     * Display modes passed to showDesktopView and kept in showingType; INVISIBLE hides the
     * container, and FULLSCREEN also stops showView from revealing the image.
     */
    public final static int SHOWING_TYPE_INVISIBLE = 0;
    /**
     * 窗口最小化
     */
    public final static int SHOWING_TYPE_MIN = 1;
    /**
     * 窗口大小适中
     */
    public final static int SHOWING_TYPE_NORMAL = 2;
    /**
     * 窗口最大化
     */
    public final static int SHOWING_TYPE_MAX = 3;
    public final static int SHOWING_TYPE_FULLSCREEN = 4;
    private RelativeLayout mediaContainer;
    private PercentRelativeLayout desktopContainer;
    /**
     * Last orientation reported to onOrientationChanged; it starts as portrait, so layouts done
     * before any sensor callback use the portrait sizes.
     */
    private int orientation = OrientationSensor.ORIENTATION_TOP_UP;
    private ViewManager viewManager;
    private TouchImageView desktopView;
    private TextView mLoadingText;
    private long shareId;
    private int showingType;
    /**
     * Mode to return to when fullscreen is left; toggleFullScreen sets it only when entering
     * fullscreen.
     */
    private int preShowingType;
    private int maxBtnMargin;

    public DesktopView(Context context) {
        super(context);
    }

    /**
     * The layout and visibility methods depend on the views looked up here; the other two
     * constructors leave them null. The image view is searched inside the desktop container, which
     * is itself searched in the meeting container, so both ids must sit in that nesting.
     */
    public DesktopView(Context context, ViewManager viewManager, RelativeLayout meetingContainer) {
        super(context);
        this.viewManager = viewManager;
        this.mediaContainer = meetingContainer;
        desktopContainer = (PercentRelativeLayout) meetingContainer.findViewById(R.id.desktop_view_container);
        mLoadingText = (TextView) desktopContainer.findViewById(R.id.desktop_view_loading);
        desktopView = (TouchImageView) desktopContainer.findViewById(R.id.desktop_view);
        // Kept hidden until showView is called, so the panel shows the loading text and spinner
        // before the first frame arrives.
        desktopView.setVisibility(INVISIBLE);
        // Converts 12 dp to pixels for the current screen density.
        maxBtnMargin = CommonUtil.getPixelFromDp(viewManager.getContext(), 12);
        // 设置转圈gif
        GifView loadingImg = (GifView) desktopContainer.findViewById(R.id.desktop_loading_img);
        loadingImg.setMovieResource(R.raw.gnet_desktop_loading);
    }

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始查看共享屏幕
     */
    public void startViewDesktop() {
        // Hands the image view to MainBusiness, which renders the shared screen into it.
        MainBusiness.getInstance().startDesktopView(desktopView);
    }

    /**
     * 显示view
     */
    public void showView() {
        // 全屏时候，不显示view
        LogUtil.i("tangphone", "--> showingType=" + showingType);
        // While fullscreen the image stays hidden; a later mode change does not call this again by
        // itself.
        if (showingType != SHOWING_TYPE_FULLSCREEN) {
            desktopView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides both the image and its container before stopping the stream, so no stale frame stays
     * on screen.
     */
    public void stopView() {
        desktopView.setVisibility(GONE);
        desktopContainer.setVisibility(GONE);
        MainBusiness.getInstance().stopDesktopView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Visibility is set before the layout update, and the mode is stored first so later
     * orientation changes and toggles reuse it.
     */
    public void showDesktopView(int showingType) {
        if (showingType == SHOWING_TYPE_INVISIBLE) {
            desktopContainer.setVisibility(INVISIBLE);
        } else {
            desktopContainer.setVisibility(VISIBLE);
        }
        this.showingType = showingType;
        if (orientation == OrientationSensor.ORIENTATION_TOP_UP) {
            updateLayoutTopUp(showingType);
        } else if (orientation == OrientationSensor.ORIENTATION_LEFT_UP) {
            updateLayoutRightUp(showingType);
        } else if (orientation == OrientationSensor.ORIENTATION_RIGHT_UP) {
            updateLayoutRightUp(showingType);
        }
    }

    /**
     * Portrait layout: sizes are fractions of the parent, and addRule(verb, 0) clears a rule so
     * that top and bottom alignment never apply together.
     */
    private void updateLayoutTopUp(int showingType) {
        PercentRelativeLayout.LayoutParams pr = (PercentRelativeLayout.LayoutParams) desktopContainer.getLayoutParams();
        switch (showingType) {
            case SHOWING_TYPE_INVISIBLE:
                break;
            case SHOWING_TYPE_MIN:
                pr.getPercentLayoutInfo().widthPercent = 0.3f;
                // Height follows the ratio so the small window keeps its shape; if getWhRatio
                // returns 0.75, height is 0.75 × 0.3 = 0.225 of the parent.
                pr.getPercentLayoutInfo().heightPercent = viewManager.getWhRatio() * 0.3f;
                pr.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Raises the container above its siblings in the meeting container so the small
                // window is not covered by the video views.
                bringToFront();
                break;
            case SHOWING_TYPE_NORMAL:
                pr.getPercentLayoutInfo().widthPercent = 1f;
                pr.getPercentLayoutInfo().heightPercent = 0.5f;
                pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                pr.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bringToFront();
                break;
            case SHOWING_TYPE_MAX:
                pr.getPercentLayoutInfo().widthPercent = 1f;
                pr.getPercentLayoutInfo().heightPercent = 1f;
                // Posts two STATE_GONE button events, with targets 1 and 2, so the video control
                // buttons are removed while the desktop fills the screen.
                EventBus.getDefault().post(new VideoBtnCtrlEvent(VideoControlButton.STATE_GONE, -1L, 1));
                EventBus.getDefault().post(new VideoBtnCtrlEvent(VideoControlButton.STATE_GONE, -1L, 2));
                break;
            // In portrait the fullscreen mode keeps whatever sizes and rules the previous mode
            // left.
            case SHOWING_TYPE_FULLSCREEN:
                break;
            default:
                break;
        }
        // The parameters are changed in place, and this call makes the parent re-lay out the
        // container with them.
        mediaContainer.updateViewLayout(desktopContainer, pr);
    }

    public boolean isFullScreen() {
        return showingType == SHOWING_TYPE_FULLSCREEN;
    }

    /**
     * Landscape layout shared by left-up and right-up; vertical alignment is cleared first so each
     * case only adds what it needs.
     */
    private void updateLayoutRightUp(int showingType) {
        PercentRelativeLayout.LayoutParams pr = (PercentRelativeLayout.LayoutParams) desktopContainer.getLayoutParams();
        pr.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        switch (showingType) {
            case SHOWING_TYPE_INVISIBLE:
                break;
            case SHOWING_TYPE_MIN:
                // The ratio moves to the width here; with getWhRatio at 0.75 the window is 0.225
                // wide and 0.3 tall, pinned bottom right.
                pr.getPercentLayoutInfo().widthPercent = viewManager.getWhRatio() * 0.3f;
                pr.getPercentLayoutInfo().heightPercent = 0.3f;
                pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pr.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bringToFront();
                break;
            case SHOWING_TYPE_NORMAL:
                // Takes the left half at full height, leaving the right half to the other media
                // views.
                pr.getPercentLayoutInfo().widthPercent = 0.5f;
                pr.getPercentLayoutInfo().heightPercent = 1f;
                pr.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                break;
            case SHOWING_TYPE_MAX:
                pr.getPercentLayoutInfo().widthPercent = 1f;
                pr.getPercentLayoutInfo().heightPercent = 1f;
                pr.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                break;
            case SHOWING_TYPE_FULLSCREEN:
                pr.getPercentLayoutInfo().widthPercent = 1f;
                pr.getPercentLayoutInfo().heightPercent = 1f;
                break;
            default:
                break;
        }
        mediaContainer.updateViewLayout(desktopContainer, pr);
    }

    /**
     * Re-applies the current mode for the new orientation before storing it.
     */
    public void onOrientationChanged(int orientation) {
        Log.d("tangphone", "---> width:" + desktopContainer.getWidth() + ", height:" + desktopContainer.getHeight());
        switch (orientation) {
            case OrientationSensor.ORIENTATION_TOP_UP:
                updateLayoutTopUp(showingType);
                break;
            // As in showDesktopView: right up and left up send the layout to updateLayoutRightUp,
            // and bottom up leaves the layout untouched.
            case OrientationSensor.ORIENTATION_RIGHT_UP:
            case OrientationSensor.ORIENTATION_LEFT_UP:
                updateLayoutRightUp(showingType);
                break;
            default:
                break;
        }
        updateMaxBtnLayout(orientation);
        // Stored after the layout update, so showDesktopView and toggleFullScreen use the new
        // orientation from now on.
        this.orientation = orientation;
    }

    public void updateMaxBtnLayout(int orientation) {
    }

    /**
     * Entering saves the current mode and switches to fullscreen; leaving restores the saved mode
     * and re-runs the orientation layout for the current orientation.
     */
    public void toggleFullScreen() {
        if (isFullScreen()) {
            showDesktopView(preShowingType);
            onOrientationChanged(orientation);
        } else {
            preShowingType = showingType;
            showDesktopView(DesktopView.SHOWING_TYPE_FULLSCREEN);
        }
    }

    /**
     * topBar 显示隐藏时接口
     *
     * @param isVisible
     */
    public void onBarVisisbleChanged(boolean isVisible) {
    }

    @Override
    public void bringToFront() {
        mediaContainer.bringChildToFront(desktopContainer);
    }

    public int getShowingType() {
        return showingType;
    }
}
