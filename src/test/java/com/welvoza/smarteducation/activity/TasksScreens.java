package com.welvoza.smarteducation.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in server, a signed-in user and waiting for HTTP answers, for the tasks area's screen tests. */
abstract class TasksScreens {
    StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void login(String userId) {
        AppLoader.mUserInfo = new Gson().fromJson(server.store().find("users", "user_id", userId), UserInfo.class);
    }

    /** Idles the main looper until the condition holds (answers arrive from a background thread). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The data row views of a list with a header at position 0 (laid out as the list shows them). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) rows.add(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's data row at index (position index + 1: the header is at 0). */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
