/*
 * Lets the user start a meeting on LaunchMeetingActivity, or join one by access code through the
 * conference SDK. onCreate fills the name field with the logged-in user's real name. The join
 * button checks both fields, builds a request from the profile's user id and head image plus the
 * typed name and code, and hands it to the SDK. The callback only reports failures, as toasts.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.util.ToastUtils;

/**
 * 视频会议：发起会议（LaunchMeetingActivity），或输入会议接入码和姓名加入会议（会议 SDK，
 * 入会后由 SDK 打开会议界面，失败时提示 SDK 给出的原因）。
 */
public class VideoConferencingActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtCode;
    private EditText mEtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conferencing);
        ((TextView) findViewById(R.id.tv_public_title)).setText("视频会议");
        mEtCode = (EditText) findViewById(R.id.et_meeting_code);
        mEtName = (EditText) findViewById(R.id.et_meeting_name);
        // The name is only a default; the user may edit it before joining.
        mEtName.setText(AppLoader.getmUserInfo().getTrue_name());
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        findViewById(R.id.tv_launch_meeting).setOnClickListener(this);
        findViewById(R.id.tv_join_meeting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_launch_meeting:
                startActivity(new Intent(this, LaunchMeetingActivity.class));
                break;
            case R.id.tv_join_meeting:
                joinMeeting();
                break;
        }
    }

    private void joinMeeting() {
        // Trimming makes whitespace-only input count as empty in the checks below.
        String code = mEtCode.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        // The code is checked before the name, so one tap shows at most one prompt.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入会议接入码");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入姓名");
        } else {
            UserInfo info = AppLoader.getmUserInfo();
            // Uses the typed name rather than the profile's name. The id and avatar still come
            // from the profile.
            ConferenceReq req = new ConferenceReq(info.getUser_id(), name, code, info.getHead_img());
            // the meeting may invite from the app's contacts
            req.setShowInvite(true);
            TangInterface.joinConference(this, req, new TangCallback<String>() {
                @Override
                public void onCallback(BaseResp<String> baseResp) {
                    // A toast appears only on failure with a non-empty message. Success and bare
                    // failures show nothing here.
                    if (!baseResp.getResult() && !TextUtils.isEmpty(baseResp.getErrorMessage())) {
                        ToastUtils.show(VideoConferencingActivity.this, baseResp.getErrorMessage());
                    }
                }
            });
        }
    }
}
