package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Launching a meeting: times, participants, attachments, then uploads and addmeeting. */
@RunWith(RobolectricTestRunner.class)
public class LaunchMeetingActivityTest {
    private StandInServer server;
    private LaunchMeetingActivity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh server and store, and tearDown stops it.
        server = StandInServer.start();
        UserInfo user = new UserInfo();
        user.setUser_id("1001");
        user.setTrue_name("张三");
        // The user must be set before the activity is built; the creator id 1001 asserted on the
        // meeting comes from here.
        AppLoader.mUserInfo = user;
        activity = Robolectric.buildActivity(LaunchMeetingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ContactUserInfo contact(String id, String name) {
        ContactUserInfo c = new ContactUserInfo();
        c.setId(id);
        c.setName(name);
        return c;
    }

    /**
     * Moves the year forward in the time popup and confirms it. Giving the end time more years
     * than the start keeps begin before end.
     */
    private void pickTime(int viewId, int yearsLater) {
        activity.findViewById(viewId).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker year = window.getContentView().findViewById(R.id.np_year);
        year.setValue(year.getValue() + yearsLater);
        window.getContentView().findViewById(R.id.tv_date_confirm).performClick();
        assertFalse(window.isShowing());
    }

    private void tapAddAttachment(int option) {
        GridView grid = activity.findViewById(R.id.attach_grid);
        // The "add" tile is the grid's last cell, after any attachments already picked.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Option 0 of the dialog's list opens the picture picker and option 1 the file list.
        findList(menu.getWindow().getDecorView()).performItemClick(null, option, option);
    }

    /**
     * Depth-first search of a view tree for its first ListView; returns null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void launchesAMeetingWithParticipantsAndAttachments() throws Exception {
        // Real files on external storage give the pickers real paths, so upload has bytes to send.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File picture = new File(dir, "whiteboard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File agenda = new File(dir, "agenda.pdf");
        try (FileOutputStream out = new FileOutputStream(agenda)) {
            out.write("%PDF-1.4 agenda".getBytes("UTF-8"));
        }

        ((EditText) activity.findViewById(R.id.et_launchmeeting_theme)).setText("期末工作会");
        ((EditText) activity.findViewById(R.id.et_launchmeeting_meeting_content)).setText("总结本学期工作");
        pickTime(R.id.tv_starttime, 1);
        pickTime(R.id.tv_endtime, 2);
        String begin = ((TextView) activity.findViewById(R.id.tv_starttime)).getText().toString();
        String end = ((TextView) activity.findViewById(R.id.tv_endtime)).getText().toString();
        // The "yyyy-MM-dd HH:mm" format sorts as text in time order, so compareTo checks begin <
        // end.
        assertTrue(begin.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") && begin.compareTo(end) < 0);

        // participants from the contact picker, one deleted again in the grid
        GridView senders = activity.findViewById(R.id.sender_gridview);
        // Position 0 of the participant grid opens the contact picker.
        senders.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MailListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("executer_type", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_contact",
                new ArrayList<>(Arrays.asList(contact("1002", "李四"), contact("1003", "王五")))));
        // Two picked contacts plus the tile at position 0; deleting position 2 removes 王五 and
        // leaves only 1002.
        assertEquals(3, senders.getAdapter().getCount());
        senders.getAdapter().getView(2, null, senders).findViewById(R.id.delete).performClick();
        assertEquals(2, senders.getAdapter().getCount());

        // a picture from the picture picker, a file from the file picker (picked twice)
        tapAddAttachment(0);
        Intent pictures = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(10, pictures.getIntExtra("intent_max_num", 0));
        shadowOf(activity).receiveResult(pictures, Activity.RESULT_OK, new Intent()
                .putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // The same file is picked twice. The second pick only shows a toast, so the grid holds the
        // picture, the file and the add tile: 3.
        for (int i = 0; i < 2; i++) {
            tapAddAttachment(1);
            AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(files).clickOnItem(0);
        }
        assertEquals("已选择该文件", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((GridView) activity.findViewById(R.id.attach_grid)).getAdapter().getCount());

        send();
        // Uploads and addmeeting run asynchronously, and the screen finishes only after the server
        // accepts.
        waitFor(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2 + 2, server.store().table("uploads").size()); // the seed holds the notice attachments
        JsonObject meeting = server.store().table("meetings").get(0);
        assertEquals("期末工作会", meeting.get("name").getAsString());
        assertEquals("1001", meeting.get("created_id").getAsString());
        assertEquals(begin, meeting.get("begin_time").getAsString());
        JsonArray users = meeting.getAsJsonArray("meet_user_list");
        assertEquals(1, users.size());
        assertEquals("1002", users.get(0).getAsJsonObject().get("user_id").getAsString());
        JsonArray attachments = meeting.getAsJsonArray("attachment_list");
        // Attachments keep the order picked, picture first, so index 1 is the PDF.
        assertEquals(2, attachments.size());
        assertEquals("agenda.pdf", attachments.get(1).getAsJsonObject().get("attach_name").getAsString());
        assertTrue(attachments.get(1).getAsJsonObject().get("attach_url").getAsString().startsWith(server.url()));
    }

    /**
     * Taps "complete", then confirms in the popup that follows.
     */
    private void send() {
        activity.findViewById(R.id.tv_new_compelete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void sendingAgainAfterARefusalUploadsTheAttachmentOnce() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "seat.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((EditText) activity.findViewById(R.id.et_launchmeeting_theme)).setText("座位安排");
        ((EditText) activity.findViewById(R.id.et_launchmeeting_meeting_content)).setText("新学期座位");
        pickTime(R.id.tv_starttime, 1);
        pickTime(R.id.tv_endtime, 2);
        GridView senders = activity.findViewById(R.id.sender_gridview);
        senders.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_contact",
                new ArrayList<>(Arrays.asList(contact("1002", "李四"), contact("1099", "钱九")))));
        tapAddAttachment(0);
        Intent pictures = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pictures, Activity.RESULT_OK, new Intent()
                .putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(picture.getPath()))));

        // the server does not know 钱九; without him, sent again
        send();
        // The store has no user 1099, so addmeeting is refused with this toast and the screen
        // stays open.
        waitFor(() -> "参会人不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Position 2 holds 钱九, the second contact picked.
        senders.getAdapter().getView(2, null, senders).findViewById(R.id.delete).performClick();
        send();
        waitFor(() -> activity.isFinishing());
        // The picture uploaded on the refused send is not sent again, so the meeting has one
        // attachment, not two.
        assertEquals(1, server.store().table("meetings").get(0).getAsJsonArray("attachment_list").size());
    }

    @Test
    public void attachmentLimitAndLeavingUnsaved() {
        ArrayList<String> nine = new ArrayList<>();
        // These paths need not exist; only their count matters for the limit.
        for (int i = 0; i < 9; i++) nine.add("/sdcard/p" + i + ".jpg");
        tapAddAttachment(0);
        Intent pictures = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pictures, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", nine));
        // nine chosen: one more may be added
        tapAddAttachment(0);
        Intent more = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's maximum is 10 minus the 9 already chosen.
        assertEquals(1, more.getIntExtra("intent_max_num", 0));
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, new Intent()
                .putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList("/sdcard/p9.jpg"))));
        GridView grid = activity.findViewById(R.id.attach_grid);
        // With 10 attachments the add tile sits at position 10, and tapping it only shows the
        // limit toast.
        grid.performItemClick(null, 10, 10);
        assertEquals("最多只能选择10个附件", ShadowToast.getTextOfLatestToast());

        // back with a theme typed in asks first and stays
        ((EditText) activity.findViewById(R.id.et_launchmeeting_theme)).setText("期末工作会");
        // Back is sent as a down and up pair. With a theme typed, a confirm popup shows and the
        // screen does not finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());
    }
}
