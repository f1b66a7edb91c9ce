package com.cydelix.tangmeeting.invitation;

import static com.cydelix.tangmeeting.invitation.InviteFixture.click;
import static com.cydelix.tangmeeting.invitation.InviteFixture.idle;
import static com.cydelix.tangmeeting.invitation.InviteFixture.open;
import static com.cydelix.tangmeeting.invitation.InviteFixture.returnResult;
import static com.cydelix.tangmeeting.invitation.InviteFixture.row;
import static com.cydelix.tangmeeting.invitation.InviteFixture.text;
import static com.cydelix.tangmeeting.invitation.InviteFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.selected.SelectedContactsActivity;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen as the user list's invite item opens it, once the directory has loaded. */
    private InvitationActivity openInvitation() {
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class,
                new Intent().setClassName("com.welvoza.smarteducation", InvitationActivity.class.getName())).setup().get();
        waitUntil(() -> activity.findViewById(R.id.id_invitation_sv).getVisibility() == View.VISIBLE);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<BeanCollection> invited(Activity activity) {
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
        row(list, "教务处").findViewById(R.id.id_invitation_item_ll).performClick();
        waitUntil(() -> text(activity, R.id.id_invitation_count_show_tv).equals("3/8"));

        click(activity, R.id.id_invitation_count_choose_tv);
        List<BeanCollection> invited = invited(activity);
        assertEquals(2, invited.size());
        assertEquals("张三", invited.get(0).getName());
        assertEquals("13800000002", invited.get(1).getPhone());

        // next time the screen offers the group as a recent record; its people can be re-invited
        InvitationActivity again = openInvitation();
        assertEquals(again.getString(R.string.gnet_recent_call_record_title), text(again, R.id.id_fist_node_tv));
        ListView records = again.findViewById(R.id.list);
        row(records, "张三、李四").performClick();
        SelectedContactsActivity group = open(again, SelectedContactsActivity.class);
        ((ListView) group.findViewById(R.id.list)).getAdapter();
        row(group.findViewById(R.id.list), "李四").performClick();
        idle();
        click(group, R.id.btn_invitation);
        returnResult(again, group);
        List<BeanCollection> reinvited = invited(again);
        assertEquals(1, reinvited.size());
        assertEquals("李四", reinvited.get(0).getName());
    }
}
