/*
 * Robolectric tests of video and shared content in a meeting: sharing and switching my own camera,
 * video rights the host grants and takes back along with mobile-data consent, and watching others
 * in the top and bottom views of the video pool. They also cover a shared desktop and document or
 * whiteboard shares. Each test joins through a new Meetings fixture, drives users and shares
 * through GNetTangEngine or taps views through MeetingViews. It then checks icons by resource
 * name, view visibility and heights, the requested orientation and the camera the engine previews.
 */
package com.cydelix.tangmeeting.meeting;

import static com.cydelix.tangmeeting.meeting.MeetingViews.icon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.myself;
import static com.cydelix.tangmeeting.meeting.MeetingViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydelix.tangmeeting.R;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Video and shared content in a meeting: my camera, others' videos, the two views, a desktop, documents. */
@RunWith(RobolectricTestRunner.class)
public class MeetingVideoTest {
    /**
     * Ids of two users the list shows at join. The tests give WANGWU userRoles 3 and then treat
     * that user's video as the speaker's.
     */
    private static final long LISI = 9101, WANGWU = 9102;
    private Meetings m;
    private MeetingViews v;

    @Before
    public void setUp() {
        m = Meetings.start();
        v = new MeetingViews(m);
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void shareMyCameraSwitchItAndStop() {
        // A back camera and a front camera are registered, each with its facing constant as its id
        // (back 0, front 1), so switching has two cameras to choose from.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Joining as host, whose video icon starts as off rather than disabled, unlike the
        // attendee in the next test.
        MeetingActivity a = m.join(Meetings.HOST_CODE, "1004", "赵六");
        View video = a.findViewById(R.id.meeting_video_btn);
        assertEquals("gnet_video_off", icon(video));

        // on mobile data the first video asks once
        v.click(video);
        // Choosing continue accepts video over mobile data.
        m.click(Meetings.dialog(), "继续");
        assertTrue(myself().isVideoShare());
        assertEquals("gnet_video_on", icon(video));
        View top = a.findViewById(R.id.video_view_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, surface(top).getVisibility());
        assertEquals("gnet_ic_user_list_video", icon(row(a, "赵六").findViewById(R.id.user_list_item_video)));
        // previewCamera gives the id the engine previews. It is 1 (front) after starting, 0 (back)
        // after the switch and -1 once sharing stops.
        assertEquals(1, GNetTangEngine.previewCamera());

        // switch camera: the control on my video
        View toggle = a.findViewById(R.id.left_video_ctrl).findViewById(R.id.vc_toggle_camera);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        v.click(toggle);
        assertEquals(0, GNetTangEngine.previewCamera());

        // The video button throttles taps, so the test waits out the throttle before tapping it
        // again.
        MeetingViews.waitThrottle();
        v.click(video);
        assertFalse(myself().isVideoShare());
        assertEquals("gnet_video_off", icon(video));
        // Stopping hides the top view and ends the engine's preview.
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(-1, GNetTangEngine.previewCamera());
    }

    @Test
    public void videoRightsAndMobileDataConsent() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        View video = a.findViewById(R.id.meeting_video_btn);
        // An attendee without the video role sees the disabled icon and gets a toast when tapping
        // it.
        assertEquals("gnet_video_disable", icon(video));
        v.click(video);
        assertEquals("您没有共享视频的权限", ShadowToast.getTextOfLatestToast());
        m.idleFor(4);

        // the host lets me share (customized role 14); I first decline the mobile data, then accept
        GNetTangEngine.setUserProperty(myself().getUserId(), "userCustomizedRoles", "6;14");
        m.idle();
        assertEquals("主持人允许您共享视频", ShadowToast.getTextOfLatestToast());
        assertEquals("gnet_video_off", icon(video));
        m.idleFor(4);
        // The button is throttled, so each tap is preceded by a wait.
        MeetingViews.waitThrottle();
        v.click(video);
        // Declining mobile data leaves sharing off, and the consent dialog shows again on the next
        // tap.
        m.click(Meetings.dialog(), "暂不观看");
        assertFalse(myself().isVideoShare());
        MeetingViews.waitThrottle();
        v.click(video);
        m.click(Meetings.dialog(), "继续");
        assertTrue(myself().isVideoShare());

        // the host takes the right back: my video stops
        GNetTangEngine.setUserProperty(myself().getUserId(), "userCustomizedRoles", "6");
        m.idleFor(6);
        assertEquals("主持人已禁止您共享视频", ShadowToast.getTextOfLatestToast());
        assertFalse(myself().isVideoShare());
        // Once role 14 is removed, my share, the icon and the top view all return to their idle
        // state.
        assertEquals("gnet_video_disable", icon(video));
        assertEquals(View.GONE, a.findViewById(R.id.video_view_top).getVisibility());
    }

    @Test
    public void watchOthersVideosInTwoViews() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        GNetTangEngine.shareVideo(LISI, true);
        m.idle();
        assertEquals("李四 打开了视频", ((android.widget.TextView) a.findViewById(R.id.tip_normal_text)).getText().toString());
        View lisiVideo = row(a, "李四").findViewById(R.id.user_list_item_video);
        assertEquals("gnet_ic_user_list_video_off", icon(lisiVideo));

        // watch 李四 from his row
        v.click(lisiVideo);
        // Watching someone else's video also asks for mobile-data consent.
        m.click(Meetings.dialog(), "继续");
        View top = a.findViewById(R.id.video_view_top), bottom = a.findViewById(R.id.video_view_bottom);
        View pool = a.findViewById(R.id.video_pool);
        assertEquals(View.VISIBLE, surface(top).getVisibility());
        assertEquals("gnet_ic_user_list_video", icon(row(a, "李四").findViewById(R.id.user_list_item_video)));
        // A single watched video fills the pool's whole height.
        assertEquals(pool.getHeight(), top.getHeight());

        // the speaker's video comes by itself, full size; 李四's shrinks to the corner
        GNetTangEngine.setUserProperty(WANGWU, "userRoles", 3);
        GNetTangEngine.shareVideo(WANGWU, true);
        m.idle();
        assertEquals(View.VISIBLE, surface(bottom).getVisibility());
        assertEquals(pool.getHeight(), bottom.getHeight());
        // The speaker's video fills the pool, while the earlier one keeps less than half of its
        // height.
        assertTrue(top.getHeight() < pool.getHeight() / 2);

        // a double tap splits the screen between the two, another makes the tapped one big again
        v.doubleTap(bottom);
        // The split gives each view half the pool, with a tolerance of 1 pixel for odd heights.
        assertEquals(pool.getHeight() / 2, top.getHeight(), 1);
        assertEquals(pool.getHeight() / 2, bottom.getHeight(), 1);
        v.doubleTap(bottom);
        assertEquals(pool.getHeight(), bottom.getHeight());

        // closing the speaker's video gives 李四 the whole view
        v.click(a.findViewById(R.id.right_video_ctrl).findViewById(R.id.vc_close_video));
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(pool.getHeight(), top.getHeight());
    }

    @Test
    public void viewASharedDesktop() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        GNetTangEngine.shareVideo(LISI, true);
        m.idle();
        v.click(row(a, "李四").findViewById(R.id.user_list_item_video));
        m.click(Meetings.dialog(), "继续");
        View top = a.findViewById(R.id.video_view_top);

        // 李四 shares his desktop: it takes the screen in landscape, his video waits
        GNetTangEngine.shareDesktop(LISI, 1280, 720);
        m.idle();
        ImageView desktop = a.findViewById(R.id.desktop_view);
        assertEquals(View.VISIBLE, a.findViewById(R.id.desktop_view_container).getVisibility());
        assertEquals(View.VISIBLE, desktop.getVisibility());
        // The desktop bitmap keeps the shared width of 1280.
        assertEquals(1280, ((BitmapDrawable) desktop.getDrawable()).getBitmap().getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, top.getVisibility());
        // the speaker's video, coming now, waits as well
        GNetTangEngine.setUserProperty(WANGWU, "userRoles", 3);
        GNetTangEngine.shareVideo(WANGWU, true);
        m.idle();
        assertEquals(View.GONE, a.findViewById(R.id.video_view_bottom).getVisibility());

        // the share stops: back to the videos
        GNetTangEngine.shareDesktop(0, 0, 0);
        m.idle();
        assertEquals(View.GONE, a.findViewById(R.id.desktop_view_container).getVisibility());
        // Both waiting videos come back, and orientation returns to following the sensor.
        assertEquals(View.VISIBLE, surface(top).getVisibility());
        assertEquals(View.VISIBLE, surface(a.findViewById(R.id.video_view_bottom)).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
    }

    @Test
    public void documentAndWhiteboardAlerts() {
        m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // Document and whiteboard shares cannot be viewed on this screen; each one shows an alert
        // dialog instead.
        GNetTangEngine.shareDocument(LISI, "教学计划.doc", 3);
        m.idle();
        assertTrue(Meetings.texts(Meetings.dialog()).contains("有人正在共享文档，手机上暂不能查看"));
        // After six seconds the first alert is gone, so the whiteboard alert checked next is a new
        // dialog.
        m.idleFor(6);
        assertFalse(Meetings.dialog().isShowing());
        GNetTangEngine.shareWhiteboard(WANGWU);
        m.idle();
        assertTrue(Meetings.texts(Meetings.dialog()).contains("有人正在共享白板，手机上暂不能查看"));
    }

    private static View surface(View container) {
        // Returns the first SurfaceView child of a video container, which is cast to ViewGroup. A
        // container with no such child fails the test.
        for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
            if (((ViewGroup) container).getChildAt(i) instanceof SurfaceView) {
                return ((ViewGroup) container).getChildAt(i);
            }
        }
        throw new AssertionError("no surface");
    }
}
