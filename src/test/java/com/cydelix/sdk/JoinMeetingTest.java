package com.cydelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.widget.EditText;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");

        assertTrue(m.joinResults.get(0).getResult());
        // the server gave me a user of the conference; the engine joined me with it
        JsonObject me = m.conference(Meetings.ATTENDEE_CODE).getAsJsonArray("attendees").get(0).getAsJsonObject();
        assertEquals("张三", me.get("name").getAsString());
        assertEquals(me.get("user_id").getAsLong(), MainBusiness.getInstance().getconfMyUserId());
        assertEquals("教务周例会", SpfUtil.getInstance(a).getMeetingInfoData().getConferenceTitle());
        // my audio is open by VoIP, the entry animation is gone, the user list shows us three
        assertTrue(MainBusiness.getInstance().getconfMyUser().isAudioVoip());
        assertFalse(a.getFragmentManager().findFragmentById(R.id.anim_content_frame).isAdded());
        assertEquals(Arrays.asList("张三", "李四", "王五"), Meetings.texts(a.findViewById(R.id.user_list_view)));
        assertTrue(Meetings.texts(a.findViewById(R.id.fragment_user_list)).contains("参会人（3）"));
    }

    @Test
    public void joinsRefusedBeforeTheMeeting() {
        // a join while one runs
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        assertEquals(17001, m.joinResults.get(0).getErrorCode());
        m.idleUntil(() -> m.joinResults.size() == 2);
        assertTrue(m.joinResults.get(1).getResult());

        // a preferred voice type the caller's own choice does not allow, then one the meeting
        // does not allow (81002 is VoIP only)
        ConferenceReq pstn = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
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
        m.conference(Meetings.ATTENDEE_CODE).addProperty("conf_id", "");
        assertEquals(40010, joinResult(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三")).getErrorCode());
        assertFalse(TangInterface.isEntering());
    }

    @Test
    public void serverAsksForTheNameAgain() {
        // an e-mail address no account has is no name (50712); a name with the call string's
        // separators is refused (50713): both times the name dialog asks, the join goes on
        for (String name : new String[]{"guest@example.com", "Guest/1"}) {
            ConferenceReq req = Meetings.request(Meetings.ATTENDEE_CODE, "", name);
            req.setShowInputName(true);
            int before = m.joinResults.size();
            m.requestJoin(req);
            m.idleUntil(() -> Meetings.showing() != null);
            Dialog ask = Meetings.dialog();
            assertTrue(Meetings.texts(ask).contains("请输入您的姓名"));
            ((EditText) ask.findViewById(R.id.qs_edit_input)).setText("Guest");
            m.click(ask, "入会");
            m.idleUntil(() -> m.joinResults.size() > before);
            assertTrue(m.joinResults.get(before).getResult());
        }
        JsonArray attendees = m.conference(Meetings.ATTENDEE_CODE).getAsJsonArray("attendees");
        assertEquals(2, attendees.size());
        assertEquals("Guest", attendees.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void serverAsksToConfirm() {
        // 81003 has not begun: confirmed, the join is made again with joinConfType 2
        m.requestJoin(Meetings.request("5550022", "1001", "张三"));
        m.idleUntil(() -> Meetings.showing() != null);
        assertTrue(Meetings.texts(Meetings.dialog()).contains("会议尚未开始，是否提前入会？"));
        m.click(Meetings.dialog(), "提前入会");
        m.idleUntil(() -> m.joinResults.size() == 1);
        assertTrue(m.joinResults.get(0).getResult());
        assertEquals(2, m.conference("5550022").getAsJsonArray("attendees").get(0).getAsJsonObject().get("join_type").getAsInt());

        // 李四 is in 81001 on his PC: confirmed, joinConfType 1
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1002", "李四"));
        m.idleUntil(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("您已在会议中(已在其他设备入会)，是否在本机继续入会？"));
        m.click(Meetings.dialog(), "继续入会");
        m.idleUntil(() -> m.joinResults.size() == 2);
        assertTrue(m.joinResults.get(1).getResult());

        // 81004 is over: "got it" gives up (15007)
        m.requestJoin(Meetings.request("5550032", "1001", "张三"));
        m.idleUntil(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("会议已过预定的结束时间，是否继续入会？"));
        m.click(Meetings.dialog(), "知道了");
        assertEquals(15007, m.joinResults.get(2).getErrorCode());
        assertFalse(m.conference("5550032").has("attendees"));
    }

    @Test
    public void engineJoinFailureEndsTheMeetingScreen() {
        GNetTangEngine.setNetworkConnected(false);
        m.requestJoin(Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三"));
        m.idleUntil(() -> m.joinResults.size() == 1);
        MeetingActivity a = m.open(MeetingActivity.class, m.startedIntent());

        Dialog failed = Meetings.dialog();
        assertEquals(Arrays.asList("入会失败", "网络连接失败，无法入会", "确定"), Meetings.texts(failed));
        m.click(failed, "确定");
        assertTrue(a.isFinishing());
        assertEquals(40030, m.joinResults.get(1).getErrorCode());
    }

    /** The join's result (waited for). */
    private BaseResp<String> joinResult(ConferenceReq req) {
        int before = m.joinResults.size();
        m.requestJoin(req);
        m.idleUntil(() -> m.joinResults.size() > before);
        return m.joinResults.get(before);
    }
}
