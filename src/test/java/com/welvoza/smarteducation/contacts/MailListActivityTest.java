/*
 * Opens the contact picker as callers do, with a mode, a pick limit and a prior choice in the
 * intent, then checks rows, reads the commit label and inspects the result intent. Rows are bound
 * fresh from the adapter each time, so checks see the picker's current selection. Results from
 * screens the picker starts are fed back with receiveResult. returnedIds requires the picker to
 * have finished before it reads the select_contact list.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.contacts.ContactsFixture.answerPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.CustomGroupActivity;
import com.welvoza.smarteducation.activity.MailListActivity;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.organize.OrganizeActivity;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact picker (MailListActivity) as callers open it; rows: 李四, 王五, 张三 (the user), 赵六. */
@RunWith(RobolectricTestRunner.class)
public class MailListActivityTest {
    private ContactsFixture fx;
    private MailListActivity picker;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    /**
     * type goes into executer_type: 1 for multiple picks and 2 for a single confirmed pick in
     * these tests. The chosen ids become the choose_list the picker starts from.
     */
    private void open(int type, int limit, String... chosen) {
        ArrayList<ContactUserInfo> choose = new ArrayList<>();
        for (String id : chosen) {
            ContactUserInfo c = new ContactUserInfo();
            c.setId(id);
            choose.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailListActivity.class)
                .putExtra("executer_type", type).putExtra("tel_limit", limit).putExtra("choose_list", choose);
        picker = Robolectric.buildActivity(MailListActivity.class, intent).setup().get();
    }

    private View row(int position) {
        ListView list = picker.findViewById(R.id.xlist_mailListView);
        return list.getAdapter().getView(position, null, list);
    }

    private void check(int position) {
        row(position).findViewById(R.id.chk_contactSelector).performClick();
    }

    private String commit() {
        return ((TextView) picker.findViewById(R.id.txt_commit)).getText().toString();
    }

    private List<String> returnedIds() {
        // A result exists only once the picker has finished, so this assert fails early instead of
        // reading a missing list.
        assertTrue(picker.isFinishing());
        List<String> ids = new ArrayList<>();
        for (ContactUserInfo c : (List<ContactUserInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("select_contact")) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void multiPickStartsFromTheChosenRefusesSelfCapsAtTheLimitAndReturnsThePicks() {
        open(1, 2, "1003");
        // The prior choice, 1003, is row 1, so its box starts checked and the label counts it.
        assertTrue(((SmoothCheckBox) row(1).findViewById(R.id.chk_contactSelector)).isChecked());
        assertEquals("确定(1)", commit());

        // Row 2 is the current user. The pick is refused with a toast and the box stays clear.
        check(2);
        assertEquals("不能选择自己", ShadowToast.getTextOfLatestToast());
        assertFalse(((SmoothCheckBox) row(2).findViewById(R.id.chk_contactSelector)).isChecked());
        check(0);
        // Clicking a row's content toggles it like its checkbox, so three contacts are now picked
        // against a limit of 2.
        row(3).findViewById(R.id.layout_content).performClick();
        // Over the limit, the label shows the excess (3 − 2 = 1) and commit is disabled.
        assertEquals("超过1人", commit());
        assertFalse(picker.findViewById(R.id.txt_commit).isEnabled());
        check(3);
        assertEquals("确定(2)", commit());

        picker.findViewById(R.id.txt_commit).performClick();
        // The ids come back in list order: 1002 precedes 1003 although 1003 was chosen first.
        assertEquals(Arrays.asList("1002", "1003"), returnedIds());
    }

    @Test
    public void singlePickConfirmsTheApprover() {
        open(2, 0);
        // In single mode, checking a row asks for confirmation, and yes returns that one contact.
        check(0);
        answerPopup(true);
        assertEquals(Arrays.asList("1002"), returnedIds());
    }

    @Test
    public void picksComeBackFromTheOrganisationChartAndCustomGroups() {
        open(1, 15);
        row(0).findViewById(R.id.ll_organizationFramework).performClick();
        Intent toOrg = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(OrganizeActivity.class.getName(), toOrg.getComponent().getClassName());
        // The chart opens in picking mode with the picker's limit passed on.
        assertEquals(1, toOrg.getIntExtra("intent_int", 0));
        assertEquals(15, toOrg.getIntExtra("tel_limit", 0));
        ContactsSqlBean.ContactsSqlEntity zhao = fx.dao.getContactsByUserId("1004");
        shadowOf(picker).receiveResult(toOrg, Activity.RESULT_OK,
                new Intent().putExtra("select_contact", new ArrayList<>(Arrays.asList(zhao))));
        // A pick returned from the chart is merged in and shows as checked on 赵六's row.
        assertTrue(((SmoothCheckBox) row(3).findViewById(R.id.chk_contactSelector)).isChecked());

        row(0).findViewById(R.id.ll_mailListCustomGroup).performClick();
        Intent toGroups = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CustomGroupActivity.class.getName(), toGroups.getComponent().getClassName());
        // The custom groups screen is given the current picks, one so far.
        assertEquals(1, ((List<?>) toGroups.getSerializableExtra("choose_list")).size());
        ContactsSqlBean.ContactsSqlEntity li = fx.dao.getContactsByUserId("1002");
        // A result carrying conIntentInteger 1 is final: the picker finishes at once and returns
        // exactly the list it received.
        shadowOf(picker).receiveResult(toGroups, Activity.RESULT_OK, new Intent().putExtra("conIntentInteger", 1)
                .putExtra("select_contact", new ArrayList<>(Arrays.asList(li, zhao))));
        assertEquals(Arrays.asList("1002", "1004"), returnedIds());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsThePicker() {
        open(1, 0, "1003");
        // A full back press, down then up. Instead of finishing, the picker asks for confirmation.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(picker.isFinishing());
        // Answering no keeps the picker open with its one pick.
        answerPopup(false);
        assertFalse(picker.isFinishing());
        assertEquals("确定(1)", commit());
        // The title bar's back button asks the same question, and yes finishes the picker.
        picker.findViewById(R.id.iv_public_back).performClick();
        answerPopup(true);
        assertTrue(picker.isFinishing());
    }
}
