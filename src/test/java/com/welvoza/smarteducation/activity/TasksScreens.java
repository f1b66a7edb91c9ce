package com.welvoza.smarteducation.activity;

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

/** The stand-in server and a signed-in user, for the workspace's screen tests (tasks, reports, notices). */
abstract class TasksScreens {
    /**
     * A new server for every test, so one test's writes never reach the next.
     */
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
        // There is no login screen here: the static user info is filled straight from the server's
        // users table and stays until the next login.
        AppLoader.mUserInfo = new Gson().fromJson(server.store().find("users", "user_id", userId), UserInfo.class);
    }

    /** The data row views of a list with a header at position 0 (laid out as the list shows them). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Header and footer views are not data rows: 6 adapter items with one header and one
        // footer give 4 rows.
        int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // A null convertView makes each row a fresh view. Adapter positions are offset by the
        // header count.
        for (int i = 0; i < count; i++) rows.add(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's data row at index (position index + 1: the header is at 0). */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        // Position and id are both the header-inclusive adapter position, which is what
        // performItemClick expects.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
