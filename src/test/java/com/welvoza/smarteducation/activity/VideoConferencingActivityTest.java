/*
 * Tests the conference screen's launch and join buttons. Before each test, setUp calls
 * Meetings.start(), keeps its server and installs a fresh signed-in user whose name the screen
 * prefills. The first test shows that launch starts LaunchMeetingActivity and that an empty code
 * only raises a toast. It also shows that a code the server does not know ends the SDK's entry
 * with an error toast and no new screen. The second test seats participants for HOST_CODE, joins
 * with that code as user 1004 and opens the MeetingActivity that was started. It then checks that
 * the invitation cell starts InvitationActivity for a result.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.invitation.InvitationActivity;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The video conference tile: launch opens LaunchMeetingActivity; join goes through the meeting SDK, with invitation on. */
@RunWith(RobolectricTestRunner.class)
public class VideoConferencingActivityTest {
    private Meetings m;
    /**
     * Its url() is written into the SDK's stored base URL so that the join requests reach it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        m = Meetings.start();
        server = m.server;
        UserInfo user = new UserInfo();
        user.setUser_id("1001");
        user.setTrue_name("张三");
        // AppLoader.mUserInfo is static and shared across tests, and the second test changes its
        // id and name. Since setUp runs before each test, every test begins from this fresh 1001
        // user.
        AppLoader.mUserInfo = user;
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void launchesOrJoins() throws Exception {
        // the SDK refuses x86 devices before any request: take the device path on every host
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        // the SDK's meeting server is the stand-in (its meeting endpoints live under rest/)
        SharedUtils.put(RuntimeEnvironment.getApplication(), "key_base_url", server.url() + "rest/");
        VideoConferencingActivity activity = Robolectric.buildActivity(VideoConferencingActivity.class).setup().get();
        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_meeting_name)).getText().toString());

        activity.findViewById(R.id.tv_launch_meeting).performClick();
        // Consuming the launch intent here means the assertNull at the end only sees activities
        // started by the later join attempts.
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchMeetingActivity.class.getName(), launch.getComponent().getClassName());

        activity.findViewById(R.id.tv_join_meeting).performClick();
        // With the code field empty, the join tap only shows this prompt and does not start
        // entering.
        assertEquals("请输入会议接入码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_meeting_code)).setText("80001234");
        activity.findViewById(R.id.tv_join_meeting).performClick();
        // isEntering is already true right after the click, so the request completes later and the
        // loop below must drive it.
        assertTrue(TangInterface.isEntering());
        // The loop polls for at most 10 seconds, idling the main looper each round so the SDK's
        // posted callbacks can run. The idle after the loop runs anything posted as the flag
        // cleared.
        long deadline = System.currentTimeMillis() + 10000;
        while (TangInterface.isEntering() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the SDK asked the meeting server (the stand-in) for that code and failed: the SDK's error
        // shows and no meeting screen opens
        assertFalse(TangInterface.isEntering());
        String error = ShadowToast.getTextOfLatestToast();
        // The wording comes from the SDK, so the test only requires a non-empty message that is
        // not the empty-code prompt.
        assertTrue(error.length() > 0 && !error.startsWith("请输入"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMeetingJoinedHereInvitesFromTheContacts() {
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        // the host (赵六) joins: the host's grid holds the invitation
        AppLoader.mUserInfo.setUser_id("1004");
        AppLoader.mUserInfo.setTrue_name("赵六");
        // Participants are seated for HOST_CODE before the join that types the same code.
        m.seatParticipants(Meetings.HOST_CODE);
        VideoConferencingActivity activity = m.open(VideoConferencingActivity.class, new Intent(m.app, VideoConferencingActivity.class));
        ((EditText) activity.findViewById(R.id.et_meeting_code)).setText(Meetings.HOST_CODE);
        activity.findViewById(R.id.tv_join_meeting).performClick();
        // The meeting screen's intent is looked for on the shadow of m.app rather than the
        // activity, and waitFor allows the join to finish asynchronously first.
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        MeetingActivity meeting = m.open(MeetingActivity.class, m.startedIntent());
        m.entered(meeting);

        m.tapGrid(meeting, "邀请成员");
        // getNextStartedActivityForResult shows that the invitation screen is started for a
        // result, not with a plain start.
        Intent invite = shadowOf(meeting).getNextStartedActivityForResult().intent;
        assertEquals(InvitationActivity.class.getName(), invite.getComponent().getClassName());
    }
}
