/*
 * Checks IndexFragment, the main activity that signing in opens, against a fresh server for each
 * test. setUp sets the static SystemContent.UNREAD_NOTICE before signing in so the unread badge
 * shows on first display. tearDown sets it back to 0 because the static value outlives the test.
 * The tab helper clicks a bottom menu item, idles the looper, and returns the fragment that is
 * then in the content frame.
 */
package com.welvoza.smarteducation.frame;

import static com.welvoza.smarteducation.Waiting.idle;
import static com.welvoza.smarteducation.frame.FrameFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.frament.MailListFragment;
import com.welvoza.smarteducation.frament.MsgFragment;
import com.welvoza.smarteducation.frament.MyFragment;
import com.welvoza.smarteducation.frament.WorkSpaceFragment;
import com.welvoza.smarteducation.server.StandInServer;
import com.welvoza.smarteducation.util.SystemContent;
import com.welvoza.smarteducation.widget.MenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/** The main screen (IndexFragment) as the login opens it: tabs, unread badge, push alias, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private StandInServer server;
    private IndexFragment index;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Has to be set before signIn, because the badge is checked as soon as the main screen
        // opens.
        SystemContent.UNREAD_NOTICE = 1;
        index = signIn("zhangsan", "zs2016");
    }

    @After
    public void tearDown() {
        SystemContent.UNREAD_NOTICE = 0;
        server.stop();
    }

    /**
     * Idling lets the fragment transaction commit before the fragment is looked up in the frame.
     */
    private Fragment tab(int id) {
        index.findViewById(id).performClick();
        idle();
        return index.getSupportFragmentManager().findFragmentById(R.id.fl_content_frame);
    }

    /**
     * Reads child 1 of the MenuItemView as its label. The selected tab uses the title_bg colour
     * and the others use index_buttom_text.
     */
    private int textColor(int id) {
        return ((TextView) ((MenuItemView) index.findViewById(id)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void messagesFirstThenEachTabWithTheUnreadBadgeAndThePushAlias() {
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fl_content_frame) instanceof MsgFragment);
        assertEquals(View.VISIBLE, index.findViewById(R.id.img_notice_unread).getVisibility());
        // The push alias is the signed-in user's id, which is 1001 for this account.
        assertEquals("1001", JPushInterface.getAlias());

        assertTrue(tab(R.id.miv_fragment_work) instanceof WorkSpaceFragment);
        assertTrue(tab(R.id.miv_fragment_address) instanceof MailListFragment);
        assertTrue(tab(R.id.miv_fragment_mine) instanceof MyFragment);
        int selected = index.getResources().getColor(R.color.title_bg);
        assertEquals(selected, textColor(R.id.miv_fragment_mine));
        assertEquals(index.getResources().getColor(R.color.index_buttom_text), textColor(R.id.miv_fragment_address));
        // Switching tabs records an analytics event that carries the tab label, and the My tab's
        // label is the one checked.
        assertTrue(JAnalyticsInterface.getRecords().toString().contains("我的"));

        // Clearing the counter before going back to messages shows the badge is worked out again
        // on each tab switch; it becomes INVISIBLE, not GONE.
        SystemContent.UNREAD_NOTICE = 0;
        assertTrue(tab(R.id.miv_fragment_msg) instanceof MsgFragment);
        assertEquals(selected, textColor(R.id.miv_fragment_msg));
        assertEquals(View.INVISIBLE, index.findViewById(R.id.img_notice_unread).getVisibility());
    }

    @Test
    public void backOnceWarnsBackTwiceExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the warning toast. The second one, made straight after,
        // kills the process and finishes the activity.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(index.isFinishing());
    }
}
