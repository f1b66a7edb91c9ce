/*
 * Shows one IM tribe, identified by the long extra "tribe_id". Its name is read once from the
 * tribe service in onCreate, and its member count is fetched again on every onResume. Tapping the
 * name opens AddGroupActivity in "tribe_edit" mode under request 1 and shows the returned
 * "groupName". Tapping the count opens GroupPersonListActivity. Both screens get the same tribe
 * id.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;

import java.util.List;

/**
 * 群资料（"tribe_id"）：群名称，点击修改（AddGroupActivity，返回 "groupName"）；群成员人数，点击进入成员列表（GroupPersonListActivity）。
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private IYWTribeService mTribeService;
    private long mTribeId;
    private TextView txtName;
    private TextView txtMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        ((TextView) findViewById(R.id.tv_public_title)).setText("群资料");
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.txt_group_name);
        txtMembers = (TextView) findViewById(R.id.txt_group_members);
        txtName.setOnClickListener(this);
        txtMembers.setOnClickListener(this);
        // Defaults to 0 when the extra is missing, and that id is then used by every tribe call
        // below.
        mTribeId = getIntent().getLongExtra("tribe_id", 0);
        mTribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
        YWTribe tribe = mTribeService.getTribe(mTribeId);
        // When the service returns no tribe for this id, the name row keeps its layout text until
        // an edit returns.
        if (tribe != null) {
            txtName.setText("群名称：" + tribe.getTribeName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume so the count is current again after returning from the member list.
        mTribeService.getMembers(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // result[0] is taken as the member list; for example, 12 members show 群成员（12人）.
                txtMembers.setText("群成员（" + ((List<?>) result[0]).size() + "人）");
            }

            @Override
            public void onError(int code, String info) {
                // On error only the count is dropped. The row stays tappable.
                txtMembers.setText("群成员");
            }

            @Override
            public void onProgress(int progress) {
            }
        }, mTribeId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.txt_group_name:
                Intent edit = new Intent(this, AddGroupActivity.class);
                edit.putExtra("tribe_op", "tribe_edit");
                edit.putExtra("tribe_id", mTribeId);
                startActivityForResult(edit, 1);
                break;
            case R.id.txt_group_members:
                Intent members = new Intent(this, GroupPersonListActivity.class);
                members.putExtra("tribe_id", mTribeId);
                startActivity(members);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only RESULT_OK from request 1 reads groupName. A cancelled edit leaves the shown
            // name unchanged.
            txtName.setText("群名称：" + data.getStringExtra("groupName"));
        }
    }
}
