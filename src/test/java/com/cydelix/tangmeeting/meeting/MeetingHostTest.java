package com.cydelix.tangmeeting.meeting;

import static com.cydelix.tangmeeting.meeting.MeetingViews.count;
import static com.cydelix.tangmeeting.meeting.MeetingViews.funcIcon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.icon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.names;
import static com.cydelix.tangmeeting.meeting.MeetingViews.popup;
import static com.cydelix.tangmeeting.meeting.MeetingViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The host's controls in a meeting: speaker, mute all, lock, remove someone, invite by phone. */
@RunWith(RobolectricTestRunner.class)
public class MeetingHostTest {
    /**
     * SDK user ids of the two other attendees, passed to setUserProperty.
     */
    private static final long LISI = 9101, WANGWU = 9102;
    private Meetings m;
    private MeetingViews v;
    private MeetingActivity a;

    @Before
    public void setUp() {
        m = Meetings.start();
        v = new MeetingViews(m);
        a = m.join(Meetings.HOST_CODE, "1004", "赵六");
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void makeSomeoneSpeakerThenMuteAll() {
        // Both attendees get audio before the speaker and mute-all steps, so their voice icons are
        // shown.
        GNetTangEngine.setUserProperty(LISI, "audioStatus", 1);
        GNetTangEngine.setUserProperty(WANGWU, "audioStatus", 1);
        m.idle();
        // The host starts as speaker too; once 李四 is made speaker, the host's label keeps only the
        // host role.
        assertEquals("主持人（主讲人）", label("赵六"));

        v.click(row(a, "李四"));
        assertEquals(Arrays.asList("聊天", "设为主讲", "请出会议"), Meetings.texts(popup()));
        m.click(popup(), "设为主讲");
        assertEquals("主讲人", label("李四"));
        assertEquals("主持人", label("赵六"));
        assertEquals("李四 成为主讲人", tip());

        // all are muted but the host; the speaker is let speak again
        v.clickFunc(a, "全体静音");
        assertEquals("主持人已开启全体静音", ShadowToast.getTextOfLatestToast());
        assertEquals("gnet_user_mute_on", funcIcon(a, "全体静音"));
        assertEquals("gnet_ic_user_list_voip_mute", voice("王五"));
        // The speaker's voice is restored only after the mute of the others, so the test waits
        // before checking it.
        m.idleFor(1);
        assertEquals("gnet_ic_user_list_voip", voice("李四"));

        m.idleFor(3);
        v.clickFunc(a, "全体静音");
        m.idleFor(4);
        assertEquals("主持人已解除全体静音", ShadowToast.getTextOfLatestToast());
        assertEquals("gnet_selector_user_mute", funcIcon(a, "全体静音"));
        assertEquals("gnet_ic_user_list_voip", voice("王五"));
    }

    @Test
    public void lockAndRemoveSomeone() {
        v.clickFunc(a, "锁定会议");
        assertEquals("gnet_user_locking_on", funcIcon(a, "锁定会议"));
        v.clickFunc(a, "锁定会议");
        assertEquals("gnet_user_lock", funcIcon(a, "锁定会议"));

        v.click(row(a, "王五"));
        m.click(popup(), "请出会议");
        m.idleFor(1);
        // The removed attendee leaves the names list, and the count falls to 2/2.
        assertEquals(Arrays.asList("赵六", "李四"), names(a));
        assertEquals("王五 离开了会议", tip());
        assertEquals("参会人（2/2）", count(a));
    }

    @Test
    public void inviteByPhone() {
        // the dialing screen returns the numbers to call
        List<BeanCollection> called = new ArrayList<>();
        called.add(new BeanCollection("0", "孙七", "139 0000 0007", "", ""));
        called.add(new BeanCollection("0", "周八", "13900000008", "", ""));
        // The dialing screen's result is delivered straight to onActivityResult, with the numbers
        // in the contracts extra as a Serializable list of BeanCollection.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("contracts", (Serializable) called));
        m.idleFor(1);
        assertEquals(Arrays.asList("赵六", "李四", "王五", "孙七", "周八"), names(a));
        assertEquals("gnet_ic_pstn_calling", voice("孙七"));
        // In the count, the first number is the users already in the meeting and the second is
        // every row, including those still being called: 3/5 here, 4/5 after one answers, 5/5
        // after both.
        assertEquals("参会人（3/5）", count(a));

        // one answers, the other's line is busy
        GNetTangEngine.answerCall("13900000007");
        GNetTangEngine.failCall("13900000008", 4);
        m.idle();
        assertEquals("gnet_ic_user_list_pstn", voice("孙七"));
        assertEquals("参会人（4/5）", count(a));
        assertEquals("gnet_ic_pstn_recall", voice("周八"));
        assertTrue(Meetings.texts(row(a, "周八")).contains("对方忙"));

        // the busy number is called again from its row
        v.click(row(a, "周八").findViewById(R.id.user_list_item_voice));
        assertEquals("gnet_ic_pstn_calling", voice("周八"));
        GNetTangEngine.answerCall("13900000008");
        m.idle();
        assertEquals("gnet_ic_user_list_pstn", voice("周八"));
        assertEquals("参会人（5/5）", count(a));
    }

    private String label(String name) {
        TextView role = row(a, name).findViewById(R.id.user_list_item_role);
        // A hidden role view reads as the empty string, so a plain attendee's label can be
        // compared directly.
        return role.getVisibility() == View.VISIBLE ? role.getText().toString() : "";
    }

    private String voice(String name) {
        return icon(row(a, name).findViewById(R.id.user_list_item_voice));
    }

    private String tip() {
        return ((TextView) a.findViewById(R.id.tip_normal_text)).getText().toString();
    }
}
