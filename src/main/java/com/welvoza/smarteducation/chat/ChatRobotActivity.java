/*
 * Screen for the chat robot. It reuses the task_plain layout, sets its title text and offers only
 * a back button, which closes the activity.
 */
package com.welvoza.smarteducation.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;

/**
 * 聊天机器人
 */
@ContentView(R.layout.activity_task_plain)
public class ChatRobotActivity extends BaseActivity {

    @ViewInject(R.id.tv_public_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils applies the @ContentView layout, fills the @ViewInject fields and wires the
        // @OnClick handler here. title stays null until this runs, so setText must come after it.
        ViewUtils.inject(this);
        title.setText("聊天机器人");
    }

    @OnClick(R.id.iv_public_back)
    private void onBackClick(View v) {
        finish();
    }
}
