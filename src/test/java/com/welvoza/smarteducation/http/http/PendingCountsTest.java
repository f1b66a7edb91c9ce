/*
 * Sends the pending-counts request through HttpClientUtil to a StandInServer started fresh for
 * each test. Results are gathered by an observer that records every callback. requestCounts builds
 * a host activity and issues the GET. It then pumps the main looper until either callback arrives
 * or ten seconds pass, and checks that the progress dialog is showing during the request and gone
 * afterwards. Three outcomes are covered: a seeded user gets its counts, an unknown user gets a
 * failing envelope through the success callback, and a stopped server gets ERROR_NETWORK.
 */
package com.welvoza.smarteducation.http.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The workspace's pending counts, requested as WorkSpaceFragment.getreamin does it. */
@RunWith(RobolectricTestRunner.class)
public class PendingCountsTest {
    private StandInServer server;

    /**
     * Collects callbacks in arrival order; the tests read the first finished entry as the raw
     * response body.
     */
    static class Observer implements ProtocalEngineObserver {
        final List<Object> finished = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void OnProtocalFinished(Object data) {
            finished.add(data);
        }

        @Override
        public void OnProtocalError(int type) {
            errors.add(type);
        }
    }

    static class Counts {
        /**
         * Field names match the keys in the response's data object so Parser.toDataEntity can fill
         * them.
         */
        int audit_count, report_count, task_count;
    }

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Observer requestCounts(String userId) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Observer observer = new Observer();
        HttpClientUtil engine = new HttpClientUtil(activity, ConstUtils.GET_USER_REAMIN);
        engine.setObserver(observer);
        engine.doGetParams(UrlUtils.getUrl("getuserreamin", userId));
        // The dialog is already showing when doGetParams returns, so the request completes
        // asynchronously and must be waited for.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        long deadline = System.currentTimeMillis() + 10000;
        // The loop stops at the first callback of either kind or at the deadline. Each idle() runs
        // work posted to the main thread, and the sleep gives the request time to progress between
        // idles.
        while (observer.finished.isEmpty() && observer.errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The dialog is dismissed on the error path as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return observer;
    }

    @Test
    public void countsComeBackForASeededUser() throws Exception {
        Observer observer = requestCounts("1001");

        assertEquals(Collections.emptyList(), observer.errors);
        // The finished callback delivers the body as a String.
        String body = (String) observer.finished.get(0);
        assertTrue(Parser.isSuccess(body));
        Counts counts = Parser.toDataEntity(body, Counts.class);
        assertEquals(3, counts.audit_count);
        assertEquals(2, counts.report_count);
        assertEquals(1, counts.task_count);
    }

    @Test
    public void unknownUserAndStoppedServerTakeTheErrorPaths() throws Exception {
        Observer unknown = requestCounts("9999");
        // An unknown user is not a transport error: the server answers with an envelope, so only
        // the finished callback fires.
        assertEquals(Collections.emptyList(), unknown.errors);
        String body = (String) unknown.finished.get(0);
        assertFalse(Parser.isSuccess(body));
        assertEquals("用户不存在", Parser.getMsg(body));

        // Stopping the server before the second request makes the connection fail; requestCounts
        // builds a new activity and engine for it.
        server.stop();
        Observer down = requestCounts("1001");
        // Exactly one error callback, of type ERROR_NETWORK, and no finished callback.
        assertEquals(Arrays.asList(ProtocalEngineObserver.ERROR_NETWORK), down.errors);
        assertTrue(down.finished.isEmpty());
    }
}
