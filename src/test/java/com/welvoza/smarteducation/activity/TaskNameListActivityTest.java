/*
 * Drives the screen that lists a task's people along the same path a user takes. peopleOf501 signs
 * a user in from the server's users table and opens the task list. It taps the first row, builds
 * the detail activity from the intent the list started, taps the people entry, and builds
 * TaskNameListActivity from that intent. Both tests start from that helper, so the server started
 * in TasksScreens' @Before must already hold the task. One test reads the rows, switches lists and
 * goes back; the other sends a reminder and checks what the server stored.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A task's people: executors and copied people, reached from the task list and the task's detail. */
@RunWith(RobolectricTestRunner.class)
public class TaskNameListActivityTest extends TasksScreens {

    /** The people of task 501 (创建人 赵六), as the user reaches them: task list, detail, 执行人 / 抄送人. */
    private TaskNameListActivity peopleOf501(String userId) {
        // login replaces AppLoader.mUserInfo with the users row whose user_id matches, so it has
        // to run before any screen is built.
        login(userId);
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, new Intent(app(), TaskListActivity.class)).setup().get();
        XListView list = tasks.findViewById(R.id.tasklistView);
        // The list fills asynchronously; rows skips header and footer views, so 4 means four task
        // rows, and the title check makes sure row 0 is the intended task before it is tapped.
        waitFor(() -> rows(list).size() == 4);
        assertEquals("整理期末试卷", text(rows(list).get(0), R.id.title));
        tapRow(list, 0);
        // peek leaves the intent queued, so the getNextStartedActivity on the next line can still
        // consume it to build the detail screen.
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        TaskDetailAcitivity detail = Robolectric.buildActivity(TaskDetailAcitivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.task_people).performClick();
        // Reading the detail's started intent consumes it; setup runs the new activity through
        // create, start and resume.
        TaskNameListActivity activity = Robolectric.buildActivity(TaskNameListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        XListView executers = activity.findViewById(R.id.executerlistview);
        // The adapter is set only once the people have loaded, so returning earlier would hand the
        // tests an empty list.
        waitFor(() -> executers.getAdapter() != null);
        return activity;
    }

    @Test
    public void showsPeopleFromTheTaskDetail() throws Exception {
        TaskNameListActivity activity = peopleOf501("1001");
        XListView executers = activity.findViewById(R.id.executerlistview);

        List<View> rows = rows(executers);
        assertEquals("张三", text(rows.get(0), R.id.name));
        assertEquals("已查阅", text(rows.get(0), R.id.read));
        assertEquals("已汇报", text(rows.get(0), R.id.report));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.charge_person).getVisibility());
        assertEquals("李四", text(rows.get(1), R.id.name));
        assertEquals("未查阅", text(rows.get(1), R.id.read));
        assertEquals("未汇报", text(rows.get(1), R.id.report));
        // The charge marker is shown on the first executor row and hidden (GONE, taking no space)
        // on the second.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.charge_person).getVisibility());
        // only the task's creator may remind
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.remind).getVisibility());

        // public_item_2 swaps lists on the same activity: the copied-people list becomes visible
        // while the executor list is hidden.
        activity.findViewById(R.id.public_item_2).performClick();
        XListView receivers = activity.findViewById(R.id.receiverlistview);
        assertEquals(View.VISIBLE, receivers.getVisibility());
        assertEquals(View.GONE, executers.getVisibility());
        assertEquals("王五", text(rows(receivers).get(0), R.id.name));
        assertEquals("未查阅", text(rows(receivers).get(0), R.id.read));

        // The back icon finishes this activity and starts nothing.
        activity.findViewById(R.id.iv_public_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCreatorRemindsAnExecutor() throws Exception {
        // Signed in as 1004 rather than 1001, the second executor row's remind control becomes
        // VISIBLE instead of INVISIBLE.
        TaskNameListActivity activity = peopleOf501("1004");
        XListView executers = activity.findViewById(R.id.executerlistview);

        View remind = rows(executers).get(1).findViewById(R.id.remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        // The reminder is sent asynchronously; the toast only appears once the server has
        // answered.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("催办成功", ShadowToast.getTextOfLatestToast());
        // The server's reminders table records the task, the reminding user 1004 and the reminded
        // executor 1002, the one on the second row.
        JsonObject reminder = server.store().table("reminders").get(0);
        assertEquals("501", reminder.get("task_id").getAsString());
        assertEquals("1004", reminder.get("u_id").getAsString());
        assertEquals("1002", reminder.get("executer_id").getAsString());
    }
}
