/*
 * Renames a custom group that arrives as the CustomSonBean extra "conEntity", and fills the field
 * with its current name. On save the input is trimmed and an empty name is refused. The screen
 * then posts group_name, group_id and the current user id, as group_owner_id, to
 * getaddcustomgroup. A reply code of 0 returns the new name as "custom_group_main" with RESULT_OK
 * and closes the screen. Any other code shows the server's message, and a network failure shows
 * request_failed; in both cases the screen stays open.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.CustomGroupEntity;
import com.welvoza.smarteducation.bean.PubEntity;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.ToastUtils;

/**
 * 自定义群组重命名：群组由 "conEntity" 传入；保存（getaddcustomgroup，带原群组 id）成功后把新名称以 "custom_group_main" 返回。
 */
public class CustomAddGroupActivity extends BaseActivity implements View.OnClickListener {
    private EditText editGroupName;
    private CustomGroupEntity.CustomSonBean sonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ((TextView) findViewById(R.id.tv_public_title)).setText("重命名");
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        findViewById(R.id.txt_public_view).setOnClickListener(this);
        editGroupName = (EditText) findViewById(R.id.edit_groupName);
        // The extra is required: without it sonBean is null and the next line throws.
        sonBean = (CustomGroupEntity.CustomSonBean) getIntent().getSerializableExtra("conEntity");
        editGroupName.setText(sonBean.getGroup_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.txt_public_view:
                // Final so the callback returns exactly the name that was sent. For example, input
                // "  Team A " is both sent and returned as "Team A".
                final String name = editGroupName.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtils.show(this, "请输入群组名称");
                    return;
                }
                ParamUtils param = new ParamUtils();
                param.addBizParam("group_name", name);
                param.addBizParam("group_id", sonBean.getGroup_id());
                param.addBizParam("group_owner_id", AppLoader.getInstance().getmUserInfo().getUser_id());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtils.getUrl("getaddcustomgroup"), param.getRequestParams(),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Only the code and msg of the parsed reply are used.
                                PubEntity entity = new Gson().fromJson(responseInfo.result, PubEntity.class);
                                if (entity.getCode() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("custom_group_main", name);
                                    // The result is set before finish, so the caller's
                                    // onActivityResult receives RESULT_OK together with the new
                                    // name.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtils.show(CustomAddGroupActivity.this, entity.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Nothing is returned on failure. The typed name stays in the
                                // field so the user can save again.
                                ToastUtils.show(CustomAddGroupActivity.this, R.string.request_failed);
                            }
                        });
                break;
        }
    }
}
