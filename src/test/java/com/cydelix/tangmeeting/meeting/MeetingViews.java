package com.cydelix.tangmeeting.meeting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reading and working the meeting screen's controls in a test (see Meetings for the join). */
final class MeetingViews {
    private final Meetings m;

    MeetingViews(Meetings m) {
        this.m = m;
    }

    static CbTangUser myself() {
        return MainBusiness.getInstance().getconfMyUser();
    }

    /** The resource name of the icon an image, or a bottom menu item, shows. */
    static String icon(View v) {
        // Any view that is not an ImageView is taken to be a bottom menu item, and its icon image
        // is looked up inside it.
        ImageView img = v instanceof ImageView ? (ImageView) v : (ImageView) v.findViewById(R.id.bottom_menu_item_icon_img);
        // Gives resource entry names such as gnet_video_on, taken from the resource the drawable
        // was created from.
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /** The user list's row that shows name (asserted). */
    static View row(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.user_list_view);
        // Position 0 is skipped. Rows that are not laid out have no holder and are passed over, so
        // they fail the assertion.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.contentEquals(((TextView) holder.itemView.findViewById(R.id.user_list_item_name)).getText())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + name + " in " + Meetings.texts(list));
    }

    /** The names of the user list's rows, in order. */
    static List<String> names(Activity a) {
        RecyclerView list = a.findViewById(R.id.user_list_view);
        List<String> names = new ArrayList<>();
        // Only the children laid out are read. Children without a name view are skipped, so
        // off-screen rows never appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_list_item_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The user list's count of participants. */
    static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.id_user_list_count_tv)).getText().toString();
    }

    /** The user list's function item named name, as its grid shows it (asserted). */
    static View func(Activity a, String name) {
        GridView grid = a.findViewById(R.id.id_user_list_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // With a null convertView, this builds a fresh item rather than the one on screen. Its
            // position is kept in a tag for clickFunc.
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.contentEquals(((TextView) item.findViewById(R.id.id_item_user_list_func_tv)).getText())) {
                item.setTag(R.id.id_user_list_gv, i);
                return item;
            }
        }
        throw new AssertionError("no function " + name);
    }

    static boolean hasFunc(Activity a, String name) {
        try {
            func(a, name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The icon of the user list's function item named name. */
    static String funcIcon(Activity a, String name) {
        return icon(func(a, name).findViewById(R.id.id_item_user_list_func_iv));
    }

    void clickFunc(Activity a, String name) {
        View item = func(a, name);
        int position = (Integer) item.getTag(R.id.id_user_list_gv);
        GridView grid = a.findViewById(R.id.id_user_list_gv);
        // Clicks through the grid with the fresh item; the position doubles as the id.
        grid.performItemClick(item, position, position);
        m.idle();
    }

    /** The content of the popup window showing (the user list's action menu; asserted). */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup.getContentView();
    }

    void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
        m.idle();
    }

    /** A tap as a touch listener sees it (down, up). */
    void touch(View v) {
        // Event times 0 and 60 ms, at one point, so a touch listener sees one short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 1, 1, 0));
        m.idle();
    }

    void doubleTap(View v) {
        // Two taps of 60 ms each, with the second down 100 ms after the first up. All of it falls
        // within 220 ms, so it reads as a double tap.
        long[] times = {0, 60, 160, 220};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, times[i], actions[i], 1, 1, 0));
        }
        m.idle();
    }

    /** Lets a throttled control (RxView.clicks ... throttleFirst) take another tap. */
    static void waitThrottle() {
        try {
            // Sleeps on the real clock instead of idling the looper. The 1100 ms must exceed the
            // throttle window.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
