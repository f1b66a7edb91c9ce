/*
 * Hosts the contacts tab fragment in a bare FragmentActivity and drives it with Robolectric. setUp
 * adds twelve more contacts to the fixture's local table before the fragment is added, so its
 * first load includes them and the list is long enough to scroll. Tests read rows by binding fresh
 * views from the list's adapter, follow clicks through the intents the host records, and compare
 * ids from the fixture's seed.
 */
package com.welvoza.smarteducation.contacts;

import static com.welvoza.smarteducation.Waiting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.activity.CustomGroupActivity;
import com.welvoza.smarteducation.activity.GroupListActivity;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.frament.MailListFragment;
import com.welvoza.smarteducation.organize.OrganizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contacts tab (MailListFragment), hosted as IndexFragment hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private ContactsFixture fx;
    private FragmentActivity host;
    private ListView list;

    @Before
    public void setUp() {
        fx = new ContactsFixture();
        // more contacts after the seed's, so that the list can scroll
        ContactsSqlBean more = new ContactsSqlBean();
        more.setData(new ArrayList<ContactsSqlBean.ContactsSqlEntity>());
        for (int i = 0; i < 12; i++) {
            ContactsSqlBean.ContactsSqlEntity e = new ContactsSqlBean.ContactsSqlEntity();
            // Ids run "900" to "9011" and pinyin "Zz0" to "Zz11". The first test's check of rows 0
            // to 3 depends on these rows sorting after the four seed contacts.
            e.setId("90" + i);
            e.setName("测试" + i);
            e.setPinyin("Zz" + i);
            more.getData().add(e);
        }
        fx.dao.insertContactsData(more);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when they are looked
        // up below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MailListFragment()).commitNow();
        idle();
        list = host.findViewById(R.id.xlist_mailListView);
    }

    @After
    public void tearDown() {
        fx.server.stop();
    }

    private View row(int position) {
        // Binding with a null convertView builds a new row on each call, so the row shows the
        // adapter's current data rather than anything on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the sort letter only when the row shows its letter band, and "" otherwise, so a row
     * that continues the previous row's letter adds nothing.
     */
    private String header(int position) {
        View r = row(position);
        return r.findViewById(R.id.layout_sortKeyLayout).getVisibility() == View.VISIBLE
                ? ((TextView) r.findViewById(R.id.tv_sortKey)).getText().toString() : "";
    }

    private Intent started() {
        // Each call takes the next recorded start off the host's queue, so the calls must follow
        // the clicks in order.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void sortedWithLetterHeadersIndexBarScrollsRowsAndShortcutsOpenTheirScreens() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each entry is a name followed by its visible header. 赵六 gets no letter because it
            // follows 张三 in the same Z band.
            names.add(((TextView) row(i).findViewById(R.id.tv_contactName)).getText() + header(i));
        }
        assertEquals("[李四L, 王五W, 张三Z, 赵六]", names.toString());

        View bar = host.findViewById(R.id.qb_mailslideBar);
        // The bar is taken as 26 equal bands. 22.5/26 of its height is the middle of the 23rd
        // band, which is W in A–Z order, and W's first row is position 1.
        float y = bar.getHeight() * 22.5f / 26; // "W"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        assertEquals(1, list.getFirstVisiblePosition());

        // Row 2 is 1001. Clicking its content area opens the detail screen with the contact entity
        // in "account".
        row(2).findViewById(R.id.layout_content).performClick();
        Intent detail = started();
        assertEquals(ContactDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((ContactsSqlBean.ContactsSqlEntity) detail.getSerializableExtra("account")).getId());

        View first = row(0);
        // The first row carries the shortcut block, and each click below starts one screen, read
        // back in click order.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_kong).getVisibility());
        first.findViewById(R.id.ll_organizationFramework).performClick();
        Intent org = started();
        assertEquals(OrganizeActivity.class.getName(), org.getComponent().getClassName());
        // The tab opens the chart with intent_int 0, the value the chart tests use for plain
        // browsing.
        assertEquals(0, org.getIntExtra("intent_int", -1));
        first.findViewById(R.id.ll_mailListGroup).performClick();
        assertEquals(GroupListActivity.class.getName(), started().getComponent().getClassName());
        first.findViewById(R.id.ll_mailListCustomGroup).performClick();
        assertEquals(CustomGroupActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void searchFindsAContactByPinyinAndOpensIt() {
        host.findViewById(R.id.rl_mailSearchLayout).performClick();
        // The search opens as a PopupWindow, not a screen, so it is found through the application
        // shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edit_search_key)).setText("wang");
        ListView found = popup.getContentView().findViewById(R.id.list_search_result);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("王五", found.getAdapter().getItem(0));

        // Choosing the result closes the popup and opens 1003's detail. idle lets the dismissal
        // run before the checks.
        found.performItemClick(null, 0, 0);
        idle();
        assertTrue(!popup.isShowing());
        Intent detail = started();
        assertEquals(ContactDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((ContactsSqlBean.ContactsSqlEntity) detail.getSerializableExtra("account")).getId());
    }
}
