/*
 * Shows one task's title and opens its member list. The task id and title come from the "task_id"
 * and "task_title" extras of the starting intent. A tap on the people row starts
 * TaskNameListActivity with the same id and a flag that says whether the logged-in user created
 * the task.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;

/**
 * 协同详情：显示协同的标题，可查看它的执行人、抄送人（创建人可催办）
 */
@ContentView(R.layout.activity_task_detail)
public class TaskDetailAcitivity extends BaseActivity {

    @ViewInject(R.id.tv_public_title)
    private TextView title;

    @ViewInject(R.id.title)
    private TextView mTaskTitle;

    /**
     * Read from the starting intent in onCreate. It is null if the caller passed no "task_id".
     */
    private String task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("协同详情");
        task_id = getIntent().getStringExtra("task_id");
        mTaskTitle.setText(getIntent().getStringExtra("task_title"));
    }

    @OnClick(R.id.task_people)
    private void onPeopleClick(View v) {
        Intent intent = new Intent(this, TaskNameListActivity.class);
        // The flag is true only when the current user's id equals the "creator_id" extra. A
        // missing creator_id compares unequal and yields false.
        intent.putExtra("task_id", task_id);
        // the task's creator may remind its executors
        intent.putExtra("task_sender", AppLoader.getmUserInfo().getUser_id().equals(
                getIntent().getStringExtra("creator_id")));
        startActivity(intent);
    }

    @OnClick(R.id.iv_public_back)
    private void onBackClick(View v) {
        finish();
    }
}
