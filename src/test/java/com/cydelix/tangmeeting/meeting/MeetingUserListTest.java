/*
 * Robolectric tests of the meeting's user list and what an attendee does there: rows, the count
 * and join or leave tips, speakers, raising a hand, the meeting info screen and roll call. Each
 * test joins as an attendee through a new Meetings fixture. It then changes users, user properties
 * or customized data on GNetTangEngine and reads the views through the static helpers of
 * MeetingViews after the fixture idles. The roll call tests also read the fixture's server store
 * and the messages sent to the host, using waitFor where the result comes later.
 */
package com.cydelix.tangmeeting.meeting;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.cydelix.tangmeeting.meeting.MeetingViews.count;
import static com.cydelix.tangmeeting.meeting.MeetingViews.funcIcon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.icon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.myself;
import static com.cydelix.tangmeeting.meeting.MeetingViews.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.info.ConferenceInfoActivity;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The user list and what the attendees do there: rows and tips, hands, meeting info, roll call. */
@RunWith(RobolectricTestRunner.class)
public class MeetingUserListTest {
    /**
     * User ids for the host, who is added during tests, and for the second user the list shows at
     * join. removeUser and setUserProperty take these same ids.
     */
    private static final long HOST = 9100, LISI = 9101;
    private Meetings m;
    private MeetingViews v;

    @Before
    public void setUp() {
        m = Meetings.start();
        // MeetingViews needs the fixture because its click helpers idle after each action.
        v = new MeetingViews(m);
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void rowsCountsSpeakersAndTips() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // At join the list holds the three users the fixture provides, with me first.
        assertEquals(Arrays.asList("张三", "李四", "王五"), names(a));
        assertEquals("参会人（3）", count(a));

        // the host joins: his row comes right after mine
        GNetTangEngine.addUser(HOST, "赵六", 4, "4");
        m.idle();
        // The join tip is checked after one idle, but the new order and count only after
        // idleFor(1).
        assertEquals("赵六 加入了会议", text(a, R.id.tip_normal_text));
        m.idleFor(1);
        assertEquals(Arrays.asList("张三", "赵六", "李四", "王五"), names(a));
        assertEquals("参会人（4）", count(a));

        // who speaks shows on top, until two seconds after they stop
        GNetTangEngine.setUserProperty(LISI, "audioStatus", 1);
        GNetTangEngine.setUserProperty(LISI, "isSpeaking", 1);
        m.idle();
        assertEquals("李四", text(a, R.id.speaking_list_text));
        GNetTangEngine.setUserProperty(LISI, "isSpeaking", 0);
        // Three seconds after speaking stops is past the two-second hold, so the speaking line is
        // gone.
        m.idleFor(3);
        assertEquals(View.GONE, a.findViewById(R.id.speaking_list_text).getVisibility());

        // Removing the user shows a leave tip; one second later the row is gone and the count
        // drops to 3.
        GNetTangEngine.removeUser(LISI);
        m.idle();
        assertEquals("李四 离开了会议", text(a, R.id.tip_normal_text));
        m.idleFor(1);
        assertEquals(Arrays.asList("张三", "赵六", "王五"), names(a));
        assertEquals("参会人（3）", count(a));
    }

    @Test
    public void raiseAndLowerMyHand() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        View hand = a.findViewById(R.id.meeting_handup_btn);
        // The hand button stays hidden until the host allows raising hands.
        assertEquals(View.GONE, hand.getVisibility());

        // the host allows hands
        GNetTangEngine.setCustomizedData(40, "1");
        m.idle();
        // Allowing hands shows a dialog and sets both the bottom button and the list's hand item
        // to their "off" icons.
        assertEquals(Arrays.asList("主持人开启了举手"), Meetings.texts(Meetings.dialog()));
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals("gnet_handup_off", icon(hand));
        assertEquals("gnet_user_handup", funcIcon(a, "举手"));
        m.idleFor(6);

        // the bottom button raises it, the user list's item lowers it
        v.click(hand);
        // Raising the hand sets the hand-up role on my own user, which myself() reads from
        // MainBusiness.
        assertTrue(myself().hasHandupRole());
        assertEquals("gnet_handup_on", icon(hand));
        assertEquals("gnet_user_handup_on", funcIcon(a, "举手"));
        assertEquals("已举手，等待主持人允许发言", ShadowToast.getTextOfLatestToast());
        m.idleFor(4);
        // The hand is lowered through the list's function item this time, and the bottom button's
        // icon follows it.
        v.clickFunc(a, "举手");
        assertFalse(myself().hasHandupRole());
        assertEquals("gnet_handup_off", icon(hand));
        assertEquals("已取消举手", ShadowToast.getTextOfLatestToast());
        m.idleFor(4);

        // raised again; the host lets me speak (role 21 for 20), then takes it back
        v.clickFunc(a, "举手");
        m.idleFor(4);
        // The roles string lists role ids separated by semicolons. Adding 21 grants speech, which
        // hides the hand button and disables the list item.
        GNetTangEngine.setUserProperty(myself().getUserId(), "userCustomizedRoles", "6;21");
        m.idle();
        assertEquals("主持人已允许您发言", text(Meetings.dialog(), R.id.qs_alert_message));
        assertEquals(View.GONE, hand.getVisibility());
        assertEquals("gnet_user_handup_disable", funcIcon(a, "举手"));
        m.idleFor(6);
        // Removing 21 again takes the right back: a toast says so and the hand button shows its
        // off icon.
        GNetTangEngine.setUserProperty(myself().getUserId(), "userCustomizedRoles", "6");
        m.idle();
        assertEquals("主持人已收回您的发言权", ShadowToast.getTextOfLatestToast());
        assertEquals("gnet_handup_off", icon(hand));

        // hands no longer allowed
        GNetTangEngine.setCustomizedData(40, "0");
        m.idle();
        assertEquals(View.GONE, hand.getVisibility());
        // hasFunc turns func's AssertionError into false, so this checks that the item has left
        // the grid.
        assertFalse(MeetingViews.hasFunc(a, "举手"));
    }

    @Test
    public void meetingInfo() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // Here the info screen starts straight after the click. meetingInfoFromTheServer clears
        // the stored info and waits for the screen instead.
        v.clickFunc(a, "会议信息");
        ConferenceInfoActivity info = m.open(ConferenceInfoActivity.class, m.startedIntent());
        assertEquals(Arrays.asList("教务周例会", "主持人：赵六", "时间：Jun.27,2016 (09:00 - 18:00)", "参会密码：5550002"),
                Meetings.texts(info.getWindow().getDecorView()));
    }

    @Test
    public void rollCall() {
        // a roll call opened 20 s before I join, for a minute: after the entry the server says I
        // have not checked in, and the dialog counts down what is left
        long start = System.currentTimeMillis() / 1000 - 20;
        GNetTangEngine.addUser(HOST, "赵六", 4, "4");
        // Customized data 30 carries a roll call as start|duration|state. The steps below use
        // state 1 to open a call and 2 to close it.
        GNetTangEngine.setCustomizedData(30, start + "|60|1");
        m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // waitFor polls until a dialog with the later button shows, because my check-in state
        // arrives only after the join.
        waitFor(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("稍后"));
        String left = text(Meetings.dialog(), R.id.tv_content);
        // Between 20 and 22 seconds may have passed by this check, so 38 to 40 are accepted. The
        // message itself is the failure text.
        assertTrue(left, left.matches("主持人发起签到，剩余 (40|39|38) 秒"));
        m.click(Meetings.dialog(), "稍后");

        // the host closes it and opens another: check in
        GNetTangEngine.setCustomizedData(30, start + "|60|2");
        // The old call is closed with state 2. A new one opens at start + 20, which is the present
        // moment, and lasts 30 seconds.
        GNetTangEngine.setCustomizedData(30, (start + 20) + "|30|1");
        m.idle();
        Dialog call = Meetings.dialog();
        // Because the new call starts now, all 30 seconds remain.
        assertEquals("主持人发起签到，剩余 30 秒", text(call, R.id.tv_content));
        m.click(call, "签到");
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checking in stores one row in rollcall_signs with the call's open time and my user id.
        List<JsonObject> signs = m.server.store().table("rollcall_signs");
        assertEquals(1, signs.size());
        assertEquals(start + 20, signs.get(0).get("open_rollcall_time").getAsLong());
        assertEquals(String.valueOf(myself().getUserId()), signs.get(0).get("user_id").getAsString());
        // It also sends exactly one message to the host: the prefix onCheckin, then JSON holding
        // my name and status 1.
        List<String> toHost = GNetTangEngine.messagesTo(HOST);
        assertEquals(1, toHost.size());
        assertTrue(toHost.get(0).startsWith("onCheckin,"));
        JsonObject checkIn = JsonParser.parseString(toHost.get(0).substring("onCheckin,".length())).getAsJsonObject();
        assertEquals("张三", checkIn.get("userName").getAsString());
        assertEquals(1, checkIn.get("status").getAsInt());
    }

    @Test
    public void meetingInfoFromTheServer() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        // With the stored meeting info cleared, the click has to load it, so the test waits for
        // the activity to start.
        SpfUtil.getInstance(a).setMeetingInfoData(null);
        v.clickFunc(a, "会议信息");
        waitFor(() -> shadowOf(m.app).peekNextStartedActivity() != null);
        ConferenceInfoActivity info = m.open(ConferenceInfoActivity.class, m.startedIntent());
        assertTrue(Meetings.texts(info.getWindow().getDecorView()).contains("参会密码：5550002"));

        // After conf_id on the fixture's conference is changed, the next load is expected to fail
        // and show the failure notice.
        m.conference(Meetings.ATTENDEE_CODE).addProperty("conf_id", "81999");
        v.clickFunc(a, "会议信息");
        waitFor(() -> Meetings.showing() != null && Meetings.texts(Meetings.showing()).contains("获取会议信息失败"));
    }

    @Test
    public void rollCallSignedClosedOrLeft() {
        // A sign already stored for this call's start time and for user 9201, the id the join is
        // then asserted to give me.
        long start = System.currentTimeMillis() / 1000 - 20;
        JsonObject signed = new JsonObject();
        signed.addProperty("conf_id", "81001");
        signed.addProperty("open_rollcall_time", start);
        signed.addProperty("user_id", "9201");
        m.server.store().table("rollcall_signs").add(signed);
        GNetTangEngine.addUser(HOST, "赵六", 4, "4");
        GNetTangEngine.setCustomizedData(30, start + "|60|1");
        m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        assertEquals(9201, myself().getUserId());
        // Ten idles give the check-in lookup time to finish. No dialog afterwards means the stored
        // sign was matched.
        for (int i = 0; i < 10; i++) {
            m.idle();
        }
        assertEquals(null, Meetings.showing());

        // the host ends a roll call, or leaves during one: the dialog closes
        GNetTangEngine.setCustomizedData(30, (start + 1) + "|60|1");
        m.idle();
        Dialog call = Meetings.dialog();
        assertTrue(call.isShowing());
        // State 2 for the same open time closes the dialog that is showing.
        GNetTangEngine.setCustomizedData(30, (start + 1) + "|60|2");
        m.idle();
        assertFalse(call.isShowing());
        GNetTangEngine.setCustomizedData(30, (start + 2) + "|60|1");
        m.idle();
        call = Meetings.dialog();
        assertTrue(call.isShowing());
        // The host leaving during an open call also closes the dialog.
        GNetTangEngine.removeUser(HOST);
        m.idle();
        assertFalse(call.isShowing());
    }

    private static String text(MeetingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
