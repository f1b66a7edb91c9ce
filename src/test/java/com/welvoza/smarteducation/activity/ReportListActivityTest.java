/*
 * Exercises the report list as opened with report_type 2 and status 0: the filter tabs, paging,
 * reloading on resume, the empty text, opening a report, search, the new-report menu and marking
 * every report read. open sets a static label before building the activity and keeps its
 * controller for pause and resume. filter picks an item from a tab's dropdown popup; menu picks
 * from the title bar popup and returns whatever popup that pick brought up. login, rows, text,
 * tapRow and server come from TasksScreens.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.widget.XListView;
import com.welvoza.smarteducation.widget.cascadingmenu.ExpandTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The report list, opened as the workspace's "unread reports" count opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest extends TasksScreens {

    /**
     * Kept so the test can pause and resume the same instance.
     */
    private ActivityController<ReportListActivity> controller;

    private ReportListActivity open() {
        AppLoader.report_showText3 = "未查阅";
        Intent intent = new Intent(app(), ReportListActivity.class).putExtra("report_type", 2).putExtra(Const.STATUS, 0);
        controller = Robolectric.buildActivity(ReportListActivity.class, intent).setup();
        return controller.get();
    }

    private static void filter(ReportListActivity activity, int tab, int item) {
        ((ExpandTabView) activity.findViewById(R.id.expandtabview)).getChildAt(tab).performClick();
        // The popup's content view holds the dropdown ListView as its first child.
        ListView menu = (ListView) ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0);
        // The view built for that position is passed to performItemClick, with the item used as
        // both position and id.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    /** Opens the title bar's menu and picks its item at index, then lets the 100 ms delay pass. */
    private static View menu(ReportListActivity activity, int index) {
        activity.findViewById(R.id.iv_operate).performClick();
        ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the pick, the latest popup is the one the item opened: the report kinds menu or
        // the confirm popup.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void filtersPagesAndOpens() throws Exception {
        login("1001");
        // 21 reports owned by "1001", with ids "90" to "920", so the user's own reports fill one
        // page of 20 plus 1.
        for (int i = 0; i < 21; i++) {
            JsonObject report = JsonParser.parseString("{report_id:'9" + i + "', u_id:'1001', u_name:'张三', type:1, title:'日报" + i + "',"
                    + " created_time:'2016-07-01', report_receiver_list:[]}").getAsJsonObject();
            server.store().table("reports").add(report);
        }
        ReportListActivity activity = open();
        XListView list = activity.findViewById(R.id.lv_all);
        // The opening filter matches a single stored report.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("6月20日日报", text(rows(list).get(0), R.id.title));
        assertEquals("未查阅", text(rows(list).get(0), R.id.read));

        filter(activity, 2, 0);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("第25周周报", text(rows(list).get(1), R.id.title));
        filter(activity, 0, 3);
        // The wait also checks the title, since a row count of 1 alone could still be the earlier
        // result.
        waitFor(() -> rows(list).size() == 1 && text(rows(list).get(0), R.id.title).equals("6月月报"));
        assertEquals("抄送我的", ((TextView) ((ViewGroup) activity.findViewById(R.id.expandtabview)).getChildAt(0)).getText().toString());

        // my own reports: 21, in pages of 20
        filter(activity, 0, 2);
        waitFor(() -> rows(list).size() == 20);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer click loads page 2, adding the 21st report.
        footer.performClick();
        waitFor(() -> rows(list).size() == 21);
        controller.pause().resume(); // back from a report: from the first page again
        waitFor(() -> rows(list).size() == 20);
        filter(activity, 1, 2);
        TextView empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // This tab 1 choice matches no report, so the empty text shows.
        assertEquals("暂无汇报", empty.getText().toString());

        filter(activity, 1, 1);
        waitFor(() -> rows(list).size() == 20);
        tapRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is the seeded report with i = 0; its owner id travels along as u_id.
        assertEquals("90", detail.getStringExtra("report_id"));
        assertEquals("1001", detail.getStringExtra("u_id"));
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivityReport.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newReportMenuAndMarkAllRead() throws Exception {
        login("1001");
        ReportListActivity activity = open();
        XListView list = activity.findViewById(R.id.lv_all);
        waitFor(() -> rows(list).size() == 1);

        View reportMenu = menu(activity, 0);
        // new_week starts NewReportActivity with the list's report_type.
        reportMenu.findViewById(R.id.new_week).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("report_type", 0));

        View confirm = menu(activity, 1);
        assertEquals("确定把全部未读汇报标记为已读？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // Confirming marks every unread report read; the list, showing unread ones only, then
        // empties.
        confirm.findViewById(R.id.confirm).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Report "603"'s first receiver entry is now stored as read.
        assertEquals(1, server.store().find("reports", "report_id", "603").getAsJsonArray("report_receiver_list")
                .get(0).getAsJsonObject().get("is_read").getAsInt());

        // With nothing left unread, confirming a second time gives a different toast.
        menu(activity, 1).findViewById(R.id.confirm).performClick();
        waitFor(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
    }
}
