/*
 * Handles password login: the button checks both fields, then login posts them to the login
 * endpoint while a progress dialog shows. On success the parsed user, with the typed password
 * added, is written to shared preferences and AppLoader.mUserInfo before the IM login starts; on
 * failure the server message or a generic error is toasted. Field injection by ViewUtils must
 * happen in onCreate before any field is used.
 */
package com.welvoza.smarteducation.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.activity.ChangePasswordActivity;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.IMInitClass;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.ToastUtils;

import java.util.HashMap;

/**
 * 登录页：账号密码登录，成功后缓存用户信息（StartActivity 读回），登录 IM 后进入主页
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.edit_login_account)
    private EditText account;
    @ViewInject(R.id.edit_login_password)
    private EditText password;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills account and password from the @ViewInject annotations; without it both fields stay
        // null.
        ViewUtils.inject(this);
        // Built once and reused for every login attempt.
        dialog = DialogUtil.getprocessDialog(this, "正在登录...");
        // 退出登录后回到这里，带着原来的账号
        String loginId = getIntent().getStringExtra("account");
        // A null or empty extra leaves the field as the layout set it.
        if (!TextUtils.isEmpty(loginId)) {
            account.setText(loginId);
        }
        // Shown only when the caller set the logout flag to true.
        if (getIntent().getBooleanExtra(Const.LOGIN_OUT, false)) {
            ToastUtils.show(this, "登录已失效，请重新登录");
        }
    }

    @OnClick(R.id.btn_login)
    private void onLoginClick(View v) {
        // Both values are trimmed, so input of only spaces counts as empty and is rejected before
        // any request.
        String loginId = account.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            ToastUtils.show(this, "请输入账号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "请输入密码");
        } else {
            login(loginId, pwd);
        }
    }

    @OnClick(R.id.txt_forget_password)
    private void onForgetClick(View v) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        // Type 1 opens the change-password screen in its recover mode, per Const.
        intent.putExtra(Const.CHANGEPASSWORD_TYPE, 1);
        startActivity(intent);
    }

    private void login(String loginId, final String pwd) {
        // The dialog is dismissed in both callbacks, so every finished request hides it.
        dialog.show();
        ParamUtils param = new ParamUtils();
        param.addBizParam("login_id", loginId);
        param.addBizParam("login_pwd", pwd);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtils.getUrl("login"), param.getRequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        boolean success = Parser.isSuccess(responseInfo);
                        // The analytics login event is sent for both outcomes, using the server's
                        // success flag.
                        JCustomUtils.setLoginStats(LoginActivity.this, "账号密码", success, new HashMap<String, String>());
                        if (success) {
                            UserInfo info = Parser.toDataEntity(responseInfo, UserInfo.class);
                            // The typed password is set on the parsed user so it is cached with
                            // the rest.
                            info.setLogin_pwd(pwd);
                            saveUserInfo(info);
                            // Both the cached copy and the in-memory user are set before the IM
                            // login starts.
                            AppLoader.mUserInfo = info;
                            // 登录 IM，成功后进入主页并关闭本页
                            new IMInitClass(LoginActivity.this).LoginIM(info.getUser_id(), "123456", 1);
                        } else {
                            // Failure text comes from the raw response body.
                            ToastUtils.show(LoginActivity.this, Parser.getMsg(responseInfo.result));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        // Network errors show a fixed string resource instead of server text.
                        ToastUtils.show(LoginActivity.this, R.string.request_failed);
                    }
                });
    }

    /** 缓存用户信息，键名与 StartActivity 读取的一致 */
    private void saveUserInfo(UserInfo info) {
        // Each field goes to its own key; create_time is the local save time, not a server value.
        SharedPreferencesUtils.saveString(this, "user_id", info.getUser_id());
        SharedPreferencesUtils.saveLong(this, "create_time", System.currentTimeMillis());
        SharedPreferencesUtils.saveString(this, "login_id", info.getLogin_id());
        SharedPreferencesUtils.saveString(this, "login_pwd", info.getLogin_pwd());
        SharedPreferencesUtils.saveString(this, "true_name", info.getTrue_name());
        SharedPreferencesUtils.saveString(this, "nick_name", info.getNick_name());
        SharedPreferencesUtils.saveString(this, "head_img", info.getHead_img());
        SharedPreferencesUtils.saveString(this, "mobile_phone", info.getMobile_phone());
        SharedPreferencesUtils.saveString(this, "telephone", info.getTelephone());
        SharedPreferencesUtils.saveString(this, "email", info.getEmail());
        SharedPreferencesUtils.saveString(this, "card_no", info.getCard_no());
        SharedPreferencesUtils.saveInteger(this, "sex", info.getSex());
        SharedPreferencesUtils.saveString(this, "sign_img", info.getSign_img());
        // The status is stored under the key statues, which any reader must use as written.
        SharedPreferencesUtils.saveInteger(this, "statues", info.getStatus());
        SharedPreferencesUtils.saveInteger(this, "user_type", info.getUser_type());
        // Integer fields use saveInteger, so readers must read them back as integers.
        SharedPreferencesUtils.saveInteger(this, "permissions", info.getPermissions());
    }
}
