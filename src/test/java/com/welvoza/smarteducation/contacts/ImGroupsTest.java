/*
 * Tests the IM group screens against the fixture's IM kit and server. Creating a group makes a
 * tribe in the kit's tribe service and registers it with the server. Renaming updates both the
 * label and the tribe. The members screen invites, searches and removes members. Activities are
 * built by hand from the intents each screen records, and idle runs the posted callbacks before
 * each check. Results for startActivityForResult are fed back through receiveResult.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.welvoza.smarteducation.contacts.ContactsFixture.kit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.AddGroupActivity;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.activity.GroupDetailsActivity;
import com.welvoza.smarteducation.activity.GroupListActivity;
import com.welvoza.smarteducation.activity.GroupPersonListActivity;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** IM groups (tribes of the IM stand-in): the group list, creating and renaming a group, its members. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupsTest {
    private ContactsFixture fx;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Builds the group-name screen from an intent, types a name and confirms. idle lets the create
     * or rename callback run, so callers see the finished state.
     */
    private static AddGroupActivity nameGroup(Intent intent, String name) {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.edit_groupName)).setText(name);
        add.findViewById(R.id.txt_public_view).performClick();
        idle();
        return add;
    }

    @Test
    public void createsAGroupOnTheImServiceAndTheServerRenamesItAndListsIt() {
        ActivityController<GroupListActivity> groups = Robolectric.buildActivity(GroupListActivity.class).setup();
        idle();
        // With no tribes yet, the empty-state text shows.
        assertEquals(View.VISIBLE, groups.get().findViewById(R.id.txt_contacts_empty).getVisibility());
        groups.get().findViewById(R.id.iv_operate).performClick();
        AddGroupActivity add = nameGroup(shadowOf(groups.get()).getNextStartedActivity(), "期末工作群");
        // Creation completes asynchronously, so the test waits for the screen to finish before
        // reading what it started next.
        waitFor(add::isFinishing);
        Intent toDetails = shadowOf(add).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        // The tribe id from the kit is also the server's group_id, stored as a string, which links
        // the two records.
        long tribeId = toDetails.getLongExtra("tribe_id", 0);
        JsonObject registered = fx.server.store().find("custom_groups", "group_id", String.valueOf(tribeId));
        assertEquals("期末工作群", registered.get("group_name").getAsString());
        // The owner is 1001, the same user the contact picker refuses as self.
        assertEquals("1001", registered.get("group_owner_id").getAsString());

        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, toDetails).setup().get();
        idle();
        assertEquals("群名称：期末工作群", ((TextView) details.findViewById(R.id.txt_group_name)).getText());
        // A new group has one member, its creator.
        assertEquals("群成员（1人）", ((TextView) details.findViewById(R.id.txt_group_members)).getText());
        details.findViewById(R.id.txt_group_name).performClick();
        // Clicking the name reopens the same naming screen for result, this time as an editor.
        Intent toEdit = shadowOf(details).getNextStartedActivityForResult().intent;
        AddGroupActivity edit = nameGroup(toEdit, "期末群");
        // No wait is needed here: nameGroup already idled, so the rename callback has run and the
        // screen has finished.
        assertTrue(edit.isFinishing());
        shadowOf(details).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("群名称：期末群", ((TextView) details.findViewById(R.id.txt_group_name)).getText());
        // The rename reaches the tribe in the IM service as well as the label.
        assertEquals("期末群", kit().getTribeService().getTribe(tribeId).getTribeName());

        // The list reloads on resume, now showing the new name.
        groups.pause().resume();
        idle();
        assertEquals("期末群", list(groups.get(), R.id.list_contacts_groups).getAdapter().getItem(0));
    }

    @Test
    public void listsSearchesInvitesAndRemovesMembers() {
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeType(YWTribeType.CHATTING_TRIBE);
        param.setTribeName("教务群");
        param.setUsers(Arrays.asList("1001"));
        // A one-element array lets the anonymous callback hand the tribe out. If creation fails,
        // tribe[0] stays null and building the intent below throws.
        final YWTribe[] tribe = new YWTribe[1];
        kit().getTribeService().createTribe(new IWxCallback() {
            public void onSuccess(Object... result) {
                tribe[0] = (YWTribe) result[0];
            }

            public void onError(int code, String info) {
            }

            public void onProgress(int progress) {
            }
        }, param);
        // The callback is posted, so idle must run before tribe[0] is read.
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPersonListActivity.class)
                .putExtra("tribe_id", tribe[0].getTribeId());
        GroupPersonListActivity members = Robolectric.buildActivity(GroupPersonListActivity.class, intent).setup().get();
        idle();
        // The pull-to-refresh widget wraps the real ListView, so rows are read from its
        // refreshable view.
        ListView list = ((YWPullToRefreshListView) members.findViewById(R.id.list_group_list_main)).getRefreshableView();
        // text joins nick and role, so the owner's row reads the name followed by 群主.
        assertEquals("张三群主", text(list, 0));

        members.findViewById(R.id.iv_operate).performClick();
        // The menu's yes item opens the contact picker for inviting.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_popupYes).performClick();
        Intent toPicker = shadowOf(members).getNextStartedActivityForResult().intent;
        ArrayList<ContactUserInfo> picked = new ArrayList<>();
        // 1001 is already a member, so after the invite the list grows to three, not four.
        for (String id : new String[]{"1001", "1002", "1003"}) {
            ContactUserInfo c = new ContactUserInfo();
            c.setId(id);
            picked.add(c);
        }
        shadowOf(members).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("select_contact", picked));
        idle();
        assertEquals("群邀请发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is 李四 with an empty role text.
        assertEquals("李四", text(list, 1));

        // Member search matches by pinyin as in the contacts tab. "wang" finds 1003, and choosing
        // it opens the contact detail.
        members.findViewById(R.id.rl_mailSearchLayout).performClick();
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) search.getContentView().findViewById(R.id.edit_search_key)).setText("wang");
        ((ListView) search.getContentView().findViewById(R.id.list_search_result)).performItemClick(null, 0, 0);
        idle();
        Intent detail = shadowOf(members).getNextStartedActivity();
        assertEquals(ContactDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((ContactsSqlBean.ContactsSqlEntity) detail.getSerializableExtra("account")).getId());

        members.findViewById(R.id.iv_operate).performClick();
        // The menu's no item switches the list to removal mode. Checking a row then shows the
        // bottom selection bar.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_popupNo).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.chk_groupSelector).performClick();
        assertEquals(View.VISIBLE, members.findViewById(R.id.ll_groupSelect).getVisibility());
        // A toast confirms the removal and the screen closes.
        members.findViewById(R.id.txt_group_commit).performClick();
        idle();
        assertEquals("踢人成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(members.isFinishing());
        final int[] left = new int[1];
        // The member count is read back from the tribe service itself: three members minus the one
        // removed leaves two.
        kit().getTribeService().getMembers(new IWxCallback() {
            public void onSuccess(Object... result) {
                left[0] = ((java.util.List<?>) result[0]).size();
            }

            public void onError(int code, String info) {
            }

            public void onProgress(int progress) {
            }
        }, tribe[0].getTribeId());
        idle();
        assertEquals(2, left[0]);
    }

    private static String text(ListView list, int position) {
        // Binds a fresh row and joins its nick and role. The "" makes the two CharSequences
        // concatenate as strings.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.nick)).getText() + "" + ((TextView) row.findViewById(R.id.role)).getText();
    }
}
