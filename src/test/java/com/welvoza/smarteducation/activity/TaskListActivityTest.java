/*
 * Exercises the task list as opened with source and status extras: paging through the footer, pull
 * to refresh, the two filter tabs, the empty text, search and new task, and refusing to open a
 * task the user has no part in. open builds the activity from those two extras, filter picks from
 * a tab's dropdown popup, and pullDown feeds the list a synthetic drag. login, rows, text, tapRow
 * and server come from TasksScreens.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.widget.XListView;
import com.welvoza.smarteducation.widget.cascadingmenu.ExpandTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The task list, opened as the workspace's "tasks for me" count opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest extends TasksScreens {

    private TaskListActivity open(int source, int status) {
        // Source 1 and status 1 give the list checked in the first test; source 0 and status 0
        // give the 4 tasks in the second.
        Intent intent = new Intent(app(), TaskListActivity.class).putExtra("source", source).putExtra("status", status);
        return Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
    }

    /** Picks item of the filter tab's dropdown. */
    private static void filter(TaskListActivity activity, int tab, int item) {
        ExpandTabView tabs = activity.findViewById(R.id.expandtabview);
        tabs.getChildAt(tab).performClick();
        // The popup's content view holds the dropdown ListView as its first child.
        ListView menu = (ListView) ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void pagesRefreshesAndFilters() throws Exception {
        login("1001");
        for (int i = 0; i < 21; i++) {
            // Each seeded task lists "1001" as executer with status 0, so together with one stored
            // task they make 22 rows over pages of 20.
            JsonObject task = JsonParser.parseString("{task_id:'9" + i + "', title:'值班" + i + "', creator_id:'1004', charge_user_id:'1004', status:1,"
                    + " task_executer_list:[{executer_id:'1001', executer_name:'张三', head_img:'', is_read:0, is_concern:0, status:0}], task_receiver_list:[]}").getAsJsonObject();
            server.store().table("tasks").add(task);
        }
        AppLoader.task_showText1 = "我执行的";
        AppLoader.task_showText2 = "进行中";
        TaskListActivity activity = open(1, 1);
        XListView list = activity.findViewById(R.id.tasklistView);
        waitFor(() -> rows(list).size() == 20);
        assertEquals("整理期末试卷", text(rows(list).get(0), R.id.title));
        assertEquals("进行中", text(rows(list).get(0), R.id.status));
        ExpandTabView tabs = activity.findViewById(R.id.expandtabview);
        assertEquals("我执行的", ((TextView) tabs.getChildAt(0)).getText().toString());

        // load more: the footer asks for page 2, which is the last
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(() -> rows(list).size() == 22);
        // Row 21, the last on page 2, is the seeded task with i = 20.
        assertEquals("值班20", text(rows(list).get(21), R.id.title));
        // The footer hides its first child once the last page has loaded.
        assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());

        // pull to refresh starts again from page 1
        pullDown(list);
        waitFor(() -> rows(list).size() == 20);

        // status "已完成" of the tasks I execute, then tasks I follow (none completed)
        filter(activity, 1, 2);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("布置考场", text(rows(list).get(0), R.id.title));
        assertEquals("已完成", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Picking an item also closes the dropdown popup.
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        // Tab 0, item 5 matches no task, so the empty text shows.
        filter(activity, 0, 5);
        TextView empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有协同", empty.getText().toString());
        filter(activity, 1, 0);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("更新教务系统", text(rows(list).get(0), R.id.title));
        // Item 0 of tab 1 puts that tab's label back to "按状态".
        assertEquals("按状态", ((TextView) tabs.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivityTask.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_operate).performClick();
        // The title bar button starts NewTaskActivity straight away, with no menu.
        assertEquals(NewTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensATaskOnlyWhenAllowed() throws Exception {
        login("1001");
        TaskListActivity activity = open(0, 0);
        XListView list = activity.findViewById(R.id.tasklistView);
        // With source 0 and status 0, the user sees 4 stored tasks.
        waitFor(() -> rows(list).size() == 4);

        // 采购实验器材: 1001 is none of its people
        assertEquals("采购实验器材", text(rows(list).get(3), R.id.title));
        tapRow(list, 3);
        // The refusal comes as a toast, and no activity is started.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您没有权限查看该协同", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapRow(list, 1);
        // Opening the detail does not happen at once, so the test waits with peek, which leaves
        // the intent queued for getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("task_id"));
        // The detail intent carries both the task id and its title.
        assertEquals("更新教务系统", detail.getStringExtra("task_title"));
    }
}
