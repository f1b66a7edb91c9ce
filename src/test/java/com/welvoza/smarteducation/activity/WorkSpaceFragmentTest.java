/*
 * Hosts WorkSpaceFragment in a plain FragmentActivity after signing in user 1001, then drives its
 * tile grid, scan icon and pending-count bar. tapTile clicks one grid position and reports the
 * short class name of the activity it started. If nothing started, it reports the latest toast, so
 * a whole grid compares as one list. Changes to stored preferences or server tables are picked up
 * by calling pause().resume() on the controller, which both tests use as their refresh step. The
 * second test ends by stopping the server to reach the network-failure toast.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.frament.WorkSpaceFragment;
import com.welvoza.smarteducation.tel.TelListActivity;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The workspace tab (WorkSpaceFragment), in a plain host as IndexFragment hosts it. */
@RunWith(RobolectricTestRunner.class)
public class WorkSpaceFragmentTest extends TasksScreens {
    /**
     * Kept so that tests can pause and resume the host, which makes the fragment load again.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    private void open() {
        login("1001");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as open
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkSpaceFragment()).commitNow();
    }

    private String tapTile(int position) {
        GridView grid = host.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent next = shadowOf(host).getNextStartedActivity();
        // A null intent means the tap started nothing, so the latest toast is taken as that tile's
        // outcome instead.
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName();
    }

    private String count(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultOrStoredTilesOpenTheirScreens() throws Exception {
        open();
        List<String> opened = new ArrayList<>();
        // The loop taps one position past the Const.table_texts entries: that last cell opens
        // WorkSpaceActivity, and position 5 only shows a toast.
        for (int i = 0; i < Const.table_texts.length + 1; i++) opened.add(tapTile(i));
        assertEquals("[.activity.NoticeActivity, .activity.ApprovalActivity, .activity.TaskActivity, .activity.ReportActivity, "
                + ".activity.MySignedActivity, 该功能暂未开通, .activity.VideoConferencingActivity, .tel.TelListActivity, "
                + ".activity.MyDocumentActivity, .activity.WorkSpaceActivity]", opened.toString());
        host.findViewById(R.id.iv_operate).performClick();
        // The operate icon in the header opens the scanner.
        assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // only the stored entries of type 1, in their order, then the manage cell
        SharedPreferencesUtils.saveString(host, "workspace_manager", "[{id:7,res:0,title:'电话会议',descrepiton:'',type:1},"
                + "{id:0,res:0,title:'公告',descrepiton:'',type:0},{id:3,res:0,title:'汇报',descrepiton:'',type:1}]");
        // After resume the fragment reads the stored list. Of its three entries two have type 1,
        // so the grid holds those two in stored order plus the manage cell: 3 cells.
        controller.pause().resume();
        GridView grid = host.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("汇报", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_workspace_title)).getText());
        // Position 0 is the entry with id 7, which opens TelListActivity, and position 2 is the
        // manage cell.
        assertEquals(".tel.TelListActivity", tapTile(0));
        assertEquals(".activity.WorkSpaceActivity", tapTile(2));
    }

    @Test
    public void pendingCountsCapHideAndOpenTheirFilteredLists() throws Exception {
        open();
        View bar = host.findViewById(R.id.layout_count);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // The counts are joined into one string so that a single assertion shows all three,
        // ordered audit, report, task.
        assertEquals("3 2 1", count(R.id.audit_count) + " " + count(R.id.report_count) + " " + count(R.id.task_count));

        bar.findViewById(R.id.layout_audit).performClick();
        Intent audit = shadowOf(host).getNextStartedActivity();
        assertEquals(ApprovalListActivity.class.getName(), audit.getComponent().getClassName());
        // Each count opens its list prefiltered by intent extras. -1 is the default passed to
        // getIntExtra, so a missing extra shows up as -1.
        assertEquals("1 0 0", audit.getIntExtra("navigation", -1) + " " + audit.getIntExtra("status", -1) + " " + audit.getIntExtra("type", -1));
        bar.findViewById(R.id.layout_task).performClick();
        Intent task = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("1 1", task.getIntExtra("source", -1) + " " + task.getIntExtra("status", -1));
        bar.findViewById(R.id.layout_report).performClick();
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2 0", report.getIntExtra("report_type", -1) + " " + report.getIntExtra(Const.STATUS, -1));

        // 100 more approvals waiting: capped
        for (int i = 0; i < 100; i++) {
            // Copies the first approval 100 times with distinct ids "90" to "999", so the server
            // reports at least 100 waiting.
            JsonObject a = server.store().table("approvals").get(0).deepCopy();
            a.addProperty("approval_id", "9" + i);
            server.store().table("approvals").add(a);
        }
        controller.pause().resume();
        // A count above 99 is shown capped as "99+".
        waitFor(() -> count(R.id.audit_count).equals("99+"));

        // nothing pending: the bar hides
        server.store().table("approvals").clear();
        server.store().table("tasks").clear();
        server.store().table("reports").clear();
        controller.pause().resume();
        // With the approvals, tasks and reports tables all empty, the whole bar is hidden.
        waitFor(() -> bar.getVisibility() == View.GONE);

        // Once the server is stopped, the refresh fails with a toast and the bar stays GONE.
        server.stop();
        controller.pause().resume();
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
