package com.cydelix.tangmeeting.meeting;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cydelix.tangmeeting.meeting.MeetingViews.icon;
import static com.cydelix.tangmeeting.meeting.MeetingViews.myself;

import android.view.View;
import android.widget.TextView;

import com.cydelix.sdk.ConferenceReq;
import com.cydelix.sdk.PreferredVoiceType;
import com.cydelix.tangmeeting.R;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Audio controls in a meeting: mute, choosing audio, VoIP and phone, loudspeaker. */
@RunWith(RobolectricTestRunner.class)
public class MeetingAudioTest {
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
    public void muteAndUnmuteMyself() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        View mute = a.findViewById(R.id.meeting_mute_btn);
        // icon returns the name of the drawable shown, so the assertions compare resource names.
        assertEquals("gnet_voip_mute_off", icon(mute));

        // the bottom button mutes, my row's voice icon unmutes
        v.click(mute);
        assertEquals("gnet_voip_mute_on", icon(mute));
        assertEquals("gnet_ic_user_list_voip_mute", icon(myVoiceIcon(a)));
        v.click(myVoiceIcon(a));
        assertEquals("gnet_voip_mute_off", icon(mute));
        assertEquals("gnet_ic_user_list_voip", icon(myVoiceIcon(a)));

        // muted by the host: neither control unmutes me until the host lets me (customized role 16)
        long me = myself().getUserId();
        // After audioStatus is set to 3, the test expects isAudioMuteByHost, and both mute
        // controls stop working.
        GNetTangEngine.setUserProperty(me, "audioStatus", 3);
        m.idle();
        // Neither of these two clicks may unmute while the host mute holds.
        v.click(mute);
        v.click(myVoiceIcon(a));
        assertTrue(myself().isAudioMuteByHost());
        assertEquals("gnet_voip_mute_on", icon(mute));
        // The roles are a semicolon-separated list; only once it holds 16 does the mute button
        // unmute again.
        GNetTangEngine.setUserProperty(me, "userCustomizedRoles", "6;16");
        m.idle();
        v.click(mute);
        assertFalse(myself().isAudioMute());
        assertEquals("gnet_voip_mute_off", icon(mute));
    }

    @Test
    public void chooseAudioWhenIHaveNone() {
        ConferenceReq req = Meetings.request(Meetings.ATTENDEE_CODE, "1001", "张三");
        // With NO_VOICE the mute button becomes a choose-audio button, shown by the gnet_no_audio
        // icon and its label.
        req.setPreferredVoiceType(PreferredVoiceType.NO_VOICE);
        MeetingActivity a = joinWith(req);
        View mute = a.findViewById(R.id.meeting_mute_btn);
        assertEquals("gnet_no_audio", icon(mute));
        assertTrue(Meetings.texts(mute).contains("选择音频"));

        // With no audio, the button opens the chooser instead of muting.
        v.click(mute);
        View choose = a.findViewById(R.id.meeting_auido_choose);
        assertTrue(Meetings.texts(choose).contains("请选择音频方式"));
        v.click(a.findViewById(R.id.audio_choose_voip_btn));
        assertTrue(myself().isAudioVoip());
        assertEquals("gnet_voip_mute_off", icon(mute));
        // Choosing VoIP hides the chooser fragment and leaves the user unmuted.
        assertFalse(a.getFragmentManager().findFragmentById(R.id.meeting_auido_choose).isVisible());
    }

    @Test
    public void switchBetweenVoipAndPhone() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        long me = myself().getUserId();
        // The mobile number is set before the menu opens, so the menu offers to call it by number.
        GNetTangEngine.setUserProperty(me, "mobile", "13800000001");
        // Muting first lets the test check that the mute carries over to the phone line.
        v.click(a.findViewById(R.id.meeting_mute_btn));
        View switchBtn = a.findViewById(R.id.meeting_switch_btn);
        assertTrue(Meetings.texts(switchBtn).contains("切换到电话"));

        // VoIP -> phone: the menu offers my mobile; the engine calls it, I answer; the mute stays
        v.touch(switchBtn);
        View menu = a.findViewById(R.id.id_exchange_phone_pm);
        assertEquals(Arrays.asList("呼叫 13800000001", "呼叫其他号码", "取消"), Meetings.texts(menu));
        m.click(menu, "呼叫 13800000001");
        assertTrue(myself().isAudioPstn());
        assertEquals("13800000001", myself().getPhoneNumber());
        assertTrue(myself().isAudioMute());
        assertEquals("gnet_pstn_mute_on", icon(a.findViewById(R.id.meeting_mute_btn)));
        assertTrue(Meetings.texts(switchBtn).contains("切换到网络语音"));
        // The loudspeaker button is hidden while audio goes through the phone, and shown again on
        // VoIP.
        assertEquals(View.GONE, a.findViewById(R.id.meeting_loudspeaker_btn).getVisibility());

        // phone -> VoIP
        v.touch(switchBtn);
        assertTrue(myself().isAudioVoip());
        assertTrue(Meetings.texts(switchBtn).contains("切换到电话"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.meeting_loudspeaker_btn).getVisibility());
    }

    @Test
    public void aFailedCallToMyPhoneGoesBackToVoip() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        GNetTangEngine.setUserProperty(myself().getUserId(), "mobile", "13800000001");
        // The failure is registered before the call is made, so the engine fails the call as soon
        // as it is dialled; the failure code appears in the tip as the busy reason.
        GNetTangEngine.failCall("13800000001", 4);
        m.idle();
        v.touch(a.findViewById(R.id.meeting_switch_btn));
        m.click(a.findViewById(R.id.id_exchange_phone_pm), "呼叫 13800000001");
        TextView failed = a.findViewById(R.id.tip_phone_call_failed_txt);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals("呼叫失败：号码有误：对方忙，是否重试", failed.getText().toString());
        // After the failed call the user stays on VoIP, and the switch button offers the phone
        // again.
        assertTrue(myself().isAudioVoip());
        assertTrue(Meetings.texts(a.findViewById(R.id.meeting_switch_btn)).contains("切换到电话"));
    }

    @Test
    public void loudspeakerOnAndOff() {
        MeetingActivity a = m.join(Meetings.ATTENDEE_CODE, "1001", "张三");
        View speaker = a.findViewById(R.id.meeting_loudspeaker_btn);
        assertEquals("gnet_loudspeaker_off", icon(speaker));
        v.click(speaker);
        assertEquals("gnet_loudspeaker_on", icon(speaker));
        v.click(speaker);
        assertEquals("gnet_loudspeaker_off", icon(speaker));
    }

    /**
     * Same steps as m.join, but takes a prepared request so that fields such as the preferred
     * voice type can be set first.
     */
    private MeetingActivity joinWith(ConferenceReq req) {
        m.requestJoin(req);
        waitFor(() -> !m.joinResults.isEmpty());
        MeetingActivity meeting = m.open(MeetingActivity.class, m.startedIntent());
        m.entered(meeting);
        return meeting;
    }

    /**
     * The voice icon in 张三's user-list row, found through MeetingViews.row by name.
     */
    private static View myVoiceIcon(MeetingActivity a) {
        return MeetingViews.row(a, "张三").findViewById(R.id.user_list_item_voice);
    }
}
