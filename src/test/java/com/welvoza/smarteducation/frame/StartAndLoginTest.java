/*
 * Covers StartActivity's upgrade check and routing, the NavigationActivity guide, LoginActivity,
 * and the local cache filled after signing in, each against a fresh server. next() builds the
 * launcher and returns the class of the screen it starts. Changes to the server's apps row or to
 * SharedPreferences between calls therefore steer which route it takes. The first test is one
 * sequence in which each step depends on state left by the earlier ones: the first-run flag, the
 * stored profile, the cached organisations and contacts, and finally the stopped server.
 */
package com.welvoza.smarteducation.frame;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.welvoza.smarteducation.frame.FrameFixture.signIn;
import static com.welvoza.smarteducation.frame.FrameFixture.started;
import static com.welvoza.smarteducation.frame.FrameFixture.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.NavigationActivity;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.ui.LoginActivity;
import com.welvoza.smarteducation.ui.StartActivity;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher (upgrade check and route), the guide, the login screen and the cache it fills. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private StandInServer server;
    /**
     * The Robolectric application, used for the SharedPreferences and DAO calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher and returns the class of the screen it goes on to. */
    private String next() {
        // Uses started(), which waits, because the route is chosen only after an asynchronous
        // check.
        return started(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName();
    }

    /** True while a cache refresh runs: its HTTP request, or the thread writing the answer into the cache. */
    private static boolean refreshing() {
        // Looks through the live stack of every thread for a frame whose class name starts with
        // IMInitClass or xUtils' HttpUtils. A match on any thread counts as a refresh still
        // running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.welvoza.smarteducation.util.IMInitClass")
                        || frame.getClassName().startsWith("com.lidroid.xutils.HttpUtils")) return true;
            }
        }
        return false;
    }

    private static String imUser() {
        return LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId();
    }

    @Test
    public void upgradeDialogThenGuideLoginScreenOrStraightInWithTheCachedProfile() {
        JsonObject version = server.store().table("apps").get(0);
        // With build_ver 2 the launcher shows an upgrade dialog and starts nothing until the
        // dialog is answered.
        version.addProperty("build_ver", 2);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Cancelling carries on with the normal route, which on a first run leads to the guide.
        dialog.findViewById(R.id.txt_update_hint_cancel).performClick();
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(start.isFinishing());

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, guide).setup().get();
        navigation.findViewById(R.id.btn_navigation_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        // Finishing the guide stores "1" under "time" in the IsFirstTime preferences, so later
        // starts skip the guide.
        assertEquals("1", app.getSharedPreferences("IsFirstTime", 0).getString("time", ""));

        // With build_ver back at 1 there is no dialog, and with no stored login the launcher goes
        // to the login screen.
        version.addProperty("build_ver", 1);
        assertEquals(LoginActivity.class.getName(), next());

        signIn("zhangsan", "zs2016");
        // Clearing the in-memory user makes the next start rebuild it from the stored profile, and
        // the fields of that rebuilt profile are checked next.
        AppLoader.mUserInfo = null;
        assertEquals(IndexFragment.class.getName(), next());
        UserInfo cached = AppLoader.getmUserInfo();
        assertEquals("1001 zhangsan 张三 13800000001 1 1 1 2", cached.getUser_id() + " " + cached.getLogin_id() + " "
                + cached.getTrue_name() + " " + cached.getMobile_phone() + " " + cached.getSex() + " "
                + cached.getStatus() + " " + cached.getUser_type() + " " + cached.getPermissions());
        // The cached start also signs into IM, which completes asynchronously.
        waitFor(() -> "1001".equals(imUser()));

        // the server unreachable: goes on as without an upgrade, with the cached organisations and contacts
        waitFor(() -> new MySQLiteDAO(app).getContacts().size() == 4);
        // The wait for 4 contacts ensures the cache is full before the server is stopped.
        server.stop();
        // the refresh that the cached start's IM login began must end before the next start reads the cache
        waitFor(() -> !refreshing());
        waitFor(() -> !refreshing());
        // Emptying the in-memory lists proves that the next start refills them from the SQLite
        // cache.
        AppLoader.orgBean = new ArrayList<>();
        AppLoader.contactBean = new ArrayList<>();
        assertEquals(IndexFragment.class.getName(), next());
        // These are the 3 organisations and 4 contacts that were cached before the server stopped.
        waitFor(() -> AppLoader.orgBean.size() == 3 && AppLoader.contactBean.size() == 4);
        // a login older than 3 days
        SharedPreferencesUtils.saveLong(app, "create_time", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        assertEquals(LoginActivity.class.getName(), next());
        // the stored password "12345" wipes the cached profile
        SharedPreferencesUtils.saveLong(app, "create_time", System.currentTimeMillis());
        SharedPreferencesUtils.saveString(app, "login_pwd", "12345");
        assertEquals(LoginActivity.class.getName(), next());
        // The emptied user_id shows the profile was wiped, not just skipped.
        assertEquals("", SharedPreferencesUtils.getString(app, "user_id", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageTheRightOneStoresTheProfileAndOpensTheMainScreen() {
        // The "account" extra fills in the account field when the screen opens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("account", "zhangsan")).setup().get();
        assertEquals("zhangsan", ((TextView) login.findViewById(R.id.edit_login_account)).getText().toString());
        typeLogin(login, "zhangsan", "zs2015");
        // The wrong-password message comes from the server's answer and shows up asynchronously,
        // and no screen is started.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        typeLogin(login, "zhangsan", "zs2016");
        assertEquals(IndexFragment.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1001", imUser());
        assertEquals("张三", AppLoader.getmUserInfo().getTrue_name());
        // user_id and login_pwd are stored as strings, and statues, permissions and user_type as
        // integers. They are joined so that one comparison covers all five.
        assertEquals("1001 zs2016 1 2 1", SharedPreferencesUtils.getString(app, "user_id", "") + " "
                + SharedPreferencesUtils.getString(app, "login_pwd", "") + " "
                + SharedPreferencesUtils.getInteger(app, "statues", 0) + " "
                + SharedPreferencesUtils.getInteger(app, "permissions", 0) + " "
                + SharedPreferencesUtils.getInteger(app, "user_type", 0));
        // create_time must be within the last 60 seconds; the launcher's 3-day rule reads this
        // value.
        assertTrue(System.currentTimeMillis() - SharedPreferencesUtils.getLong(app, "create_time", 0) < 60000);
    }

    @Test
    public void imLoginFillsTheLocalCacheOfOrganisationsAndContacts() {
        MySQLiteDAO dao = new MySQLiteDAO(app);
        // The contact cache starts empty in a fresh test.
        assertEquals(0, dao.getContacts().size());
        signIn("lisi", "ls2016");
        // Signing in fills the DAO and AppLoader's lists in the background, with 4 contacts and 3
        // organisations from this server's data.
        waitFor(() -> dao.getContacts().size() == 4 && dao.getOrganizeAllData().size() == 3);
        // The cached contact carries its organisation's name as well as its own fields.
        assertEquals("王五 信息中心 13800000003", dao.getContactsByUserId("1003").getName() + " "
                + dao.getContactsByUserId("1003").getOrg_name() + " " + dao.getContactsByUserId("1003").getMobile_phone());
        assertEquals(4, AppLoader.contactBean.size());
        assertEquals(3, AppLoader.orgBean.size());
        // Idles the main looper so work posted during the test runs before it ends.
        idle();
    }
}
