/*
 * Each test starts a fresh Meetings harness and stops it afterwards, then joins as the host
 * through a prepared request. The helpers opened and returned do what the system would do with a
 * startActivityForResult: open the child screen from the queued intent, then hand the child's
 * result back to its parent. One test dials a number through the invitation and dialing screens
 * and follows it into the meeting's user list. The other checks the share texts sent from the
 * user-list grid and from the invitation screen, and that nothing is shared once the server has
 * lost the meeting.
 */
package com.cydelix.tangmeeting.invitation;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.Dialing.DailingActivity;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Inviting, dialling and sharing from the meeting's user list. */
@RunWith(RobolectricTestRunner.class)
public class InviteFromMeetingTest {
    private Meetings m;

    @Before
    public void setUp() {
        m = Meetings.start();
    }

    @After
    public void tearDown() {
        m.stop();
    }

    /** The host (赵六) joins from the phone; showInvite: the app lets the meeting invite contacts. */
    private MeetingActivity joinAsHost(boolean showInvite) {
        // The user id string of the request becomes the signed-in account: the test below expects
        // 1004 from both LoginContext and the stored preferences.
        ConferenceReq req = Meetings.request(Meetings.HOST_CODE, "1004", "赵六");
        req.setShowInvite(showInvite);
        m.requestJoin(req);
        // The join reports its result asynchronously, so the started intent can only be read once
        // a result has arrived.
        waitFor(() -> !m.joinResults.isEmpty());
        MeetingActivity meeting = m.open(MeetingActivity.class, m.startedIntent());
        m.entered(meeting);
        return meeting;
    }

    /** The screen the activity started for a result, opened as the system does. */
    private <T extends Activity> T opened(Activity parent, Class<T> cls) {
        // Peek rather than get: the entry stays queued so returned can later take it and reply to
        // the same request.
        ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return m.open(cls, next.intent);
    }

    private void returned(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        // receiveResult pairs the queued intent with its original request and delivers the child's
        // code and data to the parent's onActivityResult.
        shadowOf(parent).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        m.idle();
    }

    /**
     * Linear search of the SDK's conference user list by display name; on duplicate names the
     * first match wins, and no match fails the test.
     */
    private static CbTangUser user(String name) {
        for (CbTangUser u : MainBusiness.getInstance().getConfUserList()) {
            if (name.equals(u.getUserName())) return u;
        }
        throw new AssertionError("no " + name + " in the meeting");
    }

    @Test
    public void aNumberDialledFromTheUserListIsCalledIntoTheMeeting() {
        MeetingActivity meeting = joinAsHost(true);
        // the account the join signed in is the one the invitation's presenters and records read
        assertEquals(1004, LoginContext.getInstance().getLoginUserId());
        assertEquals(1004, SpfUtil.getInstance(m.app).getLoginUserId());
        m.tapGrid(meeting, meeting.getString(R.string.gnet_meeting_invitation));
        InvitationActivity invitation = opened(meeting, InvitationActivity.class);
        // the meeting knows the invitation screen is over it
        assertTrue(ActivityManager.getInstance().hasActivity(InvitationActivity.class));
        m.click(invitation.getWindow().getDecorView(), "更多");
        // The more button opens a popup, so the latest popup window is the one just shown.
        PopupWindow popup = shadowOf(m.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_phone).performClick();
        m.idle();
        DailingActivity dialing = opened(invitation, DailingActivity.class);
        // Each digit is pressed by finding the key whose text is that digit.
        for (char digit : "13900000009".toCharArray()) m.click(dialing.getWindow().getDecorView(), String.valueOf(digit));
        dialing.findViewById(R.id.image_dailing).performClick();
        m.idle();
        // Results go back innermost first: the dialing screen to the invitation screen, then the
        // invitation screen to the meeting.
        returned(invitation, dialing);
        returned(meeting, invitation);

        // the number is called: a row in the user list until the phone answers
        assertFalse(ActivityManager.getInstance().hasActivity(InvitationActivity.class));
        assertTrue(Meetings.texts(meeting.findViewById(R.id.user_list_view)).contains("13900000009"));
        // Before the phone answers, the number's own row stands for the callee and is in the
        // calling state.
        assertTrue(user("13900000009").isCalling());
        GNetTangEngine.answerCall("13900000009");
        m.idle();
        assertTrue(user("13900000009").isAudioOpen());
    }

    @Test
    public void theMeetingLinkIsSharedFromTheUserListAndTheInvitationScreen() {
        // Both packages are registered with the shadow package manager, so the share code finds
        // them installed.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(m.app.getPackageManager()).installPackage(info);
        }
        MeetingActivity meeting = joinAsHost(false);
        // The shared link carries the attendee code, not the host code this test joined with.
        String link = m.server.url() + "j/" + Meetings.ATTENDEE_CODE;

        m.tapGrid(meeting, "微信邀请");
        // The share intent starts only after asynchronous work, so the test waits for it before
        // reading it.
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        Intent wx = m.startedIntent();
        assertEquals("com.tencent.mm", wx.getPackage());
        String text = wx.getStringExtra(Intent.EXTRA_TEXT);
        // title, time and subject of the meeting (an English locale), then the link
        assertEquals("邀请您参加会议：教务周例会\n时间：Jun.27,2016 (09:00 - 18:00)\nSubject:教务周例会\n" + link, text);

        // Opened directly from an explicit intent, not as a result screen, because only its share
        // buttons are used.
        InvitationActivity invitation = m.open(InvitationActivity.class, new Intent(meeting, InvitationActivity.class));
        invitation.findViewById(R.id.rl_wx).performClick();
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        assertTrue(m.startedIntent().getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        m.click(invitation.getWindow().getDecorView(), "更多");
        shadowOf(m.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_qq).performClick();
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        Intent qq = m.startedIntent();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // the server no longer knows the meeting: nothing is shared
        m.server.store().table("conferences").clear();
        m.tapGrid(meeting, "QQ邀请");
        waitFor(() -> meeting.getString(R.string.gnet_meeting_invitation_network_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, no share intent is queued.
        assertNull(shadowOf(m.app).peekNextStartedActivity());
    }
}
