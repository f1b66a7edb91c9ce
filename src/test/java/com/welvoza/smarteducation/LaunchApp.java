package com.welvoza.smarteducation;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.welvoza.smarteducation.activity.NavigationActivity;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (surefire skips it: the name matches no *Test pattern); AppLauncher runs it.
 * Starts the stand-in server (which points the app's server-address setting at itself), then
 * the activity named by -Dactivity (default: the launcher, ui.StartActivity), prints the visible
 * texts of each screen, and follows the activities each one starts. With -Daccount=... and
 * -Dpassword=... it taps on through the guide and signs in on the login screen;
 * -Dactivity=join:ACCESS_CODE shows a meeting of the meeting SDK instead (showMeeting).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * Caps the chain of started activities, so screens that keep starting one another, or
     * themselves, cannot loop forever.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void launch() throws Exception {
        // as on a device with animations off: an animation that restarts itself (the meeting's
        // entry animation) would otherwise keep the idling below from ever ending
        ValueAnimator.setDurationScale(0);
        String name = System.getProperty("activity", "ui.StartActivity");
        // Returns before starting a server here, because Meetings.start() starts its own.
        if (name.startsWith("join:")) {
            showMeeting(name.substring("join:".length()));
            return;
        }
        StandInServer server = StandInServer.start();
        System.out.println("== stand-in server at " + server.url());
        // Short names are relative to the app package. For example, "ui.StartActivity" becomes
        // "com.welvoza.smarteducation.ui.StartActivity".
        if (!name.startsWith("com.")) name = "com.welvoza.smarteducation." + name;
        Intent intent = new Intent().setClassName("com.welvoza.smarteducation", name);
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            System.out.println("== " + cls.getSimpleName() + " started; visible texts:");
            dump(activity.getWindow().getDecorView(), 1);
            // Runs after dump, so the screen's texts are printed as first shown, before anything
            // is typed.
            signIn(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as implicit actions, name no class to build. They
            // are printed and skipped.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("== " + cls.getSimpleName() + " sent " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * With -Daccount and -Dpassword: taps on through the guide and signs in on the login screen,
     * as a user would.
     */
    private static void signIn(Activity activity) throws InterruptedException {
        String account = System.getProperty("account", "");
        // Without -Daccount, nothing is tapped and screens are only printed.
        if (account.isEmpty()) return;
        if (activity instanceof NavigationActivity) {
            System.out.println("== tapping 立即体验");
            // No idle after this tap. The next started activity is read right away.
            activity.findViewById(R.id.btn_navigation_start).performClick();
        } else if (activity instanceof LoginActivity) {
            System.out.println("== signing in as " + account);
            ((TextView) activity.findViewById(R.id.edit_login_account)).setText(account);
            ((TextView) activity.findViewById(R.id.edit_login_password)).setText(System.getProperty("password", ""));
            // Idling after the tap lets the login's HTTP answer post back before the next started
            // activity is read.
            activity.findViewById(R.id.btn_login).performClick();
            idle();
        }
    }

    /**
     * -Dactivity=join:ACCESS_CODE: 张三 (user 1001) joins the stand-in server's conference with
     * that code through the meeting SDK (TangInterface.joinConference, VoIP), the conference's
     * seeded participants in it; prints the meeting screen and its user list.
     */
    private static void showMeeting(String pcode) {
        Meetings meetings = Meetings.start();
        System.out.println("== stand-in server at " + meetings.server.url() + ", joining " + pcode);
        MeetingActivity meeting = meetings.join(pcode, "1001", "张三");
        System.out.println("== MeetingActivity started; visible texts:");
        dump(meeting.getWindow().getDecorView(), 1);
        System.out.println("== its user list: " + Meetings.texts(meeting.findViewById(com.cydelix.tangmeeting.R.id.fragment_user_list)));
        meetings.stop();
    }

    /** Lets background work (HTTP answers, threads) post back to the main thread. */
    private static void idle() throws InterruptedException {
        // Twenty rounds of 100 ms give background work about 2 s of real time. A last pass then
        // runs what came in during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                // Indents one space per depth: depth 3 gives three spaces before the view's class
                // name.
                System.out.println(new String(new char[depth]).replace('\0', ' ') + v.getClass().getSimpleName() + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
