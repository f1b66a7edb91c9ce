package com.cydelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(a != null);
    }
}
