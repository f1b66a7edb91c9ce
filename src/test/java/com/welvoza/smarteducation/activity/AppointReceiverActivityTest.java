package com.welvoza.smarteducation.activity;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.welvoza.smarteducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The people copied on an appointment. */
@RunWith(RobolectricTestRunner.class)
public class AppointReceiverActivityTest extends TasksScreens {

    /**
     * Builds and fully sets up the screen for one appointment, passing the id as the "appoint_id"
     * extra.
     */
    private AppointReceiverActivity open(String id) {
        Intent intent = new Intent(app(), AppointReceiverActivity.class).putExtra("appoint_id", id);
        return Robolectric.buildActivity(AppointReceiverActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheReceiversOrWhyNot() throws Exception {
        AppointReceiverActivity activity = open("701");
        GridView grid = activity.findViewById(R.id.gridview);
        // Receivers load asynchronously, so this waits for the adapter to hold the two receivers
        // the store gives appointment 701.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("李四", text(grid.getAdapter().getView(1, null, grid), R.id.name));
        assertEquals("抄送人列表", ((TextView) activity.findViewById(R.id.tv_public_title)).getText().toString());

        // An id the store lacks makes the screen show a toast instead of a list.
        open("799");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("预约不存在", ShadowToast.getTextOfLatestToast());

        // Gson's add replaces the existing member, so later opens of 701 see an empty receiver
        // list.
        server.store().find("appointments", "appoint_id", "701").add("appoint_receiver_list", new JsonArray());
        AppointReceiverActivity none = open("701");
        TextView empty = none.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有抄送人", empty.getText().toString());
        // When there are no receivers, only the empty text shows and the grid is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.gridview).getVisibility());
    }
}
