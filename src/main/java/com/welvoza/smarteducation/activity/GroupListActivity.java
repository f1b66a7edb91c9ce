/*
 * Lists the IM tribes returned by the tribe service's getAllTribes and reloads them on each
 * onResume, so tribes created or renamed elsewhere appear when this screen comes back. Tribes and
 * their names are kept in two parallel lists, with names backing the ArrayAdapter, so a row
 * position also indexes tribes. Tapping a row opens GroupDetailsActivity with that tribe's id. The
 * add icon opens AddGroupActivity in create mode for a chatting tribe, without waiting for a
 * result.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组（IM 群）列表：我加入的群，点一个进入群资料（GroupDetailsActivity）；右上角创建群（AddGroupActivity）。
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener {
    private IYWTribeService mTribeService;
    /**
     * Replaced on each successful load. Row positions index it, so it must stay in step with
     * names.
     */
    private List<YWTribe> tribes = new ArrayList<YWTribe>();
    /**
     * The adapter's own list. It is cleared and refilled in place so the adapter sees every
     * change.
     */
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        ((TextView) findViewById(R.id.tv_public_title)).setText("群组");
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        // The shared header's operate icon is reused as the button that creates a tribe.
        ImageView ivOperate = (ImageView) findViewById(R.id.iv_operate);
        ivOperate.setImageResource(R.drawable.task_member_add);
        ivOperate.setVisibility(View.VISIBLE);
        ivOperate.setOnClickListener(this);
        txtEmpty = (TextView) findViewById(R.id.txt_contacts_empty);
        ListView listView = (ListView) findViewById(R.id.list_contacts_groups);
        adapter = new ArrayAdapter<String>(this, R.layout.contact_group_item, R.id.tv_content_group, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupListActivity.this, GroupDetailsActivity.class);
                intent.putExtra("tribe_id", tribes.get(position).getTribeId());
                startActivity(intent);
            }
        });
        // Fetched after the list is set up. onResume, which follows onCreate, is its first user.
        mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTribeService.getAllTribes(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // result[0] is taken as the full tribe list.
                tribes = (List<YWTribe>) result[0];
                names.clear();
                for (YWTribe tribe : tribes) {
                    names.add(tribe.getTribeName());
                }
                adapter.notifyDataSetChanged();
                // The empty text follows the latest successful load. After an error the previous
                // list and its empty state stay.
                txtEmpty.setVisibility(tribes.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(GroupListActivity.this, "获取群列表失败");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.iv_operate:
                Intent intent = new Intent(this, AddGroupActivity.class);
                intent.putExtra("tribe_op", "tribe_create");
                // The tribe type is sent as the enum's string form, so the receiving screen has to
                // read back the same name.
                intent.putExtra("tribe_type", YWTribeType.CHATTING_TRIBE.toString());
                startActivity(intent);
                break;
        }
    }
}
