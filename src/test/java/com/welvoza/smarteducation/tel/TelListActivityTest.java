/*
 * Checks that TelListActivity lists the conferences held through ConfApi, newest first, each row
 * showing its start time to the minute and its duration. hold() drives one whole conference from
 * the history screen. It opens TelPrepareActivity from the send button, returns a picked member as
 * the picker result, and starts the call. After waiting for the SDK to report the member, it
 * advances the main looper's clock by the given minutes, hangs up and confirms. Finally it pauses
 * and resumes the history screen, after which the test reads the list. setUp signs in as user
 * 1002, read from the server's users table.
 */
package com.welvoza.smarteducation.tel;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lianyou.tcsdk.voc.openapi.ConfApi;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The phone-conference tile: the conferences the user held, from the phone-conference SDK's records, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TelListActivityTest {
    private StandInServer server;
    /**
     * Shared by the test and hold(); the test must build it before calling hold().
     */
    private ActivityController<TelListActivity> history;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // 李四: no other test holds a phone conference as this account
        AppLoader.mUserInfo = new Gson().fromJson(server.store().find("users", "user_id", "1002"), UserInfo.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 发起, one member picked, call, talk for minutes, hang up, back on the history; returns the start. */
    private long hold(String tel, int minutes) {
        // The history screen's send button starts TelPrepareActivity; the started intent is reused
        // to build that activity.
        history.get().findViewById(R.id.tv_public_send).performClick();
        TelPrepareActivity prepare = Robolectric.buildActivity(TelPrepareActivity.class,
                shadowOf(history.get()).getNextStartedActivity()).setup().get();
        GridView grid = prepare.findViewById(R.id.gv_tel_prepare);
        // With no contacts chosen the grid holds only self and the add cell, so position 1 opens
        // the contact picker.
        grid.performItemClick(null, 1, 1);
        Intent picker = shadowOf(prepare).getNextStartedActivityForResult().intent;
        ContactUserInfo member = new ContactUserInfo();
        member.setId(tel);
        member.setName(tel);
        member.setMobile_phone(tel);
        shadowOf(prepare).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("select_contact", new ArrayList<>(Arrays.asList(member))));
        // Recorded just before the call starts; the row's time is compared only to the minute.
        long start = System.currentTimeMillis();
        prepare.findViewById(R.id.img_call).performClick();
        // Waits until the SDK reports the one picked member in the conference.
        waitFor(() -> ConfApi.latest().getMembers().length == 1);
        // idleFor advances the looper's clock, which sets the length shown: 5 minutes becomes "时长
        // 00:05:00", in hours:minutes:seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        prepare.findViewById(R.id.img_call_guaduan).performClick();
        // Hanging up asks for confirmation in a popup; txt_popup_sure confirms it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_popup_sure).performClick();
        waitFor(prepare::isFinishing);
        // The history screen goes through pause and resume before the list is read again.
        history.pause().resume();
        return start;
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse, then reads the text of
     * the given child.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachConferenceHeldNewestFirst() {
        history = Robolectric.buildActivity(TelListActivity.class).setup();
        ListView list = history.get().findViewById(R.id.lv_tel_history);
        assertEquals(0, list.getAdapter().getCount());
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long first = hold("13800000003", 5);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(minutes.format(new Date(first)), row(list, 0, R.id.tv_tel_time));
        assertEquals("时长 00:05:00", row(list, 0, R.id.tv_tel_len));

        long second = hold("13800000004", 12);
        assertEquals(2, list.getAdapter().getCount());
        // After the second conference, position 0 shows the second start time, so the newest is
        // first.
        assertEquals(minutes.format(new Date(second)), row(list, 0, R.id.tv_tel_time));
        assertEquals("时长 00:12:00", row(list, 0, R.id.tv_tel_len));
        // The first conference moves to position 1 with its length unchanged.
        assertEquals("时长 00:05:00", row(list, 1, R.id.tv_tel_len));
    }
}
