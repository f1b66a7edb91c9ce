/*
 * Checks three utility entry points on TangInterface against the fake server and engine of the
 * Meetings fixture. The first sends the SDK log folder as a bug report. The second points the
 * engine at a log directory. The third switches the server environment and the UI language. Each
 * test starts its own fixture and stops it afterwards.
 */
package com.cydelix.sdk;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.google.gson.JsonObject;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The SDK's utility calls on TangInterface: log upload, environment, language. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilitiesTest {
    private Meetings m;

    @Before
    public void setUp() {
        m = Meetings.start();
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void uploadLogsSendsTheLogFolderZipped() throws IOException {
        // The upload reads the "log" folder under the path given to setLogPath. So the file is
        // written there, and the path is passed with a trailing separator.
        File dir = new File(m.app.getFilesDir(), "meetinglogs");
        File logs = new File(dir, "log");
        assertTrue(logs.mkdirs());
        Files.write(new File(logs, "gnet_sdk.log").toPath(), "joined 81001".getBytes(StandardCharsets.UTF_8));
        TangInterface.setLogPath(m.host, dir.getAbsolutePath() + File.separator);

        List<BaseResp<String>> results = new ArrayList<>();
        TangInterface.uploadLogs("1001", "入会后听不到声音", results::add);
        // The upload answers through the callback asynchronously, so the test waits until the
        // first result arrives.
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).getResult());
        JsonObject report = m.server.store().table("bug_reports").get(0);
        assertEquals("1001", report.get("user_id").getAsString());
        // The server gets the user's text followed by two spaces, the client type and the SDK
        // version.
        assertTrue(report.get("description").getAsString().startsWith("入会后听不到声音  clientType:Android  SDKVersion:3.3.166"));
        assertEquals("[\"gnet_sdk.log\"]", report.get("files").toString());

        // without a user id nothing is sent
        TangInterface.uploadLogs("", "x", results::add);
        // An empty user id is rejected before any request is made. The second result is read at
        // once without waiting, and no second report row appears.
        assertFalse(results.get(1).getResult());
        assertEquals("userId must input", results.get(1).getErrorMessage());
        assertEquals(1, m.server.store().table("bug_reports").size());
    }

    @Test
    public void aLogPathSetFirstIsWhereTheEngineLogs() {
        // Clearing the stored app context makes setLogPath act as it does before the SDK starts,
        // when it hands the path to the engine's config.
        Meetings.forget(TangSdkApp.class, "sAppContext"); // the SDK not yet started in this process
        String dir = new File(m.app.getFilesDir(), "meetinglogs").getAbsolutePath() + File.separator;
        TangInterface.setLogPath(m.host, dir);

        CGNetTangVariant path = new CGNetTangVariant();
        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig("GNetTangConfig_SetAppLogPath", path);
        // For a path ending in .../meetinglogs/, the engine is told .../meetinglogs/log.
        assertEquals(dir + "log", path.getPUtf8Val());
    }

    @Test
    public void environmentAndLanguageSettings() {
        // Each environment stores its REST base URL under key_base_url in shared preferences, and
        // the last call wins.
        TangInterface.initEnvironment(TangInterface.Environment.BETA);
        assertEquals("https://api-beta.example/rest/", SharedUtils.get(m.app, "key_base_url", ""));
        TangInterface.initEnvironment(TangInterface.Environment.OFFLINE);
        assertEquals("https://api-test.example/rest/", SharedUtils.get(m.app, "key_base_url", ""));
        TangInterface.initEnvironment(TangInterface.Environment.ONLINE);
        assertEquals("https://api-prod.example/rest/", SharedUtils.get(m.app, "key_base_url", ""));

        // The chosen language becomes the first locale of the app's resources.
        TangInterface.initLanguage(m.host, TangInterface.Language.ENGLISH);
        assertEquals("en", m.app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TangInterface.initLanguage(m.host, TangInterface.Language.CHINESE);
        assertEquals("zh", m.app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
