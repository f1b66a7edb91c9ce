/*
 * Screen listing the people of one invitation record passed in as a serialized list. Each row
 * toggles membership in the shared ContactCollection, and the invite button returns RESULT_OK with
 * only an action extra.
 */
package com.cydelix.tangmeeting.invitation.selected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条邀请记录里的人（extra "RecordList"）：逐个勾选或取消；点邀请返回 action "selected_contacts"
 */
public class SelectedContactsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_selected_contacts);
        // Unchecked cast of the extra; when it is absent the list is empty, and the rows are this
        // record's people rather than the current selection.
        List<BeanCollection> record = (List<BeanCollection>) getIntent().getSerializableExtra("RecordList");
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new SelectedContactsAdapter(this, record == null ? new ArrayList<BeanCollection>() : record));
        findViewById(R.id.btn_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(Constant.INTENT_PARAM_ACTION, Constant.INTENT_ACTION_SELECTED_CONTACTS);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
