package com.cydelix.tangmeeting.invitation;

import static com.welvoza.smarteducation.Waiting.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.welvoza.smarteducation.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The meeting SDK pointed at the stand-in server, and the steps the invitation tests share. */
final class InviteFixture {
    /** The screens a test opened: closed at its end (the SDK keeps a stack of its screens). */
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private InviteFixture() {
    }

    /**
     * Destroys every screen still alive, then stops the server. The list is static and outlives a
     * test, so it is cleared here; otherwise the next test's stop would reach these controllers
     * again. Screens a test already destroyed are skipped.
     */
    static void stop(StandInServer server) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        controllers.clear();
        server.stop();
    }

    /** Starts a screen as the system does for intent. */
    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume to visible. The controller is
        // kept so stop can destroy it at the test's end.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Starts the server and learns the signed-in account the way a join does (the call string's
     * ums_user_id and confscalePSTN, parsed by CmdlineBean). The SDK's database outlives a test:
     * tests that save invitation records use an account of their own.
     */
    static StandInServer start(String umsUserId, String confscalePSTN) {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.init(app);
        signIn(umsUserId, confscalePSTN);
        return server;
    }

    /** more: further call-string keys and values (puid, auv, ...). */
    static void signIn(String umsUserId, String confscalePSTN, String... more) {
        // the selection and the departments' members are kept for the process: start afresh
        ContactCollection.getInstance().clearContracts();
        // EventBus hands a sticky event to every later subscriber, so one left by an earlier test
        // would reach this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        DaoInvitationDepartment.getInstance().clearData();
        Map<String, String> call = new HashMap<>();
        call.put("ums_user_id", umsUserId);
        call.put("confscalePSTN", confscalePSTN);
        // more is read in pairs, a key at each even index and its value after it. An odd count
        // throws on the last key. A repeated key, including ums_user_id, overrides the earlier
        // value.
        for (int i = 0; i < more.length; i += 2) call.put(more[i], more[i + 1]);
        CmdlineBean.updateCmdLine(call, new ConferenceReq(umsUserId, "", "1234"));
    }

    /** Opens the activity the parent started for a result, as the system would. */
    static <T extends Activity> T open(Activity parent, Class<T> cls) {
        // Peek leaves the request queued; returnResult later takes it with getNext, so open must
        // come before returnResult.
        ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
        assertTrue("nothing started", next != null && next.intent.getComponent().getClassName().equals(cls.getName()));
        return build(cls, next.intent);
    }

    /** Hands the finished child's result back to the parent that started it. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Takes the request that open only peeked at.
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        // The request code is found from the started intent, so the parent's onActivityResult sees
        // the code it asked with and what the child passed to setResult.
        shadowOf(parent).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list row (laid out) whose text views hold the given text. */
    static View row(ViewGroup list, String text) {
        // Without a measure and layout pass an adapter-backed list has no child rows. The fixed
        // 1080x4000 size means only rows that fit within 4000 pixels are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean holds(View v, String text) {
        // contentEquals compares characters, so styled text still matches. isShown needs the view
        // and all its ancestors visible, so a hidden label never counts.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The phone's address book as a test sets it (name, number, ...), readable by the app. */
    static void phoneBook(String... nameNumber) {
        // The provider reads this static field on each query, so it must be set before the app
        // queries. It holds name, number pairs; an odd count throws on the last name.
        PhoneBook.rows = nameNumber;
        // Registered under the contacts authority, so the app's ContactsContract queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Stands in for the device's contacts provider: the phone numbers of the address book. */
    public static class PhoneBook extends ContentProvider {
        static String[] rows = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row is filled by position as (index, name, number), so the caller's projection
            // must have exactly three columns in that order; MatrixCursor throws on any other
            // count. For example, phoneBook("A", "1", "B", "2") gives the rows (0, A, 1) and (2,
            // B, 2).
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i += 2) {
                cursor.addRow(new Object[]{i, rows[i], rows[i + 1]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
