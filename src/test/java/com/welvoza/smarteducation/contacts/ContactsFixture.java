/*
 * Prepares the contacts tests. It starts the server and signs in user 1001 from its users table.
 * It then fills the local SQLite cache with the server's organisations and users, each wrapped in
 * a "data" object as the beans expect. It copies the cached data into AppLoader's static fields,
 * initialises the IM kit and logs it in, then idles. Each new instance repeats all of this, so
 * each test gets fresh tables and a freshly filled cache.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.idle;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The contacts area's set-up: the stand-in server; user 1001 signed in (AppLoader and the IM kit);
 * the local cache filled with the server's organisations and users, as IMInitClass fills it.
 */
final class ContactsFixture {
    /**
     * Field initialisers run before the constructor body, so the server and the DAO exist when the
     * constructor uses them.
     */
    final StandInServer server = StandInServer.start();
    final MySQLiteDAO dao = new MySQLiteDAO(RuntimeEnvironment.getApplication());

    ContactsFixture() {
        Gson gson = new Gson();
        AppLoader.mUserInfo = gson.fromJson(user("1001"), UserInfo.class);
        JsonObject orgs = new JsonObject();
        orgs.add("data", gson.toJsonTree(server.store().table("organizations")));
        dao.insertOrganizeData(gson.fromJson(orgs, OrganizeSqlBean.class));
        JsonArray contacts = new JsonArray();
        for (JsonObject u : server.store().table("users")) {
            // Each user is deep-copied and given the id, name and avatar keys the contacts bean
            // reads, copied from user_id, true_name and head_img, leaving the server's rows
            // unchanged.
            JsonObject c = u.deepCopy();
            c.add("id", u.get("user_id"));
            c.add("name", u.get("true_name"));
            c.add("avatar", u.get("head_img"));
            contacts.add(c);
        }
        JsonObject book = new JsonObject();
        book.add("data", contacts);
        dao.insertContactsData(gson.fromJson(book, ContactsSqlBean.class));
        // as StartActivity loads them at start
        AppLoader.orgBean = dao.getOrganizeAllData();
        AppLoader.contactBean = dao.getContacts();
        // The kit is initialised for 1001 before its login service is used; the login callbacks
        // ignore the outcome.
        LoginSampleHelper.getInstance().initIMKit("1001", LoginSampleHelper.APP_KEY);
        kit().getLoginService().login("123456", new IWxCallback() {
            public void onSuccess(Object... result) {
            }

            public void onError(int code, String info) {
            }

            public void onProgress(int progress) {
            }
        });
        // Runs pending work so that the login has been processed before any test starts.
        idle();
    }

    /** Confirms (or cancels) the latest PopupWindowUtil confirm popup. */
    static void answerPopup(boolean confirm) {
        // Takes the latest popup from the application's shadow, taps its sure or cancel view, then
        // idles so the click's effects run.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(confirm ? R.id.txt_popup_sure : R.id.txt_popup_cancel).performClick();
        idle();
    }

    JsonObject user(String id) {
        return server.store().find("users", "user_id", id);
    }

    static YWIMKit kit() {
        return LoginSampleHelper.getInstance().getIMKit();
    }

}
