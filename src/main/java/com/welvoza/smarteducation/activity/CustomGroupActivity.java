/*
 * Lists the current user's custom groups and reloads them from getcustomgroup on every onResume.
 * They are kept in two parallel lists, groups for the entities and names for the strings the
 * ArrayAdapter shows, so a row position indexes both. A tap opens CustomDetailsActivity under
 * request 9 and passes the mode, the group, the current selection and tel_limit. In selection
 * modes each detail result either replaces chooseList or, when it carries conIntentInteger 1, goes
 * unchanged to this screen's caller. Back in mode 1 or 2 returns the accumulated chooseList.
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

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.CustomGroupEntity;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义群组列表（getcustomgroup）：点一个群组进入其成员（CustomDetailsActivity）。
 * "conIntentInteger"（0 管理，1 多选，2 选审批人）、"tel_limit"、"choose_list" 原样转给成员页；
 * 选人时成员页的结果带 "conIntentInteger" = 1 则直接返回给调用者，否则记下已选的人，返回时带回 "select_contact"。
 */
public class CustomGroupActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView txtEmpty;
    /**
     * Replaced as a whole by each successful load. names is rebuilt in the same order, so row i
     * maps to groups.get(i).
     */
    private List<CustomGroupEntity.CustomSonBean> groups = new ArrayList<CustomGroupEntity.CustomSonBean>();
    /**
     * The adapter holds this exact list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int type;
    private List<ContactsSqlBean.ContactsSqlEntity> chooseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        ImageView back = (ImageView) findViewById(R.id.iv_public_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_public_title)).setText("自定义群组");
        txtEmpty = (TextView) findViewById(R.id.txt_contacts_empty);
        listView = (ListView) findViewById(R.id.list_contacts_groups);
        adapter = new ArrayAdapter<String>(this, R.layout.contact_group_item, R.id.tv_content_group, names);
        listView.setAdapter(adapter);
        type = getIntent().getIntExtra("conIntentInteger", 0);
        // May be null when the caller passes no selection; it is forwarded as it is.
        chooseList = (List<ContactsSqlBean.ContactsSqlEntity>) getIntent().getSerializableExtra("choose_list");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomGroupActivity.this, CustomDetailsActivity.class);
                intent.putExtra("conIntentInteger", type);
                intent.putExtra("conIntentString", groups.get(position));
                intent.putExtra("choose_list", (Serializable) chooseList);
                // Read again from this screen's own intent, with a default of 0, so the member
                // page gets the limit the caller set.
                intent.putExtra("tel_limit", getIntent().getIntExtra("tel_limit", 0));
                startActivityForResult(intent, 9);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 成员页里可能重命名或解散了群组
        getGroups();
    }

    private void getGroups() {
        String url = UrlUtils.getUrl("getcustomgroup", AppLoader.getInstance().getmUserInfo().getUser_id());
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CustomGroupEntity entity = new Gson().fromJson(responseInfo.result, CustomGroupEntity.class);
                if (entity.getCode() == 0) {
                    groups = entity.getData();
                    names.clear();
                    for (CustomGroupEntity.CustomSonBean group : groups) {
                        names.add(group.getGroup_name());
                    }
                    // notifyDataSetChanged is enough here because names is the same list object
                    // the adapter holds.
                    adapter.notifyDataSetChanged();
                    // The empty text shows only when the server returns zero groups. A failed load
                    // leaves it as it was.
                    txtEmpty.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtils.show(CustomGroupActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(CustomGroupActivity.this, R.string.request_failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_public_back) {
            // Goes through onBackPressed so the back icon and the system back key return the same
            // result.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 0 sets no result, so the caller gets the default cancelled result.
        if (type == 1 || type == 2) {
            Intent intent = new Intent();
            intent.putExtra("select_contact", (Serializable) chooseList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            // For example, a member-page result carrying conIntentInteger 1 goes straight to the
            // caller and this list closes too. Any other value only updates chooseList, which the
            // next group tap carries forward.
            if (data.getIntExtra("conIntentInteger", 0) == 1) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                chooseList = (List<ContactsSqlBean.ContactsSqlEntity>) data.getSerializableExtra("select_contact");
            }
        }
    }
}
