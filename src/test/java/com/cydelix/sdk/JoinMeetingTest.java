/*
 * Covers joining a meeting by access code under Robolectric: each test submits join requests,
 * waits for results, and checks the server's conference record, the engine's state, dialogs, and
 * the intents that open the meeting screen. setUp calls Meetings.start() and tearDown stops it, so
 * no join state carries over between tests. Prompts are answered by clicking their button text,
 * and asynchronous steps are awaited with waitFor on a condition, with no fixed delays.
 * joinResults is read by position, so each check uses the count of results taken before its
 * request.
 */
package com.cydelix.sdk;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.cydelix.tangmeeting.meeting.call.PhoneCallActivity;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Joining a meeting by access code through TangInterface.joinConference, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {
    private Meetings m;

    @Before
    public void setUp() {
        m = Meetings.start();
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void joinByAccessCode() {
        // The meeting screen returned here, after a full join, is what the checks below inspect.
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");

        assertTrue(m.joinResults.get(0).getResult());
        // the server gave me a user of the conference; the engine joined me with it
        JsonObject me = m.conference(Meetings.ATTENDEE_CODE).getAsJsonArray("attendees").get(0).getAsJsonObject();
        assertEquals("张三", me.get("name").getAsString());
        // The engine's own user id must equal the user_id the server stored for the first
        // attendee.
        assertEquals(me.get("user_id").getAsLong(), MainBusiness.getInstance().getconfMyUserId());
        assertEquals("教务周例会", SpfUtil.getInstance(a).getMeetingInfoData().getConferenceTitle());
        // my audio is open by VoIP, the entry animation is gone, the user list shows us three
        assertTrue(MainBusiness.getInstance().getconfMyUser().isAudioVoip());
        assertFalse(a.getFragmentManager().findFragmentById(R.id.anim_content_frame).isAdded());
        // The order is checked exactly: the joiner's name first, then the other two attendees.
        assertEquals(Arrays.asList("张三", "李四", "王五"), Meetings.texts(a.findViewById(R.id.user_list_view)));
        assertTrue(Meetings.texts(a.findViewById(R.id.fragment_user_list)).contains("参会人（3）"));
        // the conference's 16 phone seats, one of them the meeting's own
        assertEquals(15, LoginContext.getInstance().getConfscalePSTN());
    }

    @Test
    public void joinsRefusedBeforeTheMeeting() {
        // a join while one runs
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        // The second request is sent while the first is still running, so its refusal is recorded
        // first at index 0 and the first join's success follows at index 1.
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        assertEquals(17001, m.joinResults.get(0).getErrorCode());
        waitFor(() -> m.joinResults.size() == 2);
        assertTrue(m.joinResults.get(1).getResult());

        // a preferred voice type the caller's own choice does not allow, then one the meeting
        // does not allow (81002 is VoIP only)
        ConferenceReq pstn = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        // The preferred type (VoIP) is outside the allowed choice (PSTN), and the join is refused
        // with 17000.
        pstn.setPreferredVoiceType(PreferredVoiceType.VOIP);
        pstn.setAllowUserChooseVoiceType(AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN);
        assertEquals(17000, joinResult(pstn).getErrorCode());
        ConferenceReq voipOnly = Meetings.request("5550012", "1001", "张三");
        voipOnly.setPreferredVoiceType(PreferredVoiceType.PSTN);
        assertEquals(17000, joinResult(voipOnly).getErrorCode());

        // an unknown access code; a conference the meeting servers do not hold: no call string
        BaseResp<String> unknown = joinResult(Meetings.request("1234567", "1001", "张三"));
        assertEquals(50701, unknown.getErrorCode());
        assertEquals("会议不存在或入会密码错误", unknown.getErrorMessage());
        // Emptying conf_id on the server's record makes the next join to the same code fail with
        // 40010.
        m.conference(Meetings.ATTENDEE_CODE).addProperty("conf_id", "");
        assertEquals(40010, joinResult(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三")).getErrorCode());
        // After all these refusals, no join is left in the entering state.
        assertFalse(TangInterface.isEntering());
    }

    @Test
    public void serverAsksForTheNameAgain() {
        // an e-mail address no account has is no name (50712); a name with the call string's
        // separators is refused (50713): both times the name dialog asks, the join goes on
        for (String name : new String[]{"guest@example.com", "Guest/1"}) {
            ConferenceReq req = Meetings.request(Meetings.ATTENDEE_CODE, "", name);
            // showInputName is set so that the name dialog may appear when the server rejects the
            // name.
            req.setShowInputName(true);
            // Remembers the count so the wait and the check look only at this round's result.
            int before = m.joinResults.size();
            m.requestJoin(req);
            waitFor(() -> Meetings.showing() != null);
            Dialog ask = Meetings.dialog();
            assertTrue(Meetings.texts(ask).contains("请输入您的姓名"));
            ((EditText) ask.findViewById(R.id.qs_edit_input)).setText("Guest");
            m.click(ask, "入会");
            waitFor(() -> m.joinResults.size() > before);
            assertTrue(m.joinResults.get(before).getResult());
        }
        JsonArray attendees = m.conference(Meetings.ATTENDEE_CODE).getAsJsonArray("attendees");
        // Each round added one attendee, and the second is stored under the typed name.
        assertEquals(2, attendees.size());
        assertEquals("Guest", attendees.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void serverAsksToConfirm() {
        // 81003 has not begun: confirmed, the join is made again with joinConfType 2
        m.requestJoin(Meetings.request("5550022", "1001", "张三"));
        waitFor(() -> Meetings.showing() != null);
        assertTrue(Meetings.texts(Meetings.dialog()).contains("会议尚未开始，是否提前入会？"));
        m.click(Meetings.dialog(), "提前入会");
        waitFor(() -> m.joinResults.size() == 1);
        assertTrue(m.joinResults.get(0).getResult());
        // The server's attendee record keeps the join type that the confirmed retry sent.
        assertEquals(2, m.conference("5550022").getAsJsonArray("attendees").get(0).getAsJsonObject().get("join_type").getAsInt());

        // 李四 is in 81001 on his PC: confirmed, joinConfType 1
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1002", "李四"));
        // Waits for this particular prompt text rather than for any dialog to show.
        waitFor(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("您已在会议中(已在其他设备入会)，是否在本机继续入会？"));
        m.click(Meetings.dialog(), "继续入会");
        waitFor(() -> m.joinResults.size() == 2);
        assertTrue(m.joinResults.get(1).getResult());

        // 81004 is over: "got it" gives up (15007)
        m.requestJoin(Meetings.request("5550032", "1001", "张三"));
        waitFor(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("会议已过预定的结束时间，是否继续入会？"));
        m.click(Meetings.dialog(), "知道了");
        // The give-up result is read straight after the click with no wait, and the conference
        // never gains an attendees list.
        assertEquals(15007, m.joinResults.get(2).getErrorCode());
        assertFalse(m.conference("5550032").has("attendees"));
    }

    @Test
    public void engineJoinFailureEndsTheMeetingScreen() {
        // With the network marked as down, the first result still arrives and the meeting screen
        // opens; the failure then shows there as a dialog and as a second result.
        GNetTangEngine.setNetworkConnected(false);
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        waitFor(() -> m.joinResults.size() == 1);
        MeetingActivity a = m.open(MeetingActivity.class, m.startedIntent());

        Dialog failed = Meetings.dialog();
        assertEquals(Arrays.asList("入会失败", "网络连接失败，无法入会", "确定"), Meetings.texts(failed));
        m.click(failed, "确定");
        // Confirming the failure dialog finishes the meeting screen.
        assertTrue(a.isFinishing());
        assertEquals(40030, m.joinResults.get(1).getErrorCode());
    }

    @Test
    public void voiceTypeChoosesHowTheMeetingOpens() {
        // phone, to the number given: dialled out
        ConferenceReq phone = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        phone.setPreferredVoiceType(PreferredVoiceType.PSTN);
        phone.setPstnCallNumber("13800000001");
        // joined asserts success and returns the started intent, whose audioType and phoneNum
        // extras show how audio starts.
        Intent meeting = joined(phone);
        assertEquals(2, meeting.getIntExtra("audioType", -1));
        assertEquals("13800000001", meeting.getStringExtra("phoneNum"));
        // no voice
        ConferenceReq silent = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        silent.setPreferredVoiceType(PreferredVoiceType.NO_VOICE);
        assertEquals(0, joined(silent).getIntExtra("audioType", -1));
        // none preferred: the audio choice; "no audio" taken
        ConferenceReq none = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        none.setPreferredVoiceType(PreferredVoiceType.NONE);
        m.requestJoin(none);
        waitFor(() -> Meetings.showing() != null);
        // Choosing this option in the audio dialog gives audioType 0, the same as NO_VOICE.
        m.click(Meetings.showing(), "不使用音频");
        assertEquals(0, m.startedIntent().getIntExtra("audioType", -1));

        // phone without a number: asked on the dialling screen, "#" becomes "-"
        ConferenceReq ask = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        ask.setPreferredVoiceType(PreferredVoiceType.PSTN);
        m.requestJoin(ask);
        // Here the started activity is TempActivity, which then starts the dialling screen for a
        // result.
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        TempActivity temp = m.open(TempActivity.class, m.startedIntent());
        Intent dial = shadowOf(temp).getNextStartedActivityForResult().intent;
        assertEquals(PhoneCallActivity.class.getName(), dial.getComponent().getClassName());
        // The dialling screen's result is delivered by hand. The number carried on to the meeting
        // intent has each # replaced by -.
        shadowOf(temp).receiveResult(dial, Activity.RESULT_OK, new Intent().putExtra("PhoneNum", "010#58880001"));
        Intent dialled = shadowOf(temp).getNextStartedActivity();
        assertEquals("010-58880001", dialled.getStringExtra("phoneNum"));
        assertTrue(m.joinResults.get(m.joinResults.size() - 1).getResult());

        // a meeting whose attendees may only call in: the meeting opens for a call-in
        m.conference(Meetings.ATTENDEE_CODE).addProperty("auv", "3");
        ConferenceReq callIn = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        callIn.setPreferredVoiceType(PreferredVoiceType.PSTN);
        // With auv set to 3 on the server's record before the join, a PSTN preference opens the
        // meeting with audioType 3.
        assertEquals(3, joined(callIn).getIntExtra("audioType", -1));

        // VoIP without the microphone permission: it is asked for first
        shadowOf(m.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        AudioPermActivity perm = m.open(AudioPermActivity.class, m.startedIntent());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(perm).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(m.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is applied to the app and also delivered to the permission callback by hand,
        // with request code 11.
        perm.onRequestPermissionsResult(11, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the meeting opens with VoIP audio, audioType 1.
        assertEquals(1, shadowOf(perm).getNextStartedActivity().getIntExtra("audioType", -1));
        assertTrue(m.joinResults.get(m.joinResults.size() - 1).getResult());
    }

    @Test
    public void cancelWhileEntering() {
        // while the server answers: nothing opens
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        // Cancelled before the server answers: even after idling, no activity has started and no
        // result at all is reported.
        TangInterface.cancelEnterMeeting();
        assertFalse(TangInterface.isEntering());
        m.idleFor(1);
        assertNull(shadowOf(m.app).getNextStartedActivity());
        assertTrue(m.joinResults.isEmpty());

        // on the entry animation: its cancel button leaves the conference
        List<BaseResp<TangInterface.MeetingStatus>> statuses = new ArrayList<>();
        // Collects status updates so the LEAVE sent by the animation's cancel button can be
        // checked.
        TangInterface.setMeetingStatusListener(statuses::add);
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        waitFor(() -> m.joinResults.size() == 1);
        MeetingActivity a = m.open(MeetingActivity.class, m.startedIntent());
        // The conference exists once the meeting screen is open, and is gone after cancel.
        assertTrue(TangInterface.isConferenceCreated());
        m.click(a.findViewById(R.id.anim_content_frame), "取消");
        assertTrue(a.isFinishing());
        assertFalse(TangInterface.isConferenceCreated());
        assertEquals(TangInterface.MeetingStatus.LEAVE, statuses.get(0).getData());
    }

    @Test
    public void joinAnotherMeetingWhileInOne() {
        MeetingActivity first = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");

        // the meeting screen comes to the front and asks
        m.requestJoin(Meetings.request("5550012", "1001", "张三"));
        Intent again = m.startedIntent();
        // While a meeting runs, the new join's intent carries exitMeeting=true. It is delivered to
        // the running screen as a new intent, which then asks before leaving.
        assertTrue(again.getBooleanExtra("exitMeeting", false));
        m.controller(first).newIntent(again);
        Dialog ask = Meetings.showing();
        assertTrue(Meetings.texts(ask).contains("您正在另一个会议中，是否离开当前会议并加入新的会议？"));
        m.click(ask, "离开并加入");

        // the first meeting is left, the second joined
        assertTrue(first.isFinishing());
        waitFor(() -> m.joinResults.size() == 2);
        assertTrue(m.joinResults.get(1).getResult());
        m.seatParticipants("5550012");
        MeetingActivity second = m.open(MeetingActivity.class, m.startedIntent());
        m.entered(second);
        // The engine now holds the second meeting's conference id.
        assertEquals(81002, MainBusiness.getInstance().getConfId());
        assertEquals(Arrays.asList("张三", "王五", "主持人"), Meetings.texts(second.findViewById(R.id.user_list_view)));
    }

    /** The meeting screen's intent of a join that succeeds. */
    private Intent joined(ConferenceReq req) {
        assertTrue(joinResult(req).getResult());
        return m.startedIntent();
    }

    /** The join's result (waited for). */
    private BaseResp<String> joinResult(ConferenceReq req) {
        // Counts results before the request so the value returned is the one this request added,
        // even when earlier results exist.
        int before = m.joinResults.size();
        m.requestJoin(req);
        waitFor(() -> m.joinResults.size() > before);
        return m.joinResults.get(before);
    }
}
