/*
 * Opens the organisation list screen without logging in or seeding a server, and checks its title,
 * that the slide bar starts hidden, and that the search popup hides the search bar while it is
 * open and shows it again once cancelled.
 */
package com.welvoza.smarteducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The organisation list shell: its title and the search popup that hides the search bar while open. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationListActivityTest {

    @Test
    public void searchPopupOpensAndCloses() {
        // Unlike the other screen tests, this class does not extend TasksScreens, so there is no
        // login or server behind the screen.
        OrganizationListActivity activity = Robolectric.buildActivity(OrganizationListActivity.class).setup().get();
        assertEquals("组织架构", ((TextView) activity.findViewById(R.id.tv_public_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.qb_mailslideBar).getVisibility());

        View search = activity.findViewById(R.id.rl_mailSearchLayout);
        search.performClick();
        // The popup shown by the click is read from the application shadow as the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, search.getVisibility());

        popup.getContentView().findViewById(R.id.txt_search_cancel).performClick();
        // Runs the main-looper work queued by the cancel click before checking that the popup is
        // closed and the bar is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, search.getVisibility());
    }
}
