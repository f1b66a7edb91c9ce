/*
 * Opens the leave-type picker with type "1" and the previously chosen label in the "transport"
 * extra. It checks the title, the nine entries and that the previous choice's row carries the
 * checked drawable. It then taps another row and checks that the activity finishes with RESULT_OK
 * and the tapped label in the result's "transport" extra.
 */
package com.welvoza.smarteducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a leave type: the previous choice is checked, a tap returns the tapped label. */
@RunWith(RobolectricTestRunner.class)
public class TransportActivityTest {

    @Test
    public void picksALeaveType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransportActivity.class)
                .putExtra("type", "1").putExtra("transport", "病假");
        TransportActivity activity = Robolectric.buildActivity(TransportActivity.class, intent).setup().get();

        assertEquals("选择请假类型", ((TextView) activity.findViewById(R.id.tv_public_title)).getText().toString());
        ListView list = activity.findViewById(R.id.transportlistview);
        // Nine entries, each reachable by its adapter position.
        assertEquals(9, list.getAdapter().getCount());
        ImageView sick = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.chk_transport);
        // getCreatedFromResId names the resource the row's image was built from, proving that the
        // row at position 1, the one matching the passed label, starts checked.
        assertEquals(R.drawable.ico_checkbox_hover, shadowOf(sick.getDrawable()).getCreatedFromResId());

        // Tapping position 3 returns that row's label, replacing the one passed in.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("年休假", shadowOf(activity).getResultIntent().getStringExtra("transport"));
    }
}
