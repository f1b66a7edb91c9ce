/*
 * Replaces the user's avatar in two steps, chained by request codes. Request 5 opens
 * SelectPictureActivity limited to one picture, and the first chosen path then goes to
 * CropImageActivity2 under request 6. The cropped image path is passed to
 * IndexFragment.indexFragment.dealHeadImageUrl, and the screen then closes. On open, the current
 * avatar is loaded with a placeholder drawable.
 */
package com.welvoza.smarteducation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.util.Util;

import java.util.List;

/**
 * 编辑个人资料：更换头像。选图、裁剪后把图片交给当前标签页（“我的”）上传。
 */
@ContentView(R.layout.activity_change_user_info)
public class ChangeUserInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_public_title)
    private TextView title;
    @ViewInject(R.id.img_change_head)
    private ImageView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("编辑个人资料");
        // Needs a logged-in user, because AppLoader.getmUserInfo() is null after exitclear.
        Util.getBitmapUtils(this, R.drawable.talk_portrait).display(head, AppLoader.getmUserInfo().getHead_img());
    }

    @OnClick(R.id.iv_public_back)
    private void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.ll_change_head)
    private void onHeadClick(View v) {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("intent_max_num", 1);
        startActivityForResult(intent, 5);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops stop here, so data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 5) {
            List<String> selected = (List<String>) data.getSerializableExtra("intent_selected_picture");
            // An empty or missing selection starts no crop and leaves this screen open.
            if (selected != null && selected.size() > 0) {
                Intent intent = new Intent(this, CropImageActivity2.class);
                intent.putExtra("image_url", selected.get(0));
                startActivityForResult(intent, 6);
            }
        } else if (requestCode == 6) {
            // “我的”页上传新头像并更新显示
            if (IndexFragment.indexFragment != null) {
                IndexFragment.indexFragment.dealHeadImageUrl(data.getStringExtra("image_url"));
            }
            finish();
        }
    }
}
