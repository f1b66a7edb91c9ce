/*
 * Walks the organisation chart two levels deep. The root lists the top organisation, and its
 * button opens the next level as a new chart screen. At that level each organisation row expands
 * in place into a nested contact list. In picking mode, single contacts and whole organisations
 * are checked against a limit shown on the commit label. The level's result goes back to the root
 * through receiveResult, and the root then finishes with the picks.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.contacts.ContactsFixture.answerPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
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

import java.util.ArrayList;
import java.util.List;

/** The organisation chart: levels from the cached tree, picking contacts and whole organisations. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeActivityTest {
    private ContactsFixture fx;
    private Activity root;
    private Intent toSecondLevel;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    private static ListView orgList(Activity a) {
        return a.findViewById(R.id.xlist_organizeView);
    }

    private static View org(Activity a, int position) {
        // Binds a new row for the organisation at position, so the row reflects the screen's data
        // at this moment.
        return orgList(a).getAdapter().getView(position, null, orgList(a));
    }

    /** the position-th contact row of the expanded organisation */
    private static View contact(Activity a, int orgPosition, int position) {
        // Reads the nested list from a freshly bound row. The organisation must be expanded first
        // for the list to hold contacts.
        ListView inner = (ListView) org(a, orgPosition).findViewById(R.id.ll_contactsGroup);
        return inner.getAdapter().getView(position, null, inner);
    }

    private static String commit(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_commit)).getText().toString();
    }

    /** opens the root as the caller does, then its first organisation's sub-level */
    private Activity openSecondLevel(Intent caller) {
        // The root shows the cached tree's top organisation at position 0.
        root = Robolectric.buildActivity(OrganizeActivity.class, caller).setup().get();
        assertEquals("实验学校", ((TextView) org(root, 0).findViewById(R.id.group_title)).getText());
        org(root, 0).findViewById(R.id.rl_Organize_btn).performClick();
        // At the root, the button starts the next level for result rather than expanding in place.
        toSecondLevel = shadowOf(root).getNextStartedActivityForResult().intent;
        Activity level = Robolectric.buildActivity(OrganizeActivity.class, toSecondLevel).setup().get();
        assertEquals("实验学校", ((TextView) level.findViewById(R.id.tv_public_title)).getText());
        // The second level is titled after its parent and lists 教务处 at 0 and 信息中心 at 1.
        assertEquals("信息中心", ((TextView) org(level, 1).findViewById(R.id.group_title)).getText());
        return level;
    }

    @Test
    public void browsingOpensAContactOfASubOrganisation() {
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), OrganizeActivity.class).putExtra("intent_int", 0);
        Activity level = openSecondLevel(caller);

        // Here the button expands 信息中心 in place. Its one contact, 1003, opens the contact detail
        // when clicked.
        org(level, 1).findViewById(R.id.rl_Organize_btn).performClick();
        ListView inner = (ListView) org(level, 1).findViewById(R.id.ll_contactsGroup);
        assertEquals(1, inner.getAdapter().getCount());
        inner.performItemClick(null, 0, 0);
        Intent detail = shadowOf(level).getNextStartedActivity();
        assertEquals(ContactDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((ContactsSqlBean.ContactsSqlEntity) detail.getSerializableExtra("account")).getId());
    }

    @Test
    public void unpickingAWholeOrganisationClearsItsContactsWhicheverRowIsBoundFirst() {
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), OrganizeActivity.class)
                .putExtra("intent_int", 1).putExtra("delSelect", new ArrayList<ContactsSqlBean.ContactsSqlEntity>());
        Activity level = openSecondLevel(caller);
        org(level, 0).findViewById(R.id.rl_Organize_btn).performClick(); // 教务处 open
        org(level, 1).findViewById(R.id.rl_Organize_btn).performClick(); // 信息中心 open
        // Checking an organisation marks each of its contacts, as its one contact row shows.
        org(level, 1).findViewById(R.id.chk_groupSelector).performClick();
        assertTrue(((SmoothCheckBox) contact(level, 1, 0).findViewById(R.id.chk_smoothSelector)).isChecked());

        org(level, 1).findViewById(R.id.chk_groupSelector).performClick();
        // Binding row 0 between unchecking and reading row 1 ensures the contact's box follows the
        // shared selection, not whichever row was bound last.
        org(level, 0); // the first row is bound again first
        assertFalse(((SmoothCheckBox) contact(level, 1, 0).findViewById(R.id.chk_smoothSelector)).isChecked());
    }

    @Test
    public void picksContactsAndWholeOrganisationsUpToTheLimitAndReturnsThemThroughEveryLevel() {
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), OrganizeActivity.class)
                .putExtra("intent_int", 1).putExtra("delSelect", new ArrayList<ContactsSqlBean.ContactsSqlEntity>())
                .putExtra("tel_limit", 2);
        Activity level = openSecondLevel(caller);

        org(level, 0).findViewById(R.id.rl_Organize_btn).performClick(); // 教务处: 张三, 李四
        contact(level, 0, 1).findViewById(R.id.chk_smoothSelector).performClick();
        assertEquals("确定(1)", commit(level));
        org(level, 1).findViewById(R.id.chk_groupSelector).performClick(); // all of 信息中心
        // Checking 信息中心 adds its one contact, 王五, which reaches the limit of 2 while commit stays
        // enabled.
        assertEquals("确定(2)", commit(level));
        assertTrue(level.findViewById(R.id.txt_commit).isEnabled());

        // 李四 is already picked, so this adds only 张三, for a total of 3, shown as 3 − 2 = 1 over.
        org(level, 0).findViewById(R.id.chk_groupSelector).performClick(); // all of 教务处: 张三 too
        assertEquals("超过1人", commit(level));
        assertFalse(level.findViewById(R.id.txt_commit).isEnabled());
        // Unchecking one contact brings the count back to 2 and clears the organisation's box,
        // since not all its contacts are picked any more.
        contact(level, 0, 0).findViewById(R.id.chk_smoothSelector).performClick(); // 张三 off again
        assertEquals("确定(2)", commit(level));
        assertFalse(((SmoothCheckBox) contact(level, 0, 0).findViewById(R.id.chk_smoothSelector)).isChecked());
        assertFalse(((SmoothCheckBox) org(level, 0).findViewById(R.id.chk_groupSelector)).isChecked());

        // the strip (李四, 王五): delete 王五
        View strip = level.findViewById(R.id.ll_indexWonderful);
        ((android.view.ViewGroup) strip).getChildAt(1).findViewById(R.id.img_maillist_del).performClick();
        // The strip lists picks in pick order, so child 1 is 王五, and its delete takes effect only
        // after confirmation.
        answerPopup(true);
        assertEquals("确定(1)", commit(level));

        level.findViewById(R.id.txt_commit).performClick();
        assertTrue(level.isFinishing());
        Intent result = shadowOf(level).getResultIntent();
        // conIntentInteger 1 tells the root that the level's picks are final.
        assertEquals(1, result.getIntExtra("conIntentInteger", 0));
        shadowOf(root).receiveResult(toSecondLevel, Activity.RESULT_OK, result);
        // The root finishes on receiving the result and passes the picks on, here only 1002.
        assertTrue(root.isFinishing());
        List<ContactsSqlBean.ContactsSqlEntity> picked =
                (List<ContactsSqlBean.ContactsSqlEntity>) shadowOf(root).getResultIntent().getSerializableExtra("select_contact");
        assertEquals(1, picked.size());
        assertEquals("1002", picked.get(0).getId());
    }
}
