/*
 * Exercises the notice detail screen for user "1001" in two roles: as a receiver of notice "301",
 * who confirms receipt and views the receiver list, and as the publisher of "302", who opens
 * attachments and adds receivers. open passes the notice id and time as intent extras and returns
 * only once the title is filled, that is, after the detail has loaded. menu opens the title bar
 * popup, receiver reads a stored receiver entry so a test can check what the screen sent, and
 * firstList finds the list inside a dialog. login, rows, text and server come from TasksScreens.
 */
package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** A notice (NoticeDetailActivity), opened from a row of the notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest extends TasksScreens {

    /**
     * The time is not fetched: the screen shows the one passed in notice_time, as the content_time
     * check proves.
     */
    private NoticeDetailActivity open(String userId, String noticeId, String time) throws Exception {
        login(userId);
        Intent intent = new Intent(app(), NoticeDetailActivity.class).putExtra("notice_id", noticeId).putExtra("notice_time", time);
        NoticeDetailActivity activity = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.content_title);
        // An empty title means the detail has not arrived yet; waiting on it keeps later checks
        // from reading blank views.
        waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    /** Opens the title bar's menu; its rows. */
    private static ViewGroup menu(Activity activity) {
        activity.findViewById(R.id.iv_operate).performClick();
        // The popup shown by the click is the latest one, and its content view's children are the
        // menu rows, in order.
        return (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Scans the notice's receiver list for a matching receiver_id and returns that entry, or null
     * when the id is not a receiver.
     */
    private JsonObject receiver(String notice, String id) {
        for (com.google.gson.JsonElement r : server.store().find("notices", "notice_id", notice).getAsJsonArray("notice_receiver_list")) {
            if (id.equals(r.getAsJsonObject().get("receiver_id").getAsString())) return r.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void receiverReadsConfirmsAndSeesTheReceivers() throws Exception {
        NoticeDetailActivity activity = open("1001", "301", "2016-06-20 09:00");
        assertEquals("期末考试安排", ((TextView) activity.findViewById(R.id.content_title)).getText().toString());
        assertEquals("发布人：赵六    2016-06-20 09:00", ((TextView) activity.findViewById(R.id.content_time)).getText().toString());
        // The content reaches the WebView through loadDataWithBaseURL; the shadow keeps the last
        // data string, which is compared here.
        assertEquals("期末考试于下周一开始。</br>请各年级做好准备。",
                shadowOf((WebView) activity.findViewById(R.id.wb_view)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_attachment).getVisibility());
        View bar = activity.findViewById(R.id.layout_callback);
        // The receipt bar shows while this receiver has not yet confirmed; confirming hides it
        // below.
        assertEquals(View.VISIBLE, bar.getVisibility());

        // the receipt popup opens by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.button).performClick();
        waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals("回执成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString());
        // The receipt reached the server: this receiver's stored confirm_status becomes 1.
        assertEquals(1, receiver("301", "1001").get("confirm_status").getAsInt());

        // not the publisher: the receiver list only
        ViewGroup items = menu(activity);
        assertEquals(1, items.getChildCount());
        items.getChildAt(0).performClick();
        Intent toList = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecevierListActivity.class.getName(), toList.getComponent().getClassName());
        // The receiver list screen is built from the very intent the menu produced, so its extras
        // are checked as well.
        RecevierListActivity list = Robolectric.buildActivity(RecevierListActivity.class, toList).setup().get();
        StringBuilder shown = new StringBuilder();
        for (View row : rows((ListView) list.findViewById(R.id.lv_listview))) {
            shown.append(text(row, R.id.tv_receiver_name)).append(text(row, R.id.tv_receiver_state)).append(' ');
        }
        // Each row appends name, state and a space, hence the trailing space.
        assertEquals("张三已回执 李四已回执 ", shown.toString());
    }

    @Test
    public void publisherOpensAttachmentsAndAddsReceivers() throws Exception {
        NoticeDetailActivity activity = open("1001", "302", "2016-06-25 15:30");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_callback).getVisibility());
        // The attachment header counts both files in the stored notice.
        assertEquals("附件(共2个)", ((TextView) activity.findViewById(R.id.attach_count)).getText().toString());
        GridView grid = activity.findViewById(R.id.gv_attachments);
        // images first
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(server.url() + "uploads/duty.png", preview.getStringArrayExtra("extra_urls")[0]);
        assertEquals(0, preview.getIntExtra("EXTRA_POS", -1));
        // Position 1 is not an image, so a dialog with a list of actions opens instead.
        grid.performItemClick(null, 1, 1);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("下载", firstList(sheet).getAdapter().getItem(0)); // the file menu
        firstList(sheet).performItemClick(null, 0, 0);
        // The download is saved under Const.FILE_DOWN with the attachment's name, and the toast
        // names that path.
        File saved = new File(Const.FILE_DOWN, "值班表.xls");
        waitFor(() -> ("已下载到 " + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        // Only the start of the content is compared, enough to show that the served file's bytes
        // were written.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("日期\t值班人"));

        ViewGroup items = menu(activity);
        assertEquals(2, items.getChildCount());
        // Row 1, only in the publisher's menu, opens the contact picker for a result with
        // executer_type 1.
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MailListActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("executer_type", 0));
        ArrayList<ContactUserInfo> picked = new ArrayList<>();
        for (String[] p : new String[][] {{"1003", "王五"}, {"1002", "李四"}}) {
            ContactUserInfo c = new ContactUserInfo();
            c.setId(p[0]);
            c.setName(p[1]);
            picked.add(c);
        }
        // The picked contacts come back under select_contact; the screen then sends them to the
        // server.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("select_contact", picked));
        waitFor(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The stored list ends up exactly as the two picked contacts in pick order, each with
        // confirm_status 0.
        assertEquals("[{\"receiver_id\":\"1003\",\"receiver_name\":\"王五\",\"confirm_status\":0},"
                        + "{\"receiver_id\":\"1002\",\"receiver_name\":\"李四\",\"confirm_status\":0}]",
                server.store().find("notices", "notice_id", "302").get("notice_receiver_list").toString());
    }

    /**
     * Depth-first search in child order; returns the view itself if it is a ListView, or null when
     * the tree has none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
