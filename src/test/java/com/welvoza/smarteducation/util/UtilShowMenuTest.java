/*
 * Tests the file-attachment menu that Util.showMenu shows as a dialog, against StandInServer. The
 * PDF test seeds the server's uploads table with base64-encoded bytes under a path. It picks "打开"
 * and polls the main looper until the host starts an activity. That activity must be
 * PDFMainActivity, with a filename under Const.FILE_DOWN holding exactly the seeded bytes; the
 * viewer is then built and its title and pager checked. The missing-file test picks "下载" for a
 * path the server lacks. It expects the toast "下载失败" and no file saved under the display name.
 */
package com.welvoza.smarteducation.util;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.pdf.PDFMainActivity;
import com.welvoza.smarteducation.pdf.PDFPagerAdapter;
import com.welvoza.smarteducation.pdf.PDFViewPager;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/** A file attachment's menu: "open" downloads a PDF and shows it in PDFMainActivity; a file the server lacks is not saved. */
@RunWith(RobolectricTestRunner.class)
public class UtilShowMenuTest {
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void opensADownloadedPdf() throws Exception {
        // Only the bytes matter here: the downloaded file is compared to them byte for byte.
        byte[] pdf = "%PDF-1.4 minutes".getBytes(StandardCharsets.UTF_8);
        JsonObject upload = new JsonObject();
        upload.addProperty("path", "uploads/7.pdf");
        // The row stores the file contents base64-encoded.
        upload.addProperty("data", Base64.getEncoder().encodeToString(pdf));
        server.store().table("uploads").add(upload);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Util.showMenu(host, "会议纪要.pdf", server.url() + "uploads/7.pdf");
        open(host);

        Intent viewer = null;
        long deadline = System.currentTimeMillis() + 10000;
        while ((viewer = shadowOf(host).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(PDFMainActivity.class.getName(), viewer.getComponent().getClassName());
        String path = viewer.getStringExtra("filename");
        assertTrue(path.startsWith(Const.FILE_DOWN));
        // The saved file must match the served bytes exactly.
        assertArrayEquals(pdf, Files.readAllBytes(Paths.get(path)));

        ActivityController<PDFMainActivity> controller = Robolectric.buildActivity(PDFMainActivity.class, viewer).setup();
        PDFMainActivity activity = controller.get();
        assertEquals("会议纪要.pdf", ((TextView) activity.findViewById(R.id.tv_public_title)).getText().toString());
        assertTrue(((PDFViewPager) activity.findViewById(R.id.pdfViewPager)).getAdapter() instanceof PDFPagerAdapter);
        // Destroys the viewer built by this test.
        controller.destroy();
    }

    @Test
    public void aFileTheServerLacksIsNotSaved() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No uploads row has this path, so the download fails.
        Util.showMenu(host, "值班表2.xls", server.url() + "uploads/duty2.xls");
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // For this .xls name the first menu item is "下载", where the PDF's was "打开".
        assertEquals("下载", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file under the display name in Const.FILE_DOWN.
        assertFalse(new File(Const.FILE_DOWN, "值班表2.xls").exists());
    }

    /**
     * Asserts that the dialog's first item is "打开" before clicking it.
     */
    private static void open(Activity host) {
        android.view.View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView menu = find(decor);
        assertEquals("打开", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search of the view tree in child order; returns the first ListView found, or
     * null if there is none.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
