/*
 * Drives an SMS-code flow for either recovering a forgotten password or changing the logged-in
 * user's password, with the mode read once from the launching intent into type. The get-code
 * button checks the phone number, posts a code request and, if the server accepts it, starts a
 * 120-second countdown on that button. The confirm action checks the form fields in a fixed order
 * and then posts the new password with the phone number and code. On success the screen closes one
 * second later. The mode, the cached user info and the shared progress dialog are set in init and
 * read by both requests.
 */
package com.welvoza.smarteducation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.TimerCount;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;

/**
 * 找回密码/修改密码页面
 *
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends Activity {

	@ViewInject(R.id.iv_public_back)
	private ImageView back;
	@ViewInject(R.id.tv_public_title)
	private TextView mTitle;
	@ViewInject(R.id.tv_public_send)
	private TextView confirm;
	@ViewInject(R.id.cellphone)
	private EditText cellphone;
	@ViewInject(R.id.verifycode)
	private EditText verifycode;
	@ViewInject(R.id.newpassword1)
	private EditText newPassword1;
	@ViewInject(R.id.newpassword2)
	private EditText newPassword2;
	@ViewInject(R.id.button)
	private TextView button;
	/**
	 * Becomes true as soon as a code request is sent, whatever its outcome, and is the first check
	 * in onSureClickd.
	 */
	private boolean getverifycodeyet = false;
	/**
	 * 1 means recovery and 2 means change; any other value leaves the title unset and sends no
	 * mode parameter.
	 */
	private int type;// 标记进入的是修改密码还是找回密码
	/**
	 * True while the first password field shows plain text; each icon click flips it.
	 */
	private boolean password1show;
	private boolean password2show;
	TimerCount timerCount;
	Dialog dialog;
	/**
	 * Set only in change mode (type 2), and read only inside the type 2 branches of both requests.
	 */
	UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, which uses the injected views.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// Falls back to 1 (recovery) when the extra is absent.
		type = getIntent().getIntExtra(Const.CHANGEPASSWORD_TYPE, 1);// 获得进入的类型
		confirm.setVisibility(View.VISIBLE);
		dialog = DialogUtil.getprocessDialog(this, "请稍候...");
		if (type == 1) {// 找回密码
			mTitle.setText("找回密码");
		} else if (type == 2) {// 修改密码
			mTitle.setText("修改密码");
			// In change mode the phone field holds the logged-in user's number and cannot be
			// edited.
			info = AppLoader.getInstance().mUserInfo;
			cellphone.setText(info.getMobile_phone());
			cellphone.setEnabled(false);
			cellphone.setFocusableInTouchMode(false);
		}
		// 120000 ms total with 1000 ms ticks; created once here and started only after a
		// successful code request.
		timerCount = new TimerCount(120000, 1000, button);
	}

	@OnClick(R.id.iv_public_back)
	private void onBackClick(View v) {
		finish();
	}

	/**
	 * 获取验证码
	 */
	@OnClick(R.id.button)
	private void onGetverifycodeClick(View view) {
		// Spaces are stripped for the format check, but getVerifycode sends the field only
		// trimmed, so inner spaces reach the server.
		String num = cellphone.getText().toString().replace(" ", "");
		if (Util.isMobileNO(num)) {// 判断手机号码格式
			getVerifycode();
			// Set right after the request is dispatched, before any response arrives.
			getverifycodeyet = true;
		} else {// 手机号格式有误
			ToastUtils.show(this, "请输入正确的手机号码！");
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifycode() {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		String url = UrlUtils.getUrl("getverifycode");
		ParamUtils paramUtils = new ParamUtils();
		// sms_type 11 or 13 matches the check_type that ChangePassword sends for the same mode.
		if (type == 1) {
			paramUtils.addBizParam("sms_type", 11);
		} else if (type == 2) {
			paramUtils.addBizParam("sms_type", 13);
			paramUtils.addBizParam("user_id", info.getUser_id());
			paramUtils.addBizParam("user_name", info.getUser_type());
		}
		paramUtils.addBizParam("mobile_phone", cellphone.getText().toString()
				.trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				paramUtils.getRequestParams(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// Both callbacks dismiss the shared dialog first, so it closes on success,
						// rejection or network failure.
						if (Parser.isSuccess(responseInfo)) {
							ToastUtils.show(ChangePasswordActivity.this,
									"验证码获取成功！");
							timerCount.start();
						} else {
							ToastUtils.show(ChangePasswordActivity.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.show(ChangePasswordActivity.this,
								R.string.request_failed);
					}
				});
	}

	@OnClick(R.id.tv_public_send)
	private void onSureClickd(View view) {
		// Only the first failing check shows a toast; for example, entering abc12 twice passes the
		// match check and then fails on length 5 < 6.
		if (!getverifycodeyet)
			ToastUtils.show(this, "请先获取验证码");
		else if (TextUtils.isEmpty(verifycode.getText().toString().trim()))
			ToastUtils.show(this, "请输入验证码");
		else if (TextUtils.isEmpty(newPassword1.getText().toString().trim()))
			ToastUtils.show(this, "请输入新密码");
		else if (TextUtils.isEmpty(newPassword2.getText().toString().trim()))
			ToastUtils.show(this, "请再次输入新密码");
		else if (!newPassword1.getText().toString().trim()
				.equals(newPassword2.getText().toString().trim()))
			ToastUtils.show(this, "两次输入的密码不一致");
		else if (newPassword1.getText().toString().trim().length() < 6
				|| newPassword2.getText().toString().trim().length() < 6)
			ToastUtils.show(this, "密码长度至少为6位");
		else
			ChangePassword();
	}

	@OnClick(R.id.iv_newpassowrd1)
	private void onShowpassword1click(View view) {
		if (password1show) {
			// Switches between masked and plain display; the flag records which one is current.
			newPassword1.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			password1show = false;
		} else {
			newPassword1
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			password1show = true;
		}
	}

	@OnClick(R.id.iv_newpassowrd2)
	private void onShowpassword2click(View view) {
		if (password2show) {
			newPassword2.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			password2show = false;
		} else {
			newPassword2
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			password2show = true;
		}
	}

	/**
	 * 修改密码
	 */
	private void ChangePassword() {
		dialog.show();
		ParamUtils paramUtils = new ParamUtils();
		// The second field is sent because the checks proved both are equal after trimming; here
		// every space is removed, not just the ends.
		paramUtils.addBizParam("login_pwd", newPassword2.getText().toString()
				.replace(" ", ""));
		paramUtils.addBizParam("mobile_phone", cellphone.getText().toString()
				.replace(" ", ""));
		paramUtils.addBizParam("sms_code", verifycode.getText().toString()
				.replace(" ", ""));
		if (type == 1) {
			paramUtils.addBizParam("check_type", 11);
		} else if (type == 2) {
			paramUtils.addBizParam("check_type", 13);
			paramUtils.addBizParam("login_id", info.getLogin_id());
		}
		String url = UrlUtils.getUrl("getchangepassword");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				paramUtils.getRequestParams(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// A rejected request shows the server's message and leaves the form filled
						// in so it can be retried.
						if (Parser.isSuccess(responseInfo)) {
							ToastUtils.show(ChangePasswordActivity.this,
									"修改成功,请牢记新密码!");
							// Closes the screen only after a success; failures keep it open.
							DelayFinish();
						} else {
							ToastUtils.show(ChangePasswordActivity.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.show(ChangePasswordActivity.this,
								R.string.request_failed);
					}

				});
	}

	public void DelayFinish() {
		// The Handler is bound to the looper of the thread that calls this method.
		Handler handler = new Handler();
		// Calls finish after 1000 ms, so the success toast appears while the screen is still open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
}
