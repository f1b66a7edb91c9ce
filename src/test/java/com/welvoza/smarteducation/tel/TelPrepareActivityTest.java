/*
 * Runs a phone conference in TelPrepareActivity against StandInServer and the conference SDK's
 * ConfApi.latest(). open() passes the picked contacts in the "choose" extra. The grid then shows
 * self first, the contacts after, and an add cell last unless the list is full. tapMember() opens
 * a member's popup menu and confirm() presses the sure button of the latest popup. tels() reads
 * the SDK's members as "tel:state" strings: the asserts expect state 3 while talking and 4 after a
 * gag. The second test checks that fifteen chosen contacts leave no add cell.
 */
package com.welvoza.smarteducation.tel;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lianyou.tcsdk.voc.openapi.ConfApi;
import com.lianyou.tcsdk.voc.openapi.MemberState;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.MailListActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A phone conference: members, call, mute, remove, add during the call, hang up. */
@RunWith(RobolectricTestRunner.class)
public class TelPrepareActivityTest {
    private StandInServer server;
    private ActivityController<TelPrepareActivity> controller;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Self is 1001 with phone 13800000001; runsAConference passes a contact with that same
        // number to show it is dropped.
        UserInfo user = new UserInfo();
        user.setUser_id("1001");
        user.setTrue_name("张三");
        user.setMobile_phone("13800000001");
        AppLoader.mUserInfo = user;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Names are "n" plus the id, so the contact with id 2024 shows as "n2024".
     */
    private static ContactUserInfo contact(String id, String phone) {
        ContactUserInfo c = new ContactUserInfo();
        c.setId(id);
        c.setName("n" + id);
        c.setMobile_phone(phone);
        return c;
    }

    private TelPrepareActivity open(List<ContactUserInfo> choose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelPrepareActivity.class)
                .putExtra("choose", new ArrayList<>(choose));
        // The controller is kept so runsAConference can take the screen through pause, stop and
        // destroy at the end.
        controller = Robolectric.buildActivity(TelPrepareActivity.class, intent).setup();
        return controller.get();
    }

    private static View tapMember(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        // Tapping a member cell shows a popup; its content view holds the mute and delete actions.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void confirm() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_popup_sure).performClick();
    }

    /**
     * Builds a fresh cell view and reads its state text, which stays empty until the SDK reports
     * that member's state.
     */
    private static String state(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_tel_state)).getText().toString();
    }

    private static List<String> tels() {
        List<String> tels = new ArrayList<>();
        // Each entry is phone and SDK member state, e.g. "13800000002:3".
        for (MemberState m : ConfApi.latest().getMembers()) tels.add(m.getTel() + ":" + m.getConfmbstate());
        return tels;
    }

    @Test
    public void runsAConference() throws Exception {
        // The contact with id 9 shares self's number and is dropped. The grid has 4 cells: self,
        // 1002, 1003 and the add cell.
        TelPrepareActivity activity = open(Arrays.asList(contact("1002", "13800000002"),
                contact("1003", "13800000003"), contact("9", "13800000001")));
        GridView grid = activity.findViewById(R.id.gv_tel_prepare);
        // self first, the duplicate of self's number dropped, the "add" cell last
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("1001", ((ContactUserInfo) grid.getAdapter().getItem(0)).getId());

        activity.findViewById(R.id.img_call).performClick();
        // Waits for both the SDK's two members and the grid cell's state text, since the cell
        // updates after the SDK does.
        waitFor(() -> ConfApi.latest().getMembers().length == 2 && state(grid, 1).length() > 0);
        // Starting the call stores one record in the phone_meetings table.
        assertEquals(1, server.store().table("phone_meetings").size());
        assertEquals(Arrays.asList("13800000002:3", "13800000003:3"), tels());
        assertEquals("通话中", state(grid, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tel_guaduan).getVisibility());

        // Muting position 1 moves 13800000002 from state 3 to 4 and its cell to "已禁言".
        tapMember(grid, 1).findViewById(R.id.rl_tel_gag).performClick();
        waitFor(() -> state(grid, 1).equals("已禁言"));
        assertEquals(Arrays.asList("13800000002:4", "13800000003:3"), tels());

        tapMember(grid, 2).findViewById(R.id.rl_tel_delete).performClick();
        // Idle runs the menu's click handling so the confirmation popup exists before confirm()
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitFor(() -> tels().size() == 1);
        assertEquals(Arrays.asList("13800000002:4"), tels());
        // After removing 13800000003 the grid has 3 cells: self, 13800000002 and the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // people picked during the call are dialled in
        grid.performItemClick(null, 2, 2);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MailListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(15, picker.getIntExtra("tel_limit", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_contact",
                new ArrayList<>(Arrays.asList(contact("1002", "13800000002"), contact("1004", "13800000004")))));
        waitFor(() -> tels().size() == 2);
        assertEquals(Arrays.asList("13800000002:4", "13800000004:3"), tels());

        activity.findViewById(R.id.img_call_guaduan).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(0, ConfApi.latest().getMembers().length);
        JsonObject record = server.store().table("phone_meetings").get(0);
        // Hanging up leaves the SDK with no members and fills end_time in the stored record.
        assertFalse(record.get("end_time").isJsonNull());

        // the call's clock stops with the screen
        TextView clock = activity.findViewById(R.id.txt_tel_pre_date);
        controller.pause().stop().destroy();
        String shown = clock.getText().toString();
        // The sleep is real time, well past a one-second tick; idle then runs anything posted.
        // Unchanged text shows the clock stopped with the screen.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void aFullConferenceHasNoAddCell() {
        List<ContactUserInfo> fifteen = new ArrayList<>();
        // i from 10 to 24 gives 15 contacts, ids 2010 to 2024 and phones 13900000010 to
        // 13900000024.
        for (int i = 10; i < 25; i++) fifteen.add(contact("20" + i, "139000000" + i));
        TelPrepareActivity activity = open(fifteen);
        GridView grid = activity.findViewById(R.id.gv_tel_prepare);
        // Self plus 15 contacts makes 16 cells and no add cell.
        assertEquals(16, grid.getAdapter().getCount());

        // the sixteenth cell is a member: it opens the member menu, not the contact picker
        View menu = tapMember(grid, 15);
        // No picker was started, so position 15 is the last contact, 2024, as the menu's label
        // confirms.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("已选中: n2024", ((TextView) menu.findViewById(R.id.tv_selected_name)).getText().toString());
    }
}
