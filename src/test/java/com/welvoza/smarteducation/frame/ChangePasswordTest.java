/*
 * Drives ChangePasswordActivity through both of its routes in: from the My tab after signing in,
 * and from the login screen's forgotten-password link. Each test builds the screen from the intent
 * its launcher recorded and requests an SMS code. It then reads that code back from the server's
 * sms_codes table and submits the form through a helper that clears earlier toasts. The users
 * table in the server's store confirms that the new password was saved.
 */
package com.welvoza.smarteducation.frame;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.Waiting.waitFor;
import static com.welvoza.smarteducation.frame.FrameFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ChangePasswordActivity;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Changing the password from the My tab and recovering it from the login screen (ChangePasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own store.
     */
    private StandInServer server;
    private ChangePasswordActivity screen;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Building from the captured intent passes along whatever extras the caller put in it, and
     * setup brings the activity to the resumed state.
     */
    private void open(Intent intent) {
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Resetting toasts before the click means a later check cannot match a toast left by an
     * earlier submission.
     */
    private void submit(String code, String password1, String password2) {
        view(R.id.verifycode).setText(code);
        view(R.id.newpassword1).setText(password1);
        view(R.id.newpassword2).setText(password2);
        ShadowToast.reset();
        view(R.id.tv_public_send).performClick();
    }

    /**
     * Polls until the toast appears, because toasts that depend on the server's answer show up
     * some time after the click.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks the send button and waits for the success toast. It then returns the code the server
     * stored for this phone and sms_type, or throws if no row matches. Type "13" is used from the
     * My tab and "11" from the login screen.
     */
    private String requestCode(String phone, String type) {
        view(R.id.button).performClick();
        toast("验证码获取成功！");
        for (JsonObject row : server.store().table("sms_codes")) {
            if (row.get("mobile_phone").getAsString().equals(phone) && row.get("sms_type").getAsString().equals(type)) {
                return row.get("code").getAsString();
            }
        }
        throw new AssertionError("no code sent");
    }

    @Test
    public void changeFromTheMyTabWithTheCodeCountdownChecksAndServerAnswer() {
        IndexFragment index = signIn("zhangsan", "zs2016");
        index.findViewById(R.id.miv_fragment_mine).performClick();
        idle();
        index.findViewById(R.id.ll_password).performClick();
        // The row only starts the activity, so the test builds the screen from the intent that was
        // recorded.
        open(shadowOf(index).getNextStartedActivity());
        assertEquals("修改密码", view(R.id.tv_public_title).getText().toString());
        // From the My tab, the phone number is filled in from the signed-in profile and the field
        // is disabled.
        assertEquals("13800000001", view(R.id.cellphone).getText().toString());
        assertFalse(view(R.id.cellphone).isEnabled());
        assertTrue(view(R.id.tv_public_send).isShown());
        // Submitting before any code was requested is rejected on the device, so the toast can be
        // read at once without waiting.
        submit("1", "abcdef", "abcdef");
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        String code = requestCode("13800000001", "13");
        // One second of main-looper time into the countdown, the send button is still disabled.
        // After another 120 seconds it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view(R.id.button).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(view(R.id.button).isEnabled());

        // An empty code, mismatched passwords and a five-character password are each rejected
        // locally, so their toasts are read at once.
        submit("", "abcdef", "abcdef");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit(code, "abcdef", "abcdeg");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        submit(code, "abcde", "abcde");
        assertEquals("密码长度至少为6位", ShadowToast.getTextOfLatestToast());
        // Appending "0" makes a code that differs from the stored one. The server rejects it, so
        // the test waits for the toast.
        submit(code + "0", "abcdef", "abcdef");
        toast("验证码错误");
        submit(code, "abcdef", "abcdef");
        toast("修改成功,请牢记新密码!");
        assertEquals("abcdef", server.store().find("users", "user_id", "1001").get("login_pwd").getAsString());
        // The screen stays open right after success and finishes only after one more second of
        // looper time.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recoverFromTheLoginScreenByPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_password).performClick();
        open(shadowOf(login).getNextStartedActivity());
        assertEquals("找回密码", view(R.id.tv_public_title).getText().toString());
        // These ten digits are one short of the eleven-digit number used next, so the phone check
        // rejects them before any request is sent.
        view(R.id.cellphone).setText("1380000000");
        view(R.id.button).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        view(R.id.cellphone).setText("13800000002");
        // The code is requested for the number just typed and then submitted together with the new
        // password.
        submit(requestCode("13800000002", "11"), "lisi2017", "lisi2017");
        toast("修改成功,请牢记新密码!");
        assertEquals("lisi2017", server.store().find("users", "user_id", "1002").get("login_pwd").getAsString());
    }
}
