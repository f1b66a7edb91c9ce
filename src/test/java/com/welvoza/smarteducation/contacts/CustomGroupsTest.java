/*
 * Tests the custom-group screens against the fixture's server and local contacts. openGroup builds
 * the group list, waits for its one seeded group, clicks it, and builds the members screen from
 * the recorded intent, because Robolectric records starts but does not launch them. One test
 * drives the members screen's operate menu through add, delete, rename and dissolve, checking both
 * the list and the server's stored record. The other opens the list in picking mode and follows
 * the picks back through both screens. Loads arrive asynchronously, so waitFor polls until a list
 * reaches the expected size.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.welvoza.smarteducation.contacts.ContactsFixture.answerPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.CustomAddGroupActivity;
import com.welvoza.smarteducation.activity.CustomDetailsActivity;
import com.welvoza.smarteducation.activity.CustomGroupActivity;
import com.welvoza.smarteducation.activity.MailListActivity;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.CustomPersonInfoEntity;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Custom groups: the list, a group's members, managing them, picking from them. Seed group 701 教研组: 张三, 李四, 王五. */
@RunWith(RobolectricTestRunner.class)
public class CustomGroupsTest {
    private ContactsFixture fx;
    /**
     * Kept as a controller so the dissolve step can pause and resume the list, which makes it
     * reload.
     */
    private ActivityController<CustomGroupActivity> groups;
    private CustomDetailsActivity members;
    /**
     * Kept so the members screen's result can be delivered back to the group list as the answer to
     * this same request.
     */
    private Intent toMembers;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    private static ListAdapter adapter(Activity a, int list) {
        ListAdapter adapter = ((ListView) a.findViewById(list)).getAdapter();
        // Unwraps header-wrapped adapters so that positions and getItem count data items only.
        // ListView positions still include the header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private List<String> memberNames() {
        List<String> names = new ArrayList<>();
        ListAdapter a = adapter(members, R.id.list_custom_det);
        if (a == null) return names; // the members' answer has not arrived yet
        for (int i = 0; i < a.getCount(); i++) names.add(((CustomPersonInfoEntity.CustomInfoData) a.getItem(i)).getU_name());
        return names;
    }

    private void openGroup(Intent caller) {
        groups = Robolectric.buildActivity(CustomGroupActivity.class, caller).setup();
        // Checks for null first because the adapter is set only once the server's answer arrives,
        // and until then waitFor keeps polling.
        waitFor(() -> adapter(groups.get(), R.id.list_contacts_groups) != null
                && adapter(groups.get(), R.id.list_contacts_groups).getCount() == 1);
        assertEquals("教研组", adapter(groups.get(), R.id.list_contacts_groups).getItem(0));
        ((ListView) groups.get().findViewById(R.id.list_contacts_groups)).performItemClick(null, 0, 0);
        toMembers = shadowOf(groups.get()).getNextStartedActivityForResult().intent;
        members = Robolectric.buildActivity(CustomDetailsActivity.class, toMembers).setup().get();
        waitFor(() -> memberNames().size() == 3);
    }

    /**
     * Opens the operate menu and clicks one of its items. These tests use popupOne to add,
     * popupTwo to delete, popupThree to rename and popupFour to dissolve.
     */
    private void menu(int item) {
        members.findViewById(R.id.iv_operate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void managesTheGroupAddDeleteRenameDissolve() {
        openGroup(new Intent(RuntimeEnvironment.getApplication(), CustomGroupActivity.class));
        assertEquals("[张三, 李四, 王五]", memberNames().toString());

        menu(R.id.rl_popupOne);
        // Adding opens the contact picker with the current three members as its chosen list. The
        // test appends 1004 and returns that list as if it had been picked.
        Intent toPicker = shadowOf(members).getNextStartedActivityForResult().intent;
        assertEquals(MailListActivity.class.getName(), toPicker.getComponent().getClassName());
        ArrayList<ContactUserInfo> picked = (ArrayList<ContactUserInfo>) toPicker.getSerializableExtra("choose_list");
        assertEquals(3, picked.size());
        ContactUserInfo zhao = new ContactUserInfo();
        zhao.setId("1004");
        zhao.setName("赵六");
        picked.add(zhao);
        shadowOf(members).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("select_contact", picked));
        // The addition goes through the server and the list reloads, so the count is polled rather
        // than read at once.
        waitFor(() -> memberNames().size() == 4);

        menu(R.id.rl_popupTwo);
        ListView list = members.findViewById(R.id.list_custom_det);
        // The ListView's header takes position 0, so position 2 is data item 1. The id also comes
        // from the ListView's own adapter for the same reason.
        list.performItemClick(null, 2, list.getAdapter().getItemId(2)); // 李四, under the header
        assertEquals("确定(1)", ((TextView) members.findViewById(R.id.txt_commit)).getText());
        members.findViewById(R.id.txt_commit).performClick();
        waitFor(() -> memberNames().size() == 3);
        assertEquals("[张三, 王五, 赵六]", memberNames().toString());
        // The stored members array now holds the three remaining ids, in the custom_groups record
        // keyed by the group's id.
        assertEquals("[\"1001\",\"1003\",\"1004\"]", fx.server.store().find("custom_groups", "group_id", "701").get("members").toString());
        // adding again starts from the members left
        menu(R.id.rl_popupOne);
        List<String> left = new ArrayList<>();
        for (ContactUserInfo c : (List<ContactUserInfo>) shadowOf(members).getNextStartedActivityForResult().intent
                .getSerializableExtra("choose_list")) left.add(c.getId());
        assertEquals("[1001, 1003, 1004]", left.toString());

        menu(R.id.rl_popupThree);
        Intent toRename = shadowOf(members).getNextStartedActivityForResult().intent;
        // The rename screen is built from the recorded intent. Confirming saves the name and
        // finishes the screen, and its result intent is passed back by hand.
        CustomAddGroupActivity rename = Robolectric.buildActivity(CustomAddGroupActivity.class, toRename).setup().get();
        ((EditText) rename.findViewById(R.id.edit_groupName)).setText("教研一组");
        rename.findViewById(R.id.txt_public_view).performClick();
        waitFor(rename::isFinishing);
        shadowOf(members).receiveResult(toRename, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        // Both the members screen's title and the stored group_name now carry the new name.
        assertEquals("教研一组", ((TextView) members.findViewById(R.id.tv_public_title)).getText());
        assertEquals("教研一组", fx.server.store().find("custom_groups", "group_id", "701").get("group_name").getAsString());

        menu(R.id.rl_popupFour);
        // Dissolving asks for confirmation. Answering yes deletes the group's server record and
        // finishes the screen.
        answerPopup(true);
        waitFor(members::isFinishing);
        assertNull(fx.server.store().find("custom_groups", "group_id", "701"));
        // The group list reloads on resume, so pausing and resuming it shows the now-empty list.
        groups.pause().resume();
        waitFor(() -> adapter(groups.get(), R.id.list_contacts_groups).getCount() == 0);
    }

    @Test
    public void picksMembersForThePicker() {
        // conIntentInteger 1 opens the list in picking mode with an empty prior choice. The
        // members screen opened from it then shows selection checkboxes.
        openGroup(new Intent(RuntimeEnvironment.getApplication(), CustomGroupActivity.class).putExtra("conIntentInteger", 1)
                .putExtra("choose_list", new ArrayList<ContactsSqlBean.ContactsSqlEntity>()));
        ListView list = members.findViewById(R.id.list_custom_det);
        // Adapter positions 1 and 2 are 李四 and 王五. Each click goes through a freshly bound row's
        // checkbox.
        adapter(members, R.id.list_custom_det).getView(1, null, list).findViewById(R.id.chk_groupSelector).performClick();
        adapter(members, R.id.list_custom_det).getView(2, null, list).findViewById(R.id.chk_groupSelector).performClick();
        assertEquals("确定(2)", ((TextView) members.findViewById(R.id.txt_commit)).getText());
        // the strip's delete of 王五, confirmed
        ViewGroup strip = members.findViewById(R.id.ll_indexWonderful);
        View delete = strip.getChildAt(1).findViewById(R.id.img_maillist_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Confirming the delete removes the strip entry, lowers the count, and leaves 王五's row
        // unchecked when it is bound again.
        answerPopup(true);
        assertEquals(1, strip.getChildCount());
        assertEquals("确定(1)", ((TextView) members.findViewById(R.id.txt_commit)).getText());
        assertFalse(((SmoothCheckBox) adapter(members, R.id.list_custom_det).getView(2, null, list)
                .findViewById(R.id.chk_groupSelector)).isChecked());
        members.findViewById(R.id.txt_commit).performClick();

        Intent result = shadowOf(members).getResultIntent();
        assertEquals(1, result.getIntExtra("conIntentInteger", 0));
        // Delivering a result with conIntentInteger 1 makes the group list finish at once and pass
        // the picks on as contact entities.
        shadowOf(groups.get()).receiveResult(toMembers, Activity.RESULT_OK, result);
        assertTrue(groups.get().isFinishing());
        List<ContactsSqlBean.ContactsSqlEntity> back =
                (List<ContactsSqlBean.ContactsSqlEntity>) shadowOf(groups.get()).getResultIntent().getSerializableExtra("select_contact");
        assertEquals(1, back.size());
        assertEquals("1002", back.get(0).getId());
        // The mobile number shows that the returned entity carries contact fields beyond the id
        // that was picked.
        assertEquals("13800000002", back.get(0).getMobile_phone());
    }
}
