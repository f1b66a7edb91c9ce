/*
 * Guide screen for first launch. Its start button saves "time" = "1" in the IsFirstTime
 * preferences, opens LoginActivity and then finishes, so back never returns here.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.ui.LoginActivity;

/**
 * 引导页：第一次启动时显示，进入后记下已启动过，转到登录页
 */
@ContentView(R.layout.activity_navigation)
public class NavigationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the layout and binds the @OnClick handler; without this call the start button
        // does nothing.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.btn_navigation_start)
    private void onStartClick(View v) {
        // StartActivity 读取：time 为 "1" 时不再显示引导页
        getSharedPreferences("IsFirstTime", MODE_PRIVATE).edit().putString("time", "1").apply();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
