/*
 * Opens ContactDetailActivity2 with a contact read from the local cache that ContactsFixture
 * fills, and waits for the loading dialog to close. The first test views another user. The
 * server's newer fields replace both the shown and the cached values, and the phone menu, chat bar
 * and avatar each start the expected intent. The second test views the signed-in user's own
 * record: it saves an edited phone, then changes the avatar through the picker, the cropper and
 * the upload. Each result is passed back by hand with receiveResult. Gallery serves the picker a
 * single image under MediaStore's authority.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.activity.CropImageActivity2;
import com.welvoza.smarteducation.activity.ImagePreviewActivity;
import com.welvoza.smarteducation.activity.SelectPictureActivity;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The contact detail (ContactDetailActivity2), opened with a cached contact as "account". */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    /**
     * A new fixture per test: setUp builds it, which starts a server and refills the cache, and
     * tearDown stops that server.
     */
    private ContactsFixture fx;
    private ContactDetailActivity2 detail;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity2.class)
                .putExtra("account", fx.dao.getContactsByUserId(id));
        detail = Robolectric.buildActivity(ContactDetailActivity2.class, intent).setup().get();
        // The detail shows a dialog while it fetches the contact; waiting for it to close waits
        // for the fetch.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Each call taps the phone number to open a fresh menu, then taps the given position (0 adds a
     * contact, 1 calls, 2 texts). It returns the intent that was started.
     */
    private Intent phoneMenu(int item) {
        detail.findViewById(R.id.txt_headPhone).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, item, item);
        return shadowOf(detail).getNextStartedActivity();
    }

    /** the device's picture gallery, holding one picture */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query answers with a single row holding path. That row has one value, so it
            // fits only a projection of one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void showsTheServersProfileUpdatesTheCacheAndCallsTextsAndChats() {
        // The server's record gets values before the screen opens, so what the screen shows must
        // come from the fetch and not from the cache.
        fx.user("1002").addProperty("nick_name", "教务员");
        fx.user("1002").addProperty("mobile_phone", "13900000002");
        open("1002");
        assertEquals("李四", text(R.id.txt_headName));
        assertEquals("教务员", text(R.id.txt_headPosition));
        assertEquals("13900000002", text(R.id.txt_headPhone));
        // The fetched values are also written back into the local cache.
        assertEquals("教务员", fx.dao.getContactsByUserId("1002").getNick_name());
        assertEquals("13900000002", fx.dao.getContactsByUserId("1002").getMobile_phone());
        // another's detail: nothing that saves to the signed-in user's record
        assertEquals(View.GONE, detail.findViewById(R.id.tv_public_send).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.head_overlay).getVisibility());

        // Menu position 1 dials the number and position 2 opens a text message to it.
        assertEquals("tel:13900000002", phoneMenu(1).getData().toString());
        assertEquals("smsto:13900000002", phoneMenu(2).getData().toString());
        Intent add = phoneMenu(0);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13900000002", add.getStringExtra("phone"));

        detail.findViewById(R.id.rl_BottomLayout).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra(ChattingActivity.EXTRA_USER_ID));

        detail.findViewById(R.id.img_headImage).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertArrayEquals(new String[]{""}, preview.getStringArrayExtra("extra_urls"));
        Activity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.txt_image_index)).getText().toString());
    }

    @Test
    public void savesEditedFieldsAndChangesTheAvatarThroughPickerCropAndUpload() throws Exception {
        open("1001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.head_overlay).getVisibility());
        // On the signed-in user's own record, the save button and the avatar overlay are both
        // shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_public_send).getVisibility());
        detail.findViewById(R.id.tv_public_send).performClick();
        ((TextView) detail.findViewById(R.id.txt_headPhone)).setText("139 0000 0001");
        // The phone is changed between two taps on the send button; after the second tap, the edit
        // reaches the server.
        detail.findViewById(R.id.tv_public_send).performClick();
        // The spaces typed into the number are gone from the value the server stores.
        waitFor(() -> "13900000001".equals(fx.user("1001").get("mobile_phone").getAsString()));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 500 by 300 PNG in the cache directory gives the picker and the cropper an
            // image they can decode.
            Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        // Registering Gallery under MediaStore.AUTHORITY routes the picker's media queries to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        detail.findViewById(R.id.head_overlay).performClick();
        Intent toPicker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The avatar picker is started allowing exactly one picture.
        assertEquals(1, toPicker.getIntExtra("intent_max_num", 0));
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, toPicker).setup().get();
        ((GridView) picker.findViewById(R.id.grid_select_picture)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_public_send).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(photo.getPath(), ((List<?>) picked.getSerializableExtra("intent_selected_picture")).get(0));

        // Hands the picker's result back to the detail as the system would, after which the detail
        // starts the cropper for a result.
        shadowOf(detail).receiveResult(toPicker, Activity.RESULT_OK, picked);
        Intent toCrop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity2.class.getName(), toCrop.getComponent().getClassName());
        CropImageActivity2 crop = Robolectric.buildActivity(CropImageActivity2.class, toCrop).setup().get();
        crop.findViewById(R.id.tv_public_send).performClick();
        shadowOf(detail).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The upload completes asynchronously; the user info gets the new URL under the server's
        // uploads/ path only when it finishes.
        waitFor(() -> AppLoader.getmUserInfo().getHead_img().length() > 0);
        String url = AppLoader.getmUserInfo().getHead_img();
        assertTrue(url.startsWith(fx.server.url() + "uploads/"));
        assertEquals(url, fx.user("1001").get("head_img").getAsString());
        // The same URL lands in the user info, the server's user record and shared preferences.
        assertEquals(url, SharedPreferencesUtils.getString(detail, "head_img", ""));
    }
}
