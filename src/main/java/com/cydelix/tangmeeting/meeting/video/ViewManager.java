/*
 * Arranges two participant video views (top and bottom) and a shared-desktop view inside one media
 * container, and decides which user each view shows and at which size (max, normal, min or
 * invisible). showVideoView and removeVideoView keep videoCount and replaceView in step, and
 * replaceView is the view reused for the next incoming video. When desktop sharing starts, the
 * visible videos are stopped and their user ids are filed into videoListWithDesktop in fixed
 * slots. Orientation and touch callbacks from the sensor and the video views resize, reorder and
 * toggle the views, and MeetingFragment is told about count changes and button states.
 * setUserListPresenter must be called before any method that looks up users or the speaker.
 */
package com.cydelix.tangmeeting.meeting.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.percent.PercentRelativeLayout;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingFragment;
import com.cydelix.tangmeeting.meeting.OrientationSensor;
import com.cydelix.tangmeeting.meeting.desktop.DesktopView;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.rxbus.event.VideoBtnCtrlEvent;

import java.util.Arrays;

public class ViewManager implements OrientationSensor.OrientationChangeListener, VideoView.OnTouchEventListener {

    private static final String TAG = "tangphone";
    /**
     * A value of -1 marks an empty slot. stopAllVideoWithoutSettingId fills the slots,
     * updateVideListWithDesktop clears them one at a time as users reappear during sharing, and
     * they are all reset to -1 when sharing stops. The getter returns this same array, so callers
     * see later changes.
     */
    private long[] videoListWithDesktop = new long[]{-1, -1, -1, -1};  // 顺序固定，方便后期计算：主讲人,自己,其他视频1、2
    private PercentRelativeLayout videoPool;
    private Context context;
    private MeetingFragment meetingFragment;

    private int screenWidth;
    private int screenHeight;
    /**
     * Width divided by height, taken once in the constructor: a 1080x1920 display gives 0.5625. It
     * is not recomputed on rotation.
     */
    private float whRatio;

    private VideoView topVideoView;
    private VideoView bottomVideoView;
    private VideoControlButton btnTop;
    private VideoControlButton btnBottom;
    private DesktopView desktopView;
    /**
     * Set only by onDesktopShared. It sends showVideoView to the desktop branch and changes how
     * removeVideoView restores the layout.
     */
    private boolean isDesktopShowing;
    private UserListPresenter userListPresenter;
    /**
     * Number of video views in use, kept between 0 and 2 by the show and remove paths. Both stop
     * methods reset it to 0.
     */
    private int videoCount;
    /**
     * Flipped between 1 and 0 by toggleCamera and passed to MainBusiness as the camera to share
     * and preview.
     */
    private int currentCamera = 1;
    /**
     * Last orientation reported by the sensor. It is applied to both views before a video is
     * shown, and to the preview after a camera switch.
     */
    private int currentOrientation = OrientationSensor.ORIENTATION_TOP_UP;
    /**
     * With two videos, this is the view whose user is swapped out by the next incoming video. With
     * one video, it is the visible view. It stays null until the first video is shown.
     */
    private VideoView replaceView;

    /**
     * Looks up the video pool and both control buttons, wires their listeners, reads the display
     * size, and creates the top, bottom and desktop views. The listeners read topVideoView and
     * bottomVideoView only when clicked, after those fields have been assigned further down.
     */
    public ViewManager(Context context, final MeetingFragment meetingFragment, RelativeLayout mediaContainer,
                       RelativeLayout videoTop, RelativeLayout videoBottom) {
        this.meetingFragment = meetingFragment;
        videoPool = (PercentRelativeLayout) mediaContainer.findViewById(R.id.video_pool);
        this.context = context;

        btnTop = (VideoControlButton) videoTop.findViewById(R.id.btn_top_video);
        btnBottom = (VideoControlButton) videoBottom.findViewById(R.id.btn_bottom_video);
        btnTop.setClickListener(new VideoControlButton.ClickListener() {
            @Override
            public void onToggleCameraClicked() {
                LogUtil.i(TAG, "click toggle camera, top");
                toggleCamera();
            }

            @Override
            public void onCloseVideoClicked() {
                // Removes the video by its user id. The speaker check reads the same view object
                // after the removal call.
                removeVideoView(topVideoView.getUserId());
                if (topVideoView.isRoleMainSpeaker()) {
                    meetingFragment.setVideoHandled();
                }
            }
        });
        btnBottom.setClickListener(new VideoControlButton.ClickListener() {
            @Override
            public void onToggleCameraClicked() {
                LogUtil.i(TAG, "click toggle camera, bottom");
                toggleCamera();
            }

            @Override
            public void onCloseVideoClicked() {
                removeVideoView(bottomVideoView.getUserId());
                if (bottomVideoView.isRoleMainSpeaker()) {
                    meetingFragment.setVideoHandled();
                }
            }
        });
        // Screen size comes from the default display's metrics at construction time.
        WindowManager ws = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        ws.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        whRatio = (float) screenWidth / (float) screenHeight;

        // 创建videoview
        topVideoView = new VideoView(context, this, videoPool, videoTop, false);
        // Registering this manager routes single and double taps on each video view to the
        // on*Clicked callbacks below.
        topVideoView.setOnTouchEventListener(this);
        bottomVideoView = new VideoView(context, this, videoPool, videoBottom, true);
        bottomVideoView.setOnTouchEventListener(this);
        desktopView = new DesktopView(context, this, mediaContainer);
    }

    // UserListPresenter准备好后，设置进来
    public void setUserListPresenter(UserListPresenter userListPresenter) {
        this.userListPresenter = userListPresenter;
    }

    //桌面共享开始或结束
    public void onDesktopShared(boolean shared) {
        isDesktopShowing = shared;
        if (shared) {  //共享桌面
            // Videos are stopped only if any are counted. Their ids are filed into
            // videoListWithDesktop and videoCount becomes 0.
            if (videoCount > 0) {
                stopAllVideoWithoutSettingId();  //停止所有视频，并记录视频id
            }
            //桌面全屏显示
            desktopView.showDesktopView(DesktopView.SHOWING_TYPE_MAX);
            desktopView.startViewDesktop();
            // Both video views are given RIGHT_UP with false, whatever the sensor last reported.
            topVideoView.onOrientationChanged(OrientationSensor.ORIENTATION_RIGHT_UP, false);
            bottomVideoView.onOrientationChanged(OrientationSensor.ORIENTATION_RIGHT_UP, false);

            // videoCount is always 0 here, because any videos were just stopped above.
            meetingFragment.onDesktopShowingChanged(true, videoCount);
        } else {  //停止桌面共享
            desktopView.stopView();
            // 恢复视频显示
            if (videoCount != 0) {
                topVideoView.showView(VideoView.SHOWING_TYPE_MAX);
            }
            meetingFragment.onDesktopShowingChanged(false, videoCount);
            // Ids recorded when sharing began are dropped.
            videoListWithDesktop = new long[]{-1, -1, -1, -1};
        }
    }

    /**
     * True only for a non-null user whose video-share flag is set.
     */
    private boolean isMainSpeakerVideoShare(CbTangUser user) {
        return user != null && user.isVideoShare();
    }

    public long[] getVideoListWithDesktop() {
        return videoListWithDesktop;
    }

    //开始显示桌面
    public void startViewDesktop() {
        desktopView.showView();
    }

    //停止所有视频，并按主讲人、自己、其他视频的顺序把id记录到videoListWithDesktop
    public long[] stopAllVideoWithoutSettingId() {
        // Index 0 holds the top view's user and index 1 the bottom view's. An index stays -1 when
        // that view was hidden.
        long[] videoIds = new long[]{-1, -1};
        boolean hasMainSpeaker = false;
        boolean hasMySelf = false;
        if (topVideoView.isVisible()) {
            topVideoView.hide();
            videoIds[0] = topVideoView.getUserId();
            topVideoView.stopView();
        }
        if (bottomVideoView.isVisible()) {
            bottomVideoView.hide();
            videoIds[1] = bottomVideoView.getUserId();
            bottomVideoView.stopView();
        }

        // userListPresenter must already be set, or this call fails.
        long mainSpeakerId = userListPresenter.getMainSpeakerUserId();
        long mainSpeakerBoxId = userListPresenter.getMainSpeakerBoxUserId();

        // Each positive id that matches the speaker or the speaker box goes to slot 0, and the own
        // user's id goes to slot 1. One id can match both, so it lands in both slots.
        for (long videoId : videoIds) {
            if (videoId > 0 && (videoId == mainSpeakerId || videoId == mainSpeakerBoxId)) {
                videoListWithDesktop[0] = videoId;
                hasMainSpeaker = true;
            }
            if (videoId > 0 && videoId == userListPresenter.getMySelf().getUserId()) {
                videoListWithDesktop[1] = videoId;
                hasMySelf = true;
            }
        }

        // When one's own video is also the speaker's and two videos were shown, the other id goes
        // to slot 2.
        if (hasMainSpeaker && hasMySelf && videoCount == 2 && videoListWithDesktop[0] == videoListWithDesktop[1]) {
            videoListWithDesktop[2] = videoIds[0] != videoListWithDesktop[0] ? videoIds[0] : videoIds[1];
        }

        // When exactly one of speaker and self was found and two videos showed, the id that
        // matches neither filled slot goes to slot 2. Example: top holds speaker 7 and bottom
        // holds user 9, so slot 0 is 7, videoIds[0] equals slot 0, and slot 2 becomes 9.
        if (!hasMainSpeaker || !hasMySelf) {
            if ((hasMainSpeaker && !hasMySelf) || (!hasMainSpeaker && hasMySelf)) {
                if (videoCount == 2) {
                    videoListWithDesktop[2] = videoIds[0] != videoListWithDesktop[0] && videoIds[0] != videoListWithDesktop[1] ?
                            videoIds[0] : videoIds[1];
                }
            } else {
                // Neither was found. With one video, whichever id is positive goes to slot 2. With
                // two, the replaceView's id goes to slot 2 and the other view's id to slot 3.
                if (videoCount == 1) {
                    videoListWithDesktop[2] = videoIds[0] > 0 ? videoIds[0] : videoIds[1];
                } else {
                    if (topVideoView == replaceView) {
                        videoListWithDesktop[2] = videoIds[0];
                        videoListWithDesktop[3] = videoIds[1];
                    } else {
                        videoListWithDesktop[2] = videoIds[1];
                        videoListWithDesktop[3] = videoIds[0];
                    }
                }
            }
        }
        // The count is cleared and both control buttons are set to STATE_GONE. Slots from earlier
        // calls are not reset here.
        videoCount = 0;
        meetingFragment.updateVideoBtns(new VideoBtnCtrlEvent(VideoControlButton.STATE_GONE, -1, 2));
        return videoIds;
    }

    /**
     * Hides and stops both views like the method above, but records nothing in
     * videoListWithDesktop. It returns [top id, bottom id], with -1 for any view that was hidden.
     */
    public long[] stopAllVideo() {
        long[] videoIds = new long[]{-1, -1};
        if (topVideoView.isVisible()) {
            topVideoView.hide();
            videoIds[0] = topVideoView.getUserId();
            topVideoView.stopView();
        }
        if (bottomVideoView.isVisible()) {
            bottomVideoView.hide();
            videoIds[1] = bottomVideoView.getUserId();
            bottomVideoView.stopView();
        }
        videoCount = 0;
        meetingFragment.updateVideoBtns(new VideoBtnCtrlEvent(VideoControlButton.STATE_GONE, -1, 2));
        LogUtil.i(TAG, "---> stop all video : " + Arrays.toString(videoIds));
        return videoIds;
    }

    public void shareMyVideo() {
        LogUtil.i(TAG, "--> viewManager shareMyVideo");
        // This goes through showVideoView, so nothing happens when the own video is already
        // showing.
        showVideoView(meetingFragment.getMyself().getUserId());   //显示自己的视频
        // The rotate alert appears only when the last orientation is TOP_UP or BOTTOM_UP and the
        // user list reports a box or PC.
        if ((currentOrientation == OrientationSensor.ORIENTATION_TOP_UP || currentOrientation == OrientationSensor.ORIENTATION_BOTTOM_UP) && userListPresenter.hasBoxOrPC()) {
            meetingFragment.showRotateAlert();
        }
    }

    public void stopMyVideo() {
        LogUtil.i(TAG, "--> viewManager stopMyVideo");
        // Ignored by removeVideoView when neither view holds the own user.
        removeVideoView(meetingFragment.getMyself().getUserId());
    }

    /**
     * Swaps between the two views. A null replaceView becomes the top view.
     */
    private void changeReplaceView() {
        if (replaceView == topVideoView) {
            replaceView = bottomVideoView;
        } else {
            replaceView = topVideoView;
        }
    }

    //显示指定用户的视频
    public void showVideoView(long userId) {
        LogUtil.i(TAG, "view manager, show video : " + userId);

        //检查视频是否在显示
        if (userId == topVideoView.getUserId() || userId == bottomVideoView.getUserId()) {
            LogUtil.i(TAG, "view manager, video is showing, return : " + userId);
            return;
        }

        // Kept so that onVideoCountChanged gets the count from before and after the change.
        int preCount = videoCount;
        if (isDesktopShowing) {
            // In the desktop branch, onVideoCountChanged is not called.
            showVideoViewWithDesktopSharing(userId);
        } else {

            // The user whose video is being added; this may be null for an unknown user, which is
            // then treated as not the speaker.
            CbTangUser newUser = userListPresenter.getUserById(userId);
            // Both views get the current orientation before either is shown, so a newly shown view
            // starts in the right orientation.
            topVideoView.setOrientation(currentOrientation);
            bottomVideoView.setOrientation(currentOrientation);
            // First video: the top view shows it at max and becomes replaceView, and the screen
            // follows the sensor.
            if (videoCount == 0) {
                videoCount++;
                topVideoView.showView(VideoView.SHOWING_TYPE_MAX, userId);
                replaceView = topVideoView;
                topVideoView.startView();
                meetingFragment.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                // Second video: freeView is the hidden view and the visible one becomes
                // replaceView. A new speaker takes max and the old view shrinks to an overlay. An
                // existing speaker stays max, the new user is shown at min and becomes
                // replaceView. Otherwise both views go normal and replaceView stays the old view.
                if (videoCount == 1) {
                    videoCount++;


                    VideoView freeView;
                    if (topVideoView.isVisible()) {
                        freeView = bottomVideoView;
                        replaceView = topVideoView;
                    } else {
                        freeView = topVideoView;
                        replaceView = bottomVideoView;
                    }

                    if (newUser != null && newUser.isRoleMainSpeaker()) {
                        freeView.showView(VideoView.SHOWING_TYPE_MAX, userId);
                        freeView.startView();

                        replaceView.showView(VideoView.SHOWING_TYPE_MIN);
                        replaceView.bringToFrontOverlay();
                    } else {
                        CbTangUser replaceUser = userListPresenter.getUserById(replaceView.getUserId());
                        if (replaceUser != null && replaceUser.isRoleMainSpeaker()) {
                            replaceView.showView(VideoView.SHOWING_TYPE_MAX);
                            replaceView = freeView;
                            replaceView.showView(VideoView.SHOWING_TYPE_MIN, userId);
                            replaceView.startView();
                            replaceView.bringToFrontOverlay();
                        } else {
                            freeView.showView(VideoView.SHOWING_TYPE_NORMAL, userId);
                            replaceView.showView(VideoView.SHOWING_TYPE_NORMAL);
                            freeView.startView();
                        }
                    }
                } else if (videoCount == 2) {
                    if (newUser != null && newUser.isRoleMainSpeaker()) {
                        replaceView.stopView();
                        replaceView.setUserId(userId);
                        replaceView.startView();
                        replaceView.showView(VideoView.SHOWING_TYPE_MAX, userId);

                        if (replaceView == topVideoView) {
                            replaceView = bottomVideoView;
                            bottomVideoView.showView(VideoView.SHOWING_TYPE_MIN);
                        } else {
                            replaceView = topVideoView;
                            topVideoView.showView(VideoView.SHOWING_TYPE_MIN);
                        }
                    } else {

                        //两个视频都不是主讲人时，优先替换不是自己的视频
                        boolean shouldChangeReplaceView = false;
                        // This preference applies only when neither view holds the speaker. If one
                        // view does, the current replaceView is reused unchanged.
                        if (!topVideoView.isRoleMainSpeaker() && !bottomVideoView.isRoleMainSpeaker()) {
                            if (topVideoView.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
                                replaceView = bottomVideoView;
                            } else if (bottomVideoView.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
                                replaceView = topVideoView;
                            } else {
                                // Neither view holds the own user, so replaceView is reused and
                                // then flipped, and replacements alternate between the two views.
                                shouldChangeReplaceView = true;
                            }
                        }

                        replaceView.stopView();
                        replaceView.setUserId(userId);
                        replaceView.startView();
                        // The reused view keeps its showing type. A min view is raised again so it
                        // stays above the max one.
                        if (replaceView.getShowingType() == VideoView.SHOWING_TYPE_MIN) {
                            replaceView.bringToFrontOverlay();
                        }
                        if (shouldChangeReplaceView) {
                            changeReplaceView();
                        }
                    }
                }
            }
            meetingFragment.onVideoCountChanged(preCount, videoCount);
        }
    }

    private void showVideoViewWithDesktopSharing(long userId) {
        // During sharing, only the top view is used, as a min overlay on the full-screen desktop.
        // A second user replaces the top view's user instead of opening the bottom view.
        if (videoCount == 0) {
            videoCount++;
            desktopView.showDesktopView(DesktopView.SHOWING_TYPE_MAX);
            topVideoView.showView(VideoView.SHOWING_TYPE_MIN, userId);
            topVideoView.startView();
            replaceView = topVideoView;
        } else if (videoCount == 1) {
            topVideoView.stopView();
            topVideoView.setUserId(userId);
            topVideoView.showView(VideoView.SHOWING_TYPE_MIN);
            topVideoView.startView();
        }
        // Removes this user from the ids recorded when sharing began.
        updateVideListWithDesktop(userId);
    }

    /**
     * Clears only the first matching slot. If the own video was also the speaker's, with the same
     * id in slots 0 and 1, only slot 0 becomes -1.
     */
    private void updateVideListWithDesktop(long newUserId) {
        int index = -1;
        for (int i = 0; i < videoListWithDesktop.length; i++) {
            if (videoListWithDesktop[i] == newUserId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            videoListWithDesktop[index] = -1;
        }
    }

    public void removeVideoView(long userId) {
        LogUtil.i(TAG, "view manager, remove video : " + userId);
        // 检查退出的VideoView真正存在
        int preCount = videoCount;
        // Users held by neither view are ignored, and so is a zero count.
        if (topVideoView.getUserId() != userId && bottomVideoView.getUserId() != userId) {
            return;
        }
        if (videoCount == 0) {
            return;
        } else if (videoCount == 1) {
            // With one video, this acts only if replaceView holds the user. Afterwards the desktop
            // returns to max, or the screen is locked to portrait when there is no sharing.
            if (replaceView.getUserId() == userId) {
                videoCount--;
                replaceView.showView(VideoView.SHOWING_TYPE_INVISIBLE);
                replaceView.stopView();

                if (isDesktopShowing) {
                    desktopView.showDesktopView(DesktopView.SHOWING_TYPE_MAX);
                } else {
                    meetingFragment.changeScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (videoCount == 2) {
            // With two videos, the remaining view is shown at max. If the removed user was in
            // replaceView, the other view takes that role. Either way, replaceView ends up as the
            // remaining view.
            videoCount--;
            if (replaceView.getUserId() == userId) {
                replaceView.showView(VideoView.SHOWING_TYPE_INVISIBLE);
                replaceView.stopView();

                if (replaceView == topVideoView) {
                    bottomVideoView.showView(VideoView.SHOWING_TYPE_MAX);
                    replaceView = bottomVideoView;
                } else {
                    topVideoView.showView(VideoView.SHOWING_TYPE_MAX);
                    replaceView = topVideoView;
                }
            } else {
                replaceView.showView(VideoView.SHOWING_TYPE_MAX);

                if (replaceView == topVideoView) {
                    bottomVideoView.showView(VideoView.SHOWING_TYPE_INVISIBLE);
                    bottomVideoView.stopView();
                } else {
                    topVideoView.showView(VideoView.SHOWING_TYPE_INVISIBLE);
                    topVideoView.stopView();
                }
            }
        }
        // As with showing, the fragment is not told of count changes while the desktop is shared.
        if (!isDesktopShowing) {
            meetingFragment.onVideoCountChanged(preCount, videoCount);
        }
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * Forwards to whichever view holds the user and does nothing if neither does.
     */
    public void showVideo(long userId) {
        if (topVideoView.getUserId() == userId) {
            topVideoView.showVideo();
        } else if (bottomVideoView.getUserId() == userId) {
            bottomVideoView.showVideo();
        }
    }

    public float getWhRatio() {
        return whRatio;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isDesktopShowing() {
        return isDesktopShowing;
    }

    //工具栏显示隐藏，通知各个View
    public void onBarVisibleChanged(boolean isVisible) {
        if (isDesktopShowing) { //桌面共享模式
            desktopView.onBarVisisbleChanged(isVisible);
        }
        // Both video views are notified even when hidden.
        topVideoView.onBarVisisbleChanged(isVisible);
        bottomVideoView.onBarVisisbleChanged(isVisible);
    }

    //屏幕方向变化回调
    @Override
    public void onOrientationChanged(int orientation) {
        LogUtil.i(TAG, "--> orientation changed:" + orientation);
        // Stored so that later showVideoView and toggleCamera calls use it.
        currentOrientation = orientation;
        // If a video view is full screen, both views get the new orientation, the other view
        // first. If the desktop is full screen, only the top view and the desktop are updated.
        // Otherwise each visible view is updated and min views are raised.
        if (topVideoView.isFullScreen()) {
            bottomVideoView.onOrientationChanged(orientation, false);
            topVideoView.onOrientationChanged(orientation, false);
        } else if (bottomVideoView.isFullScreen()) {
            topVideoView.onOrientationChanged(orientation, false);
            bottomVideoView.onOrientationChanged(orientation, false);
        } else if (desktopView.isFullScreen()) {
            topVideoView.onOrientationChanged(orientation, false);
            desktopView.onOrientationChanged(orientation);
        } else {
            if (topVideoView.isVisible()) {
                topVideoView.onOrientationChanged(orientation, false);
            }
            if (bottomVideoView.isVisible()) {
                bottomVideoView.onOrientationChanged(orientation, false);
            }
            updateZOrder();
        }

        //桌面为小窗时置于最前
        if (isDesktopShowing) {
            // When the desktop is full screen, it receives the orientation a second time here.
            desktopView.onOrientationChanged(orientation);
            if (desktopView.getShowingType() == DesktopView.SHOWING_TYPE_MIN) {
                desktopView.bringToFront();
            }
        }
    }

    /**
     * Raises any view at min size. If both are at min, the bottom view ends on top because it is
     * raised last.
     */
    private void updateZOrder() {
        if (topVideoView.getShowingType() == VideoView.SHOWING_TYPE_MIN) {
            topVideoView.bringToFront();
        }
        if (bottomVideoView.getShowingType() == VideoView.SHOWING_TYPE_MIN) {
            bottomVideoView.bringToFront();
        }
    }

    /**
     * Flips the camera index, tells MainBusiness to share that camera for the own user, then stops
     * and restarts the preview.
     */
    public void toggleCamera() {
        if (currentCamera == 1) {
            currentCamera = 0;
        } else {
            currentCamera = 1;
        }
        LogUtil.i(TAG, "--> toggle camera" + currentCamera);

        long myUserId = MainBusiness.getInstance().getconfMyUserId();
        MainBusiness.getInstance().changeShareCamera(myUserId, currentCamera);

        MainBusiness.getInstance().stopVideoPreview();
        // The preview goes to the top view's surface only when the top view holds the own user.
        // Otherwise it goes to the bottom view's surface, whoever that view holds.
        if (topVideoView.getUserId() == myUserId) {
            MainBusiness.getInstance().startVideoPreview(currentCamera, topVideoView.getSurfaceView(), 2);
            topVideoView.onOrientationChanged(currentOrientation, true);
        } else {
            MainBusiness.getInstance().startVideoPreview(currentCamera, bottomVideoView.getSurfaceView(), 2);
            bottomVideoView.onOrientationChanged(currentOrientation, true);
        }
    }


    /**
     * Relays a video view's status change to the fragment.
     */
    public void onViewStatusChanged(long userId, boolean viewStatus) {
        meetingFragment.onViewStatusChanged(userId, viewStatus);
    }


    //外部からVideoViewのContextを使いたい場合の窓口
    public Context getContext() {
        return context;
    }

    public CbTangUser getUserById(long userId) {
        return userListPresenter.getUserById(userId);
    }

    @Override
    public boolean onTopViewClicked() {
        meetingFragment.toggleBar();
        return true;
    }

    @Override
    public void onTopViewDoubleClicked() {
        LogUtil.i(TAG, "top video max button clicked");
        if (videoCount == 2) {
            if (topVideoView.isShowingMax()) {
                topVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                if (bottomVideoView.isVisible()) {
                    bottomVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                }
            } else {
                if (topVideoView.getShowingType() == VideoView.SHOWING_TYPE_MIN) {
                    if (bottomVideoView.isVisible()) {
                        bottomVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                    }
                    topVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);

                    if (isDesktopShowing) {
                        desktopView.showDesktopView(DesktopView.SHOWING_TYPE_NORMAL);
                    }
                } else {
                    topVideoView.showView(VideoView.SHOWING_TYPE_MAX);
                    if (bottomVideoView.isVisible()) {
                        bottomVideoView.showView(VideoView.SHOWING_TYPE_MIN);
                        bottomVideoView.bringToFrontOverlay();
                    }

                    if (isDesktopShowing) {
                        desktopView.showDesktopView(DesktopView.SHOWING_TYPE_MIN);
                        desktopView.bringToFront();
                    }
                }
            }
        }
    }

    @Override
    public boolean onBottomViewClicked() {
        meetingFragment.toggleBar();
        return true;
    }

    @Override
    public void onBottomViewDoubleClicked() {
        LogUtil.i(TAG, "bottom video max button clicked");
        if (videoCount == 2) {
            if (bottomVideoView.isShowingMax()) {
                bottomVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                if (topVideoView.isVisible()) {
                    topVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                }
            } else {
                if (bottomVideoView.getShowingType() == VideoView.SHOWING_TYPE_MIN) {
                    if (topVideoView.isVisible()) {
                        topVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                    }
                    bottomVideoView.showView(VideoView.SHOWING_TYPE_NORMAL);
                } else {
                    bottomVideoView.showView(VideoView.SHOWING_TYPE_MAX);
                    if (topVideoView.isVisible()) {
                        topVideoView.showView(VideoView.SHOWING_TYPE_MIN);
                        topVideoView.bringToFrontOverlay();
                    }
                }
            }
        }
    }

    /**
     * Returns [top id, bottom id] for the visible views and -1 for any hidden one, without
     * changing state.
     */
    public long[] getShowingVideoIds() {
        long[] showingVideoIds = new long[]{-1, -1};
        if (topVideoView.isVisible()) {
            showingVideoIds[0] = topVideoView.getUserId();
        }
        if (bottomVideoView.isVisible()) {
            showingVideoIds[1] = bottomVideoView.getUserId();
        }
        return showingVideoIds;
    }
}
