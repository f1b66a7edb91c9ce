/*
 * Decides where the app goes after its launch screen. onCreate first clears the cached login when
 * the stored password matches a fixed value, then reads the first-run flag and sends an upgrade
 * check. The server's reply either shows an upgrade prompt or calls startIntent directly, and
 * cancelling the prompt also reaches startIntent. On the first run startIntent opens the guide
 * screen. When needsLogin finds no fresh cached user it opens login; otherwise it restores the
 * user into AppLoader, loads organisation and contact data on two background threads, logs into IM
 * and opens the main screen, then finishes itself.
 */
package com.welvoza.smarteducation.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.NavigationActivity;
import com.welvoza.smarteducation.bean.Upgrade;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.IMInitClass;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.Tools;

/**
 * 启动页：检查升级后跳转到引导页、登录页或主页
 */
@ContentView(R.layout.activity_start)
public class StartActivity extends Activity   {

	/** 是否是第一次进入程序 */
	boolean firstTime;
	/**
	 * Filled from SharedPreferences by needsLogin and then published as AppLoader.mUserInfo, so
	 * this same object becomes the app-wide current user.
	 */
	private UserInfo info = new UserInfo();
	private MySQLiteDAO myDao;
	private ProgressDialog dialog;
	@ViewInject(R.id.start_image)
	private ImageView start_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Created before any thread starts; ConThread later reads contacts through this instance.
		myDao = new MySQLiteDAO(this);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SharedPreferences preferences = getSharedPreferences("IsFirstTime", MODE_PRIVATE);
		// 如果保存的登录密码是12345则清空缓存的用户信息
		String loginpwd = SharedPreferencesUtils.getString(this,
				"login_pwd", "");
		// Only this exact stored password triggers the wipe. The wipe runs before needsLogin() reads
		// the cache, so cleared entries count as logged out.
		if ("12345".equals(loginpwd)) {
			SharedPreferencesUtils.clear(this);
		}

		// The flag counts as set only when the stored value is exactly "1". A missing key reads as
		// "", which marks a first run.
		String time = preferences.getString("time", "");
		if (time.equals("1")) {
			firstTime = false;
		} else {
			firstTime = true;
		}
		
		// The request is asynchronous, so onCreate returns at once and navigation happens later,
		// from the callback or the dialog.
		getUpGrade();
		initProgress();
	}
	
	private void initProgress(){
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(dialog.STYLE_HORIZONTAL);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
	}

	/**
	 * Every branch ends with finish(), so going back from the next screen does not return to this
	 * start screen.
	 */
	private void startIntent() {
		Intent intent = new Intent();
		if (firstTime) {
			intent.setClass(StartActivity.this, NavigationActivity.class); // 设置为引导页面
			startActivity(intent);
		} else {
			// needsLogin is consulted only after the first run, so the cached user is not restored
			// while the guide screen is shown.
			if (needsLogin()) {
				intent.setClass(StartActivity.this, LoginActivity.class); // 设置为登录界面
				startActivity(intent);
			} else {
				// Both loaders run at the same time and nothing waits for them, so
				// AppLoader.orgBean and contactBean may still be unset when the next screen
				// starts.
				new OrgThread().start();
				new ConThread().start();

				//  登录IM
				IMInitClass imic = new IMInitClass(this);
				// Relies on needsLogin() having just stored the cached user in AppLoader.mUserInfo.
				AppLoader.getInstance();
				imic.LoginIM(AppLoader.mUserInfo.getUser_id(), "123456", 0);

				intent.setClass(StartActivity.this, IndexFragment.class);
				startActivity(intent);
			}
		}
		// 设置 activity跳转的动画
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/**
	 * 判断是否需要重新登录；未过期时从缓存恢复用户信息
	 * 
	 * @return 需要登录时为true
	 */
	private boolean needsLogin() {
		boolean needsLogin = false;
		String userid = SharedPreferencesUtils.getString(this, "user_id", "");
		long time = System.currentTimeMillis();
		long cachetime = SharedPreferencesUtils.getLong(this, "create_time", 0);
		// The cache lifetime is 3*24*60*60*1000 = 259,200,000 ms, which is three days and fits in
		// an int. A missing create_time reads as 0, so the current time minus 0 is far above the
		// limit and login is required even when user_id is present.
		if (TextUtils.isEmpty(userid) || (time - cachetime) > 3 * 24 * 60 * 60 * 1000) {
			needsLogin = true;
		} else {
			// Each field is read with an empty or zero default, so a partly filled cache gives
			// blank values rather than an error; status is read from the key "statues".
			info.setCard_no(SharedPreferencesUtils.getString(this,
					"card_no", ""));
			info.setEmail(SharedPreferencesUtils.getString(this,
					"email", ""));
			info.setHead_img(SharedPreferencesUtils.getString(this,
					"head_img", ""));
			info.setLogin_id(SharedPreferencesUtils.getString(this,
					"login_id", ""));
			info.setLogin_pwd(SharedPreferencesUtils.getString(this,
					"login_pwd", ""));
			info.setMobile_phone(SharedPreferencesUtils.getString(this,
					"mobile_phone", ""));
			info.setNick_name(SharedPreferencesUtils.getString(this,
					"nick_name", ""));
			info.setSex(SharedPreferencesUtils.getInteger(this,
					"sex", 0));
			info.setSign_img(SharedPreferencesUtils.getString(this,
					"sign_img", ""));
			info.setStatus(SharedPreferencesUtils.getInteger(this,
					"statues", 0));
			info.setTelephone(SharedPreferencesUtils.getString(this,
					"telephone", ""));
			info.setTrue_name(SharedPreferencesUtils.getString(this,
					"true_name", ""));
			info.setUser_id(userid);
			info.setUser_type(SharedPreferencesUtils.getInteger(this,
					"user_type", 0));
			info.setPermissions(SharedPreferencesUtils.getInteger(this,
					"permissions", 0));

			AppLoader.getInstance();
			AppLoader.mUserInfo = info;
		}
		return needsLogin;
	}
	
	private class OrgThread extends Thread{
		@Override
		public void run() {
			AppLoader.getInstance(); 
			AppLoader.orgBean = new MySQLiteDAO(StartActivity.this).getOrganizeAllData(); // 与 ConThread 同时运行，不共用 myDao
		}
	}

	private class ConThread extends Thread{
		@Override
		public void run() {
			AppLoader.getInstance(); 
			AppLoader.contactBean = myDao.getContacts();
		}
	}
	
	/**
	 * 检查是否有升级
	 */
	private void getUpGrade() {
		HttpUtils httpUtils = new HttpUtils();
		ParamUtils param = new ParamUtils();
		param.addBizParam("app_id", UrlUtils.getAppID());
		param.addBizParam("app_type", "1");
		param.addBizParam("build_ver", Tools.getVersionCode(this));
		param.addBizParam("channel_code", "");
		String url = UrlUtils.getUrl("upgrade");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, param
				.getRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any response that Parser accepts as successful opens the upgrade prompt. Every
				// other outcome, including a network failure below, goes straight to startIntent.
				if (Parser.isSuccess(responseInfo)) {
					Upgrade upgrade = Parser.toDataEntity(responseInfo,
							Upgrade.class);
					showUpgradeDialog();
				} else {
					startIntent();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				startIntent();
			}
		});
	}
	/**
	 * The later setCancelable(false) overrides the earlier true, so back presses and outside
	 * touches do not close this dialog; only its two buttons react.
	 */
	private void showUpgradeDialog() {
		final Dialog dialog = new Dialog(StartActivity.this,
				R.style.DialogStyle);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.update_hint_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		TextView tvCancel = (TextView) dialog
				.findViewById(R.id.txt_update_hint_cancel);
		TextView tvConfirm = (TextView) dialog
				.findViewById(R.id.txt_update_hint_confirm);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling the prompt continues the normal start flow exactly as if no upgrade
				// had been offered.
				startIntent();
			}
		});

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming opens the download page in an outside viewer but neither dismisses
				// the dialog nor calls startIntent, so returning to the app shows the same prompt
				// again.
				String upUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvoza.smarteducation";

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(upUrl);
				intent.setData(content_url);
				startActivity(intent);
			}

		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
