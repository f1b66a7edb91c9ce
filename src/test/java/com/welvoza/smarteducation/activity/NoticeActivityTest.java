/*
 * Drives the notice list screen through paging, opening a notice, publishing, searching, an empty
 * list, a failed load and a retry, against a server whose notices table each test edits before
 * opening the screen. open logs a user in, builds the activity and keeps both its controller and
 * its XListView in fields, so later steps can pause, resume or destroy that same instance and read
 * its rows. distinctRows backs every check that a reload did not append a page twice. login, rows,
 * text, tapRow and server come from TasksScreens.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The notice list (NoticeActivity), opened from the workspace's notice tile. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends TasksScreens {
    /**
     * Kept so a test can drive the live instance's lifecycle, e.g. pause then resume to act out a
     * return from the detail screen.
     */
    private ActivityController<NoticeActivity> controller;
    private XListView list;

    /**
     * Each call replaces both fields, so after a second open they refer to the new activity only.
     */
    private NoticeActivity open(String userId) {
        login(userId);
        // setup takes the activity through create, start and resume, so the first load is already
        // requested when this returns.
        controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        list = controller.get().findViewById(R.id.lv_notice_listview);
        return controller.get();
    }

    /**
     * Collects row titles in a set: if the list showed a page twice, the set would be smaller than
     * the row count. For example, 22 rows with only 21 titles fails here.
     */
    private int distinctRows() {
        Set<String> titles = new HashSet<>();
        List<View> rows = rows(list);
        for (View row : rows) titles.add(text(row, R.id.tv_notice_title));
        assertEquals("no row twice", rows.size(), titles.size());
        return rows.size();
    }

    @Test
    public void pagesOpenDetailPublishAndSearch() throws Exception {
        // 20 more notices for 张三: 22 in all, the newest first
        for (int i = 10; i < 30; i++) {
            // deepCopy gives an independent object, so the property changes below never alter the
            // first stored notice.
            JsonObject n = server.store().table("notices").get(0).deepCopy();
            // i from 10 to 29 gives ids "310" to "329" and titles "通知10" to "通知29", all unique, so
            // distinctRows can tell rows apart by title.
            n.addProperty("notice_id", "3" + i);
            n.addProperty("title", "通知" + i);
            // created_time grows with i, so the newest-first order puts "通知29" at the top, as the
            // check below expects.
            n.addProperty("created_time", "2016-07-" + i + " 08:00");
            server.store().table("notices").add(n);
        }
        NoticeActivity activity = open("1001");
        assertEquals("公告", ((TextView) activity.findViewById(R.id.tv_public_title)).getText().toString());
        // Only the first page of 20 of the 22 notices arrives at first.
        waitFor(() -> rows(list).size() == 20);
        assertEquals("通知29", text(rows(list).get(0), R.id.tv_notice_title));
        // The adapter's last position is the footer; clicking the view built for it asks for the
        // next page, which brings the last 2 rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list).size() == 22);
        assertEquals(22, distinctRows());
        // Row 20, the first row of page 2, is the older of the two original notices, the one with
        // id "302", as the detail intent below confirms.
        assertEquals("暑期值班表 张三 2016-06-25 15:30", text(rows(list).get(20), R.id.tv_notice_title) + " "
                + text(rows(list).get(20), R.id.tv_notice_publisher) + " " + text(rows(list).get(20), R.id.tv_notice_time));

        tapRow(list, 20);
        // getNextStartedActivity takes the intent off the shadow's queue, so the later checks only
        // see intents started after it.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302 2016-06-25 15:30", detail.getStringExtra("notice_id") + " " + detail.getStringExtra("notice_time"));
        // back from the detail: the list reloads from the first page, no row twice
        controller.pause().resume();
        // Wait for the reload to reach the first page's 20 rows, as the comment above describes.
        waitFor(() -> rows(list).size() == 20);
        // The extra pause lets any later append land before distinctRows counts, so a duplicate
        // page would be caught instead of missed.
        Thread.sleep(200);
        assertEquals(20, distinctRows());

        activity.findViewById(R.id.iv_operate).performClick();
        ShadowActivity.IntentForResult publish = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewNoticeActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(200, publish.requestCode);
        // published from a later page: the list reloads from the first page, no row twice
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list).size() == 22);
        // A RESULT_OK return from publishing reloads the list from the first page, leaving 20
        // rows.
        shadowOf(activity).receiveResult(publish.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows(list).size() == 20);
        assertEquals(20, distinctRows());
        activity.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivityMsg.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the two oldest withdrawn before the next page: it comes back empty, the rows stay, no empty text
        server.store().table("notices").removeIf(n -> !n.get("title").getAsString().startsWith("通知"));
        // The footer's view is cast to ViewGroup so the test can watch its first child, which
        // hides once a page comes back empty.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(() -> footer.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(20, rows(list).size());
        // Rows are still shown, so the empty text stays hidden even though the last request
        // returned nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void noPublishWithoutPermissionEmptyAndFailure() throws Exception {
        // With no notices stored, user "1002" gets an empty first page.
        server.store().table("notices").clear();
        NoticeActivity activity = open("1002");
        // The publish button is hidden for this user.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_operate).getVisibility());
        TextView empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有公告", empty.getText().toString());
        // The first activity is destroyed before a second is opened, so only one instance runs at
        // a time.
        controller.pause().stop().destroy();

        // With the server stopped, the load fails; the failure layout shows and the list is
        // hidden.
        server.stop();
        activity = open("1002");
        View fail = activity.findViewById(R.id.layout_load_fail);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // the server is back: reload
        server = StandInServer.start();
        // Making "1002" a receiver of notice "302" adds one notice to this user's list, so the
        // reload below shows 2 rows.
        server.store().find("notices", "notice_id", "302").getAsJsonArray("notice_receiver_list").add(receiver("1002"));
        // This click reloads the list, and the failure layout then hides again.
        activity.findViewById(R.id.iv_operate1).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals(View.GONE, fail.getVisibility());
    }

    /**
     * A receiver entry with confirm_status 0, shaped like the entries the screens read from
     * notice_receiver_list.
     */
    private static JsonObject receiver(String id) {
        JsonObject r = new JsonObject();
        r.addProperty("receiver_id", id);
        r.addProperty("confirm_status", 0);
        return r;
    }
}
