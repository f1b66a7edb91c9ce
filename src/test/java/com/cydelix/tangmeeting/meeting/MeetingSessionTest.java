/*
 * Robolectric tests of a meeting once it has been joined: leaving or ending it from the exit menu
 * or through the SDK, being ended or removed by the host, losing and regaining the network, and
 * minimising to a floating ball. Each test gets a new Meetings fixture from setUp and joins with
 * an attendee or host code. It then drives GNetTangEngine or the views, and lets the fixture idle
 * before asserting. Every MeetingStatus the SDK reports is added to the shared statuses list, so
 * assertions on that list check both which events fire and in what order.
 */
package com.cydelix.tangmeeting.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.TangInterface.MeetingMinimzeStatus;
import com.cydelix.sdk.TangInterface.MeetingStatus;
import com.cydelix.tangmeeting.R;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** In a meeting: leaving or ending it, being ended or removed, losing the network, minimising. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSessionTest {
    /**
     * The fixture is created before each test and stopped after it.
     */
    private Meetings m;
    /**
     * Holds statuses in arrival order. JUnit makes a new test instance for every test, so the list
     * starts empty each time.
     */
    private final List<MeetingStatus> statuses = new ArrayList<>();

    @Before
    public void setUp() {
        m = Meetings.start();
        // The listener unwraps each response with getData and appends it, so assertions can use
        // list indexes across several joins.
        TangInterface.setMeetingStatusListener(resp -> statuses.add(resp.getData()));
    }

    @After
    public void tearDown() {
        // An @After method runs even when an assertion fails, so the fixture is always stopped.
        m.stop();
    }

    @Test
    public void leaveOrEnd() {
        // An attendee's exit menu offers only leave and cancel. The host's menu below also offers
        // a temporary leave and ending the meeting for everyone.
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // m.click takes a root view and the text to tap. Tapping the exit entry opens the
        // exit_meeting_menu that is checked next.
        m.click(a.findViewById(R.id.meeting_content_frame), "退出");
        View menu = a.findViewById(R.id.exit_meeting_menu);
        assertEquals(Arrays.asList("离开会议", "取消", "确定要离开会议吗？"), Meetings.texts(menu));
        m.click(menu, "离开会议");
        assertTrue(a.isFinishing());
        assertFalse(TangInterface.isConferenceCreated());
        // Leaving reports exactly one status, LEAVE, with nothing before or after it.
        assertEquals(Arrays.asList(MeetingStatus.LEAVE), statuses);
        // The screen also broadcasts the exit action. The test expects TYPE 2 for this leave;
        // exitBroadcast gives -1 when no such broadcast exists.
        assertEquals(2, exitBroadcast());

        // the host may leave for a while or end the meeting for all
        MeetingActivity host = m.join(Meetings.HOST_CODE, "1004", "赵六");
        m.click(host.findViewById(R.id.meeting_content_frame), "退出");
        menu = host.findViewById(R.id.exit_meeting_menu);
        assertEquals(Arrays.asList("暂时离开", "结束会议", "取消", "确定要离开会议吗？"), Meetings.texts(menu));
        m.click(menu, "结束会议");
        assertTrue(host.isFinishing());
        assertFalse(TangInterface.isConferenceCreated());
        // Index 1, because statuses still holds the LEAVE from the first join. Ending as host
        // reports END.
        assertEquals(MeetingStatus.END, statuses.get(1));

        // the app leaves through the SDK
        MeetingActivity again = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // Exiting from the SDK side, not from the menu, must still finish the screen. The idle
        // lets that happen before the check.
        TangInterface.exitConference();
        m.idle();
        assertTrue(again.isFinishing());
        // This is the third status overall, after LEAVE and END.
        assertEquals(MeetingStatus.LEAVE, statuses.get(2));
    }

    @Test
    public void leaveAfterTurningTheScreen() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // recreate rebuilds the activity the way a screen rotation does. The rest of the test
        // works only on the new instance, turned.
        MeetingActivity turned = m.controller(a).recreate().get();
        m.idle();
        m.click(turned.findViewById(R.id.meeting_content_frame), "退出");
        m.click(turned.findViewById(R.id.exit_meeting_menu), "离开会议");
        assertTrue(turned.isFinishing());
    }

    @Test
    public void endedByTheHostOrRemoved() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // When the engine ends the conference, a dialog appears first; the screen finishes only
        // after the user confirms it.
        GNetTangEngine.endConference();
        m.idle();
        assertEquals(Arrays.asList("会议已结束", "确定"), Meetings.texts(Meetings.showing()));
        // The host's end is reported as HOST_END_MEETING, not as END.
        assertEquals(Arrays.asList(MeetingStatus.HOST_END_MEETING), statuses);
        m.click(Meetings.showing(), "确定");
        assertTrue(a.isFinishing());

        MeetingActivity again = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // Removing the user id that MainBusiness holds for me shows the removal notice.
        GNetTangEngine.removeUser(MainBusiness.getInstance().getconfMyUserId());
        m.idle();
        assertEquals(Arrays.asList("您已被主持人请出会议", "确定"), Meetings.texts(Meetings.showing()));
        m.click(Meetings.showing(), "确定");
        assertTrue(again.isFinishing());
        assertFalse(TangInterface.isConferenceCreated());
    }

    @Test
    public void networkLostAndBack() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        TextView tip = a.findViewById(R.id.tip_warning);
        // While the network is connected, the warning tip stays hidden.
        assertEquals(View.GONE, tip.getVisibility());

        // the red tip, reconnecting; the network is back before the retries end
        GNetTangEngine.setNetworkConnected(false);
        m.idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("正在重新连接…", tip.getText().toString());
        assertEquals(Arrays.asList(MeetingStatus.OFFLINE), statuses);
        // Four seconds offline, then the network returns; three more seconds are enough for the
        // tip to hide and for RE_ONLINE to follow OFFLINE.
        m.idleFor(4);
        GNetTangEngine.setNetworkConnected(true);
        m.idleFor(3);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(Arrays.asList(MeetingStatus.OFFLINE, MeetingStatus.RE_ONLINE), statuses);

        // three retries without a network, then a tap on the tip tries again
        GNetTangEngine.setNetworkConnected(false);
        // Ten seconds offline is long enough for all retries to fail. The network is restored
        // before the tap so that the manual retry succeeds.
        m.idleFor(10);
        assertEquals("网络已断开，点击重新连接", tip.getText().toString());
        GNetTangEngine.setNetworkConnected(true);
        // The tap finds the tip by its text under the root view, the way a user would tap it.
        m.click(tip.getRootView(), "网络已断开，点击重新连接");
        assertEquals(View.GONE, tip.getVisibility());
        // Index 3, because OFFLINE, RE_ONLINE and OFFLINE came before it.
        assertEquals(MeetingStatus.RE_ONLINE, statuses.get(3));
        // After reconnecting, the user list shows the same three users again.
        assertEquals(Arrays.asList("张三", "李四", "王五"), Meetings.texts(a.findViewById(R.id.user_list_view)));
    }

    @Test
    public void minimiseToTheBallAndBack() {
        // A separate list for minimise states, so it never mixes with statuses.
        List<MeetingMinimzeStatus> minimised = new ArrayList<>();
        TangInterface.setMinimzeStatusLIstener(resp -> minimised.add(resp.getData()));
        // The app enables the minimise button before joining, and the test then expects it to be
        // visible.
        TangInterface.showMinimzeFucBtn(TangInterface.MeetingMinimze.YES);
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");

        View minimise = a.findViewById(R.id.meeting_btn_minimize);
        assertEquals(View.VISIBLE, minimise.getVisibility());
        minimise.performClick();
        assertEquals(Arrays.asList(MeetingMinimzeStatus.MIN), minimised);

        // the app's screen shows the ball while the meeting runs, hides it when it pauses
        TangInterface.onResume(m.host);
        assertEquals(Arrays.asList("会议中"), Meetings.texts(ball()));
        TangInterface.onPause(m.host);
        assertEquals(null, ball());

        // a tap on the ball brings the meeting back
        TangInterface.onResume(m.host);
        // tap sends touch down and up events rather than performClick.
        tap(ball());
        assertEquals(null, ball());
        // The tap starts MeetingActivity again. Passing that intent to the existing activity
        // through newIntent reports NORMAL after MIN.
        Intent back = m.startedIntent();
        assertEquals(MeetingActivity.class.getName(), back.getComponent().getClassName());
        m.controller(a).newIntent(back);
        assertEquals(Arrays.asList(MeetingMinimzeStatus.MIN, MeetingMinimzeStatus.NORMAL), minimised);

        // bringMeetingToFront does the same from the app
        TangInterface.onResume(m.host);
        // onResume is called first so that a ball is showing for bringMeetingToFront to remove.
        TangInterface.bringMeetingToFront(m.host);
        assertEquals(null, ball());
        assertEquals(MeetingActivity.class.getName(), m.startedIntent().getComponent().getClassName());
    }

    /** The ball window over the app's screen, or null. */
    private View ball() {
        // Robolectric's shadow window manager keeps every view that was added. Any view that is
        // not an activity's DecorView is taken to be the ball, and the first one found is
        // returned.
        WindowManager wm = (WindowManager) m.host.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (!v.getClass().getName().endsWith("DecorView")) return v;
        }
        return null;
    }

    private void tap(View v) {
        // Both events use the same down time. The up event comes 50 ms later at the same point
        // (10, 10), which makes a plain tap; the idle then lets the handling run.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        m.idle();
    }

    /** TYPE of the exit broadcast the meeting screen sent (com.gnet.onemeeting.ExitMeeting). */
    private int exitBroadcast() {
        // Robolectric records every broadcast the app sent. The first one with the exit action
        // decides the result, and a missing TYPE extra also gives -1.
        for (Intent i : shadowOf(m.app).getBroadcastIntents()) {
            if ("com.gnet.onemeeting.ExitMeeting".equals(i.getAction())) return i.getIntExtra("TYPE", -1);
        }
        return -1;
    }
}
