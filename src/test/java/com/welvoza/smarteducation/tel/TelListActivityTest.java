package com.welvoza.smarteducation.tel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lianyou.tcsdk.voc.openapi.ConfRecordDetail;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The phone-conference tile: the user's conference history, newest first, and a new conference. */
@RunWith(RobolectricTestRunner.class)
public class TelListActivityTest {

    @Test
    public void showsTheHistoryAndStartsANewConference() {
        UserInfo user = new UserInfo();
        user.setUser_id("1001");
        AppLoader.mUserInfo = user;
        MySQLiteDAO dao = new MySQLiteDAO(RuntimeEnvironment.getApplication());
        dao.insertTel(new ConfRecordDetail("1001", "c1", 1466384400000L, 1466385000000L, 1, "13800000001", "00:10:00", "", ""), user, "c1");
        dao.insertTel(new ConfRecordDetail("1001", "c2", 1466476200000L, 1466476500000L, 1, "13800000001", "00:05:00", "", ""), user, "c2");

        TelListActivity activity = Robolectric.buildActivity(TelListActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_tel_history);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1466476200000L)), ((TextView) newest.findViewById(R.id.tv_tel_time)).getText().toString());
        assertEquals("时长 00:05:00", ((TextView) newest.findViewById(R.id.tv_tel_len)).getText().toString());

        activity.findViewById(R.id.tv_public_send).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelPrepareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(((List<?>) started.getSerializableExtra("choose")).isEmpty());
    }
}
