package com.cydelix.tangmeeting.invitation;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.cydelix.tangmeeting.invitation.InviteFixture.click;
import static com.cydelix.tangmeeting.invitation.InviteFixture.open;
import static com.cydelix.tangmeeting.invitation.InviteFixture.returnResult;
import static com.cydelix.tangmeeting.invitation.InviteFixture.row;
import static com.cydelix.tangmeeting.invitation.InviteFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.Dialing.DailingActivity;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.Personal.PersonalActivity;
import com.cydelix.tangmeeting.invitation.newsearch.InvitationSearchActivity;
import com.cydelix.tangmeeting.invitation.selected.AllSelectedContactsActivity;
import com.cydelix.tangmeeting.invitation.selected.SelectedContactsActivity;
import com.cydelix.tangmeeting.state.LoginContext;
import com.google.gson.JsonObject;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /**
     * Started inside each test, since the account and the limit differ; tearDown stops it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        InviteFixture.stop(server);
    }

    /** The screen as the user list's invite item opens it, once the directory has loaded. */
    private InvitationActivity openInvitation() {
        // The scroll view turns visible once the directory has loaded, so later row lookups find
        // the rows.
        InvitationActivity activity = InviteFixture.build(InvitationActivity.class, new Intent());
        waitFor(() -> activity.findViewById(R.id.id_invitation_sv).getVisibility() == View.VISIBLE);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<BeanCollection> invited(Activity activity) {
        // Reads what a finished screen handed back. The screen must be finishing with RESULT_OK,
        // and the people travel as a serializable list under "contracts".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (List<BeanCollection>) shadowOf(activity).getResultIntent().getSerializableExtra("contracts");
    }

    @Test
    public void aDepartmentIsInvitedAndOfferedAgainAsARecentRecord() {
        server = InviteFixture.start("1004", "9");
        InvitationActivity activity = openInvitation();
        // one top-level node: its sub-departments are listed under its name
        assertEquals("实验学校", text(activity, R.id.id_fist_node_tv));
        ListView list = activity.findViewById(R.id.list);
        // Tapping the department's row selects its two people: 1 + 2 = 3.
        row(list, "教务处").findViewById(R.id.id_invitation_item_ll).performClick();
        waitFor(() -> text(activity, R.id.id_invitation_count_show_tv).equals("3/8"));

        click(activity, R.id.id_invitation_count_choose_tv);
        List<BeanCollection> invited = invited(activity);
        assertEquals(2, invited.size());
        assertEquals("张三", invited.get(0).getName());
        // The list keeps the department's order: 张三 first, then 李四 with 13800000002.
        assertEquals("13800000002", invited.get(1).getPhone());

        // next time the screen offers the group as a recent record; its people can be re-invited
        InvitationActivity again = openInvitation();
        // With a recent record present, the title above the list is the recent-call heading
        // instead of the school's name.
        assertEquals(again.getString(R.string.gnet_recent_call_record_title), text(again, R.id.id_fist_node_tv));
        ListView records = again.findViewById(R.id.list);
        // The record is named by its people joined with 、, and opening it lists them for a fresh
        // pick.
        row(records, "张三、李四").performClick();
        SelectedContactsActivity group = open(again, SelectedContactsActivity.class);
        row(group.findViewById(R.id.list), "李四").performClick();
        idle();
        click(group, R.id.btn_invitation);
        // returnResult hands the child screen's result to the invitation screen, which then
        // finishes with only 李四.
        returnResult(again, group);
        List<BeanCollection> reinvited = invited(again);
        assertEquals(1, reinvited.size());
        assertEquals("李四", reinvited.get(0).getName());
    }

    @Test
    public void directoryBranchesAndThePstnLimit() {
        server = InviteFixture.start("1001", "3");
        // two seats left for phones, one taken by the meeting: a department of two is too many
        InvitationActivity activity = openInvitation();
        row(activity.findViewById(R.id.list), "教务处").findViewById(R.id.id_invitation_item_ll).performClick();
        // 1 + 2 = 3 exceeds the 2 seats, so a dialog naming 2 appears and the count stays at 1/2.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && InviteFixture.holds(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), activity.getString(R.string.gnet_no_vacancy_pstn_count, 2)));
        assertEquals("1/2", text(activity, R.id.id_invitation_count_show_tv));

        // several top-level nodes are listed as they are
        JsonObject second = new JsonObject();
        second.addProperty("org_id", "2");
        second.addProperty("org_name", "第二中学");
        // An empty parent_id makes this a second top-level node.
        second.addProperty("parent_id", "");
        server.store().table("organizations").add(second);
        InvitationActivity several = openInvitation();
        row(several.findViewById(R.id.list), "实验学校");
        row(several.findViewById(R.id.list), "第二中学");

        // one node without sub-departments: the screen leaves its loading state
        server.store().table("organizations").removeIf(o -> !o.get("parent_id").getAsString().isEmpty() || o == second);
        InvitationActivity one = openInvitation();
        assertEquals("实验学校", text(one, R.id.id_fist_node_tv));
        assertEquals(0, ((ListView) one.findViewById(R.id.list)).getCount());

        // an account outside the directory gets the phone's address book (empty here)
        InviteFixture.signIn("2002", "9");
        InviteFixture.phoneBook();
        InvitationActivity none = InviteFixture.build(InvitationActivity.class, new Intent());
        waitFor(() -> none.findViewById(R.id.id_personal_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void phoneAddressBookPicksAreInvited() {
        server = InviteFixture.start("1002", "9");
        // Entries come as name and number pairs, and the spaced number comes back as 13900000001.
        InviteFixture.phoneBook("王小明", "139 0000 0001", "陈老师", "13900000002");
        InvitationActivity activity = openInvitation();
        click(activity, R.id.rl_personal);
        PersonalActivity book = open(activity, PersonalActivity.class);
        RecyclerView list = book.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, "王小明").performClick();
        idle();
        click(book, R.id.btn_invitation);
        returnResult(activity, book);
        List<BeanCollection> invited = invited(activity);
        assertEquals(1, invited.size());
        assertEquals("13900000001", invited.get(0).getPhone());
    }

    @Test
    public void searchFindsPhoneBookAndDirectoryPeopleAndCallsANumberOnce() {
        // an account outside the directory: the address book is shown in the screen itself
        server = InviteFixture.start("2001", "9");
        InviteFixture.phoneBook("李四手机", "13800000002", "王小明", "13900000001");
        InvitationActivity activity = InviteFixture.build(InvitationActivity.class, new Intent());
        RecyclerView book = activity.findViewById(R.id.id_personal_rv);
        waitFor(() -> book.getAdapter() != null && book.getAdapter().getItemCount() == 2);
        row(book, "李四手机").performClick();
        waitFor(() -> text(activity, R.id.id_invitation_count_show_tv).equals("2/8"));

        click(activity, R.id.id_layout_search_rl);
        InvitationSearchActivity search = open(activity, InvitationSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("li");
        // The search runs when the keyboard's search action is sent.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.list);
        // the address book's match first, then the directory's (李四 by pinyin, 赵六)
        waitFor(() -> found.getAdapter().getItemCount() == 3);
        row(found, "赵六");
        row(found, "李四").performClick();
        idle();
        // The search screen carries the count over: 1 + 李四手机 + 李四 = 3.
        assertEquals("3/8", text(search, R.id.id_invitation_count_show_tv));
        click(search, R.id.id_invitation_count_choose_tv);
        returnResult(activity, search);

        // the same number from the address book is dropped: 李四 is called once
        List<BeanCollection> invited = invited(activity);
        // 李四手机 and 李四 share 13800000002, so one entry remains, named from the directory.
        assertEquals(1, invited.size());
        assertEquals("李四", invited.get(0).getName());
        assertEquals("13800000002", invited.get(0).getPhone());
    }

    @Test
    public void chosenPeopleAreReviewedBeforeTheInvitation() {
        server = InviteFixture.start("1003", "9");
        InvitationActivity activity = openInvitation();
        ListView list = activity.findViewById(R.id.list);
        row(list, "教务处").findViewById(R.id.id_invitation_item_ll).performClick();
        waitFor(() -> text(activity, R.id.id_invitation_count_show_tv).equals("3/8"));
        row(list, "信息中心").findViewById(R.id.id_invitation_item_ll).performClick();
        waitFor(() -> text(activity, R.id.id_invitation_count_show_tv).equals("4/8"));

        click(activity, R.id.id_invitation_count_show_tv);
        AllSelectedContactsActivity review = open(activity, AllSelectedContactsActivity.class);
        // Tapping a chosen department in the review removes its two people: 4 − 2 = 2, and the
        // invitation screen's count follows.
        row(review.findViewById(R.id.list), "教务处").performClick();
        idle();
        assertEquals("2/8", text(activity, R.id.id_invitation_count_show_tv));
        click(review, R.id.btn_invitation);
        returnResult(activity, review);
        List<BeanCollection> invited = invited(activity);
        assertEquals(1, invited.size());
        assertEquals("王五", invited.get(0).getName());
    }

    @Test
    public void aDialledNumberIsInvitedFromThePopup() {
        server = InviteFixture.start("2003", "9");
        InvitationActivity activity = InviteFixture.build(InvitationActivity.class, new Intent());
        // The title bar's right item opens a popup, and its phone entry closes the popup and leads
        // to the dial pad.
        click(activity, R.id.id_title_bar_right_tv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_phone).performClick();
        idle();
        assertFalse(popup.isShowing());
        DailingActivity dialing = open(activity, DailingActivity.class);
        for (int key : new int[]{R.id.tv_num1, R.id.tv_num7, R.id.tv_num9, R.id.tv_num5, R.id.tv_num1, R.id.tv_num1,
                R.id.tv_num3, R.id.tv_num9, R.id.tv_num0, R.id.tv_num0, R.id.tv_num0, R.id.tv_num0, R.id.tv_num0,
                R.id.tv_num0, R.id.tv_num0, R.id.tv_num9, R.id.tv_num_p1}) {
            click(dialing, key);
        }
        // The keys typed 17951, then the number 13900000009, then #.
        assertEquals("1795113900000009#", text(dialing, R.id.tv_dailing_text));
        click(dialing, R.id.image_del);
        click(dialing, R.id.image_dailing);
        // After a delete and the dial key, the returned number keeps only the 11 digits after
        // 17951.
        returnResult(activity, dialing);
        // the carrier prefix is dropped
        List<BeanCollection> invited = invited(activity);
        assertEquals(1, invited.size());
        assertEquals("13900000009", invited.get(0).getPhone());
    }

    @Test
    public void aTrialUserAppliesForAnAccountOrCallsCustomerService() {
        server = InviteFixture.start("1001", "9");
        // the trial state as the SDK computes it: a trial account's profile in its own (VoIP) meeting
        InviteFixture.signIn("1001", "9", "puid", "1001", "auv", "0", "ahc", "0");
        LoginResp profile = new LoginResp();
        profile.setUserId(1001);
        profile.setUserStatus(9);
        profile.setIsApply("0");
        LoginContext.getInstance().saveUserInfo(profile);
        InvitationActivity activity = openInvitation();

        // inviting from the address book asks to apply first
        click(activity, R.id.rl_personal);
        // No child screen starts, and an ApplyDialog shows in its place.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        Dialog apply = ShadowDialog.getLatestDialog();
        assertTrue(apply instanceof ApplyDialog);
        apply.findViewById(R.id.dialog_apply_btn_apply).performClick();
        waitFor(() -> !apply.isShowing());
        assertEquals(activity.getString(R.string.gnet_apply_dialog_success), ShadowToast.getTextOfLatestToast());
        // The application is stored under the user's id with port "phone".
        JsonObject application = server.store().find("account_applications", "userId", "1001");
        assertEquals("phone", application.get("port").getAsString());

        // once applied, customer service is offered
        click(activity, R.id.id_layout_search_rl);
        Dialog applied = ShadowDialog.getLatestDialog();
        assertTrue(applied instanceof ApplyedDialog);
        // ACTION_CALL needs the CALL_PHONE permission, so it is granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        applied.findViewById(R.id.dialog_applyed_btn_customer).performClick();
        idle();
        Intent call = InviteFixture.started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tap starts a direct call to the customer-service number.
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
