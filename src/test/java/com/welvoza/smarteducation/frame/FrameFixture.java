package com.welvoza.smarteducation.frame;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.ui.LoginActivity;

import org.robolectric.Robolectric;

/** The frame tests' helpers: the started screen, signing in on the login screen. */
final class FrameFixture {
    private FrameFixture() {
    }

    /** The next activity the activity starts, waiting for it. */
    static Intent started(Activity activity) {
        // The one-element array lets the lambda keep the intent it found. The shadow hands each
        // started intent out once, so it must not be read a second time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static LoginActivity typeLogin(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.edit_login_account)).setText(account);
        ((TextView) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in on the login screen and opens the main screen it starts. */
    static IndexFragment signIn(String account, String password) {
        // The login answer arrives asynchronously, so started() polls instead of reading the next
        // started activity straight away.
        LoginActivity login = typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, password);
        Intent main = started(login);
        assertEquals(IndexFragment.class.getName(), main.getComponent().getClassName());
        IndexFragment index = Robolectric.buildActivity(IndexFragment.class, main).setup().get();
        idle();
        return index;
    }
}
