/*
 * Exercises MyFragment inside IndexFragment; setUp signs in and opens the My tab before each test.
 * The tests click its header, rows and buttons and check the activities they start and the
 * CustomDialog windows they show. They also check what changes afterwards in the server store,
 * SharedPreferences, AppLoader's cached user info and the static SystemContent.UNREAD_NOTICE.
 * Results that depend on the server are awaited with waitFor. tearDown resets the unread counter
 * and stops the server.
 */
package com.welvoza.smarteducation.frame;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.welvoza.smarteducation.frame.FrameFixture.signIn;
import static com.welvoza.smarteducation.frame.FrameFixture.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ChangePasswordActivity;
import com.welvoza.smarteducation.activity.ChangeUserInfoActivity;
import com.welvoza.smarteducation.activity.CropImageActivity2;
import com.welvoza.smarteducation.activity.MailListActivity;
import com.welvoza.smarteducation.activity.SelectPictureActivity;
import com.welvoza.smarteducation.activity.SignatureSettingActivity;
import com.welvoza.smarteducation.activity.SuggestionsActivity;
import com.welvoza.smarteducation.activity.SystemSettingActivity;
import com.welvoza.smarteducation.chat.ChatRobotActivity;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.ui.LoginActivity;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.SystemContent;
import com.welvoza.smarteducation.widget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The My tab (MyFragment) in the main screen: header, links, clear notices, update, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private StandInServer server;
    private IndexFragment index;

    /**
     * Each test gets its own server and a fresh sign-in, with the My tab already showing.
     */
    @Before
    public void setUp() {
        server = StandInServer.start();
        index = signIn("zhangsan", "zs2016");
        index.findViewById(R.id.miv_fragment_mine).performClick();
        idle();
    }

    @After
    public void tearDown() {
        SystemContent.UNREAD_NOTICE = 0;
        server.stop();
    }

    /**
     * Works both on the tab's view tree and on a dialog's decor view.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the newest dialog is of the given type and is showing, because update dialogs
     * appear only after the server answers.
     */
    private Dialog shownDialog(Class<?> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerAndLinksOpenTheirScreens() {
        View tab = index.findViewById(R.id.fl_content_frame);
        // Joins name, phone, version name and app name with spaces, so one comparison covers all
        // four fields.
        assertEquals("张三 13800000001 V1.0 关于智慧教育", text(tab, R.id.user_name) + " " + text(tab, R.id.phone) + " "
                + text(tab, R.id.verison_name) + " " + text(tab, R.id.my_app_name));
        // rows, screens and titles are parallel arrays: row i must start screens[i], whose title
        // bar must read titles[i]. The contact-list entry has a null title, so that screen is
        // checked only by its class and is not built.
        int[] rows = {R.id.ll_personinfo, R.id.ll_contact, R.id.ll_msg_robot, R.id.ll_sign, R.id.ll_password,
                R.id.ll_setting, R.id.ll_suggestions};
        Class<?>[] screens = {ChangeUserInfoActivity.class, MailListActivity.class, ChatRobotActivity.class,
                SignatureSettingActivity.class, ChangePasswordActivity.class, SystemSettingActivity.class,
                SuggestionsActivity.class};
        String[] titles = {"编辑个人资料", null, "聊天机器人", "签名设置", "修改密码", "系统设置", "意见反馈"};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // Taking the next started activity removes it from the record, so each pass sees only
            // the intent its own click started.
            Intent intent = shadowOf(index).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (titles[i] != null) {
                @SuppressWarnings("unchecked")
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
                assertEquals(titles[i], text(screen.getWindow().getDecorView(), R.id.tv_public_title));
            }
        }
    }

    @Test
    public void clearNoticesAfterConfirming() {
        // Set to 2 so a cancel, which leaves it at 2, can be told apart from a confirm, which sets
        // it to 0.
        SystemContent.UNREAD_NOTICE = 2;
        index.findViewById(R.id.delete_tongzhee).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清空通知消息吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        // The negative button only dismisses the dialog and leaves the counter alone.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, SystemContent.UNREAD_NOTICE);
        index.findViewById(R.id.delete_tongzhee).performClick();
        // The second click shows a new dialog. Confirming it clears the counter and shows the
        // toast without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(0, SystemContent.UNREAD_NOTICE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateShowsTheDialogByUpgradeTypeThenDownloadsAndInstalls() throws Exception {
        index.findViewById(R.id.ll_about).performClick();
        // While the server's apps row is unchanged, the check reports that the app is up to date.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Editing the first apps row in place changes what the next check reads. With build_ver 2,
        // the update dialog appears and shows the summary as its message.
        JsonObject version = server.store().table("apps").get(0);
        version.addProperty("build_ver", 2);
        version.addProperty("ver", "1.1");
        version.addProperty("summary", "修复已知问题");
        version.addProperty("url", "files/smarteducation-1.1.apk");
        index.findViewById(R.id.ll_about).performClick();
        View optional = shownDialog(CustomDialog.class).getWindow().getDecorView();
        assertEquals("发现新版本 修复已知问题 立即更新 以后再说", text(optional, R.id.dialog_title) + " "
                + text(optional, R.id.dialog_message) + " " + text(optional, R.id.dialog_positive) + " "
                + text(optional, R.id.dialog_negative));
        optional.findViewById(R.id.dialog_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // upgrade_type 2 hides the negative button and relabels the positive one, so the update
        // cannot be put off.
        version.addProperty("upgrade_type", 2);
        index.findViewById(R.id.ll_about).performClick();
        Dialog newApp = shownDialog(CustomDialog.class);
        assertEquals(View.GONE, newApp.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals("下载新版本", text(newApp.getWindow().getDecorView(), R.id.dialog_positive));
        newApp.findViewById(R.id.dialog_positive).performClick();
        // The file at the intent's data path already holds the served content, which shows the
        // download finished before the install view was started.
        Intent install = started(index);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("package smarteducation 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void changeAvatarFromTheProfileScreenUploadsAndSavesIt() throws Exception {
        // Writes a real 400x200 PNG so the picker's result points at a file that exists.
        File photo = new File(index.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        index.findViewById(R.id.ll_personinfo).performClick();
        ChangeUserInfoActivity edit = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.ll_change_head).performClick();
        // Changing the avatar makes two calls for a result: first the picture picker, then the
        // crop screen. Each result is delivered with receiveResult, in that order.
        Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker's result is a one-element list of paths under "intent_selected_picture".
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent toCrop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity2.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(photo.getPath(), toCrop.getStringExtra("image_url"));
        shadowOf(edit).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra("image_url", photo.getPath()));
        // The crop result finishes the edit screen at once, while the upload completes afterwards,
        // so the next line waits for it.
        assertTrue(edit.isFinishing());

        waitFor(() -> SharedPreferencesUtils.getString(index, "head_img", "").length() > 0);
        String url = SharedPreferencesUtils.getString(index, "head_img", "");
        // The uploaded URL starts with the server's base URL plus "uploads/". The same URL must
        // appear in preferences, in the server's user row and in AppLoader's cached profile.
        assertTrue(url.startsWith(server.url() + "uploads/"));
        assertEquals(url, server.store().find("users", "user_id", "1001").get("head_img").getAsString());
        assertEquals(url, AppLoader.getmUserInfo().getHead_img());
    }

    @Test
    public void logOutSignsOutOfImClearsTheProfileAndReturnsToTheLoginScreen() {
        index.findViewById(R.id.tv_quit).performClick();
        // Logging out asks for confirmation first, and the dialog's message is checked before it
        // is accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_positive).performClick();
        // After confirmation, the login screen receives the account as an extra, while the IM
        // session, the stored user_id and the cached profile are all cleared.
        Intent login = started(index);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("zhangsan", login.getStringExtra("account"));
        assertNull(LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());
        assertEquals("", SharedPreferencesUtils.getString(index, "user_id", ""));
        assertNull(AppLoader.getmUserInfo());
        assertTrue(index.isFinishing());
    }
}
