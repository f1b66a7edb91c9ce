/*
 * Builds the user profile screen and runs the actions launched from it. The screen shows the
 * cached user's name, phone, avatar and app version, and sends page-view and click events to
 * analytics. A picked avatar goes through two requests: uploadImage sends a signed file upload,
 * and on success changeHeadimg saves the returned URL to the user's profile and to local caches.
 * The about entry asks the server for an upgrade, shows a dialog whose buttons depend on the
 * upgrade type, then downloads the package with a progress bar and hands it to the installer.
 * Logout clears stored preferences, signs out of the IM kit and returns to the login screen.
 */
package com.welvoza.smarteducation.frament;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ChangePasswordActivity;
import com.welvoza.smarteducation.activity.ChangeUserInfoActivity;
import com.welvoza.smarteducation.activity.MailListActivity;
import com.welvoza.smarteducation.activity.SignatureSettingActivity;
import com.welvoza.smarteducation.activity.SuggestionsActivity;
import com.welvoza.smarteducation.activity.SystemSettingActivity;
import com.welvoza.smarteducation.bean.Upgrade;
import com.welvoza.smarteducation.bean.UploadInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.chat.ChatRobotActivity;
import com.welvoza.smarteducation.http.MD5;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.RespEntity;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.service.SoftwareService;
import com.welvoza.smarteducation.ui.LoginActivity;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PictureUtil;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Tools;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircleImage;
import com.welvoza.smarteducation.widget.CustomDialog;
import com.welvoza.smarteducation.widget.dialog.KXDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Views are bound by xUtils injection in onCreateView, so no injected field can be used before
 * that call.
 */
public class MyFragment extends BaseFragment {
    @ViewInject(R.id.user_name) private TextView user_name;
    @ViewInject(R.id.head_image) private CircleImage head_image;
    @ViewInject(R.id.phone) private TextView phone;
    @ViewInject(R.id.verison_name) private TextView version_name;
    @ViewInject(R.id.ll_msg_robot) private LinearLayout msgRobot;
    @ViewInject(R.id.dynamic_bg) private ImageView dynamic_image;
    private YWIMKit mIMKit;
    @ViewInject(R.id.my_app_name) private TextView mMyAppNmae;
    /**
     * Taken from AppLoader.mUserInfo in init; onResume, logout and changeHeadimg read it, and
     * changeHeadimg updates it.
     */
    UserInfo info;
    BitmapUtils mBitmapUtils;
    Drawable mdrawable;
    /**
     * Static, so it is shared by every instance; getOutputMediaFileUri sets it each time it builds
     * a new file path.
     */
    public static String cameraPath = null;
    private ProgressDialog progressDialog;
    /**
     * A single progress dialog shared by getUpGrade, uploadImage and changeHeadimg; local
     * variables named dialog in other methods hide this field.
     */
    Dialog dialog;
    /**
     * startTiming is set when the view is inflated and endTiming at the end of init; their
     * difference in milliseconds is reported as the page load time.
     */
    private long startTiming;
    private long endTiming;
    @SuppressLint("InflateParams") 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it gets no layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ViewUtils.inject(this, view);
        startTiming = (new Date()).getTime();
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after view injection in onCreateView, so every field that init reads from the
        // layout is already bound.
        init();// 初始化UI
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar and phone on every resume, because screens opened from here may have
        // changed them. It depends on init having set info and mBitmapUtils, which the lifecycle
        // order ensures.
        mBitmapUtils.display(head_image, info.getHead_img());
        phone.setText(info.getMobile_phone());
        JAnalyticsInterface.onPageStart(getContext(), "我的"); 
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume under the same page label.
        JAnalyticsInterface.onPageEnd(getContext(), "我的");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(getContext(), "我的");
    }

    /**
     * 
     * <p>
     * Description:初始化UI
     * </p>
     */
    private void init() {
    	String myname = "关于" + getActivity().getResources().getString(R.string.my_app_name);
        mMyAppNmae.setText(myname);
        dialog = new DialogUtil().getprocessDialog(getActivity(), "正在检查更新...");
        AppLoader.getInstance();
        // A reference to the app-wide user object, so changes made through it later are seen
        // everywhere that object is shared.
        info = AppLoader.mUserInfo;
        // The talk_portrait drawable is passed in as the placeholder image for avatar loading.
        mBitmapUtils = Util.getBitmapUtils(getActivity(), R.drawable.talk_portrait);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_launcher);
        // Determinate and not cancelable, so download can report a percentage and the user cannot
        // dismiss the dialog while it runs.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        user_name.setText(info.getTrue_name());
        mBitmapUtils.display(head_image, info.getHead_img());
        version_name.setText("V" + getVersion());
        mdrawable = dynamic_image.getDrawable();
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        endTiming = (new Date()).getTime();
        // Elapsed milliseconds are sent as a string; for example, 1000 at inflate and 1250 here
        // report "250".
        JCustomUtils.setJEventCustom(getContext(), "Page_Load_Duration", endTiming-startTiming + "");
    }

    @Override
    public void dealHeadImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getActivity(), "请选择新的头像");
        } else {
            File file = PictureUtil.bitmapToFile(url);
            uploadImage(file);
        }
    }

    /** Create a file Uri for saving an image */
    @SuppressLint("SimpleDateFormat") protected Uri getOutputMediaFileUri() {
        File mediaStorageDir =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    /**
     * Reads versionName from the package manager. If that lookup throws, it returns a "version not
     * found" message, so the caller always gets a string.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "找不到版本号";
        }
    }

    /**
     * Each entry below records a click event with an empty attribute map, then opens its screen;
     * contacts_from is set to 1 both here and on the contacts screen.
     */
    @OnClick(R.id.ll_personinfo) private void onPersoninfoClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "我的-编辑个人资料", value);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChangeUserInfoActivity.class);
        intent.putExtra("contacts_from", 1);
        startActivity(intent);
    }

    @OnClick(R.id.ll_contact) private void onContactClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MailListActivity.class);
        intent.putExtra("contacts_from", 1);
        startActivity(intent);
    }
    
    @OnClick(R.id.ll_msg_robot) private void onMsgRobotClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatRobotActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_sign) private void onSignClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "我的-签名设置", value);
        Intent intent = new Intent();
        intent.setClass(getActivity(), SignatureSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_password) private void onPasswordClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "我的-修改密码", value);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChangePasswordActivity.class);
        // Type 2 is passed in the CHANGEPASSWORD_TYPE extra for the change-password screen.
        intent.putExtra(Const.CHANGEPASSWORD_TYPE, 2);
        startActivity(intent);
    }

    @OnClick(R.id.ll_setting) private void onSettingClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "我的-系统设置", value);
        Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
        startActivity(intent);
    }
    
    @OnClick(R.id.delete_tongzhee) private void onClearmsg(View v){
    	// A local dialog that hides the shared field; it asks for confirmation and clears the
    	// database only when the positive button is pressed.
    	final KXDialog dialog=new KXDialog(getActivity());
	    dialog.setMessage("确定清空通知消息吗？");
	    dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				AppLoader.getInstance().clearDataBase();
				ToastUtils.show(getActivity(), "删除成功");
			}
		});
	    dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
    
    @OnClick(R.id.ll_suggestions) private void onFeedbackClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "我的-意见反馈", value);
        startActivity(new Intent(getActivity(), SuggestionsActivity.class));
    }

    /**
     * Despite the about label, this only records the event and starts the upgrade check.
     */
    @OnClick(R.id.ll_about) private void onAboutClick(View v) {
    	HashMap<String, String> value = new HashMap<>();
    	JCustomUtils.setCountEvent(getContext(), "关于经世云", value);
        getUpGrade();
    }

    @OnClick(R.id.tv_quit) private void onLogoutClick(View v) {
        DialogLogout();
    }

    /**
     * Asks for confirmation first. On confirm it clears every shared preference, then writes the
     * four mail keys back with empty or "0" values, so after logout they hold these reset values
     * instead of being missing.
     */
    public void DialogLogout() {
        final KXDialog dialog = new KXDialog(getActivity());
        dialog.setMessage("确定退出登录吗？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The clear must run before the saveString calls, or it would wipe the reset
                // values written just after it.
                SharedPreferencesUtils.clear(getActivity());
                SharedPreferencesUtils.saveString(AppLoader.getInstance(), "mailLogin", "");
                SharedPreferencesUtils.saveString(AppLoader.getInstance(), "mailData", "0");
                SharedPreferencesUtils.saveString(AppLoader.getInstance(), "mailExpires", "0");
                SharedPreferencesUtils.saveString(AppLoader.getInstance(), "mailToken", "");
                logout();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when no IM kit was obtained in init. Otherwise the local session is cleared and
     * the screen changes only after the IM logout succeeds; on error a toast asks the user to log
     * in again.
     */
    public void logout() {
        if (mIMKit != null) {
            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                	HashMap<String, String> value = new HashMap<>();
                	JCustomUtils.setCountEvent(getContext(), "我的-退出登录", value);
                    // Sets auto-login to idle so the IM helper does not sign back in on its own
                    // after this logout.
                    LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
                    Intent intent = new Intent(AppLoader.getContext(), LoginActivity.class);
                    // The login id is read before exitclear runs and is passed on so the login
                    // screen can fill in the account.
                    intent.putExtra("account", info.getLogin_id());
                    AppLoader.getInstance().exitclear();
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onProgress(int arg0) {}

                @Override
                public void onError(int errCode, String description) {
                    Toast.makeText(AppLoader.getContext(), "退出失败,请重新登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 
     * <p>Description:从服务器上获取客户端版本信息<p>
     */
    private void getUpGrade() {
        // Shows the shared progress dialog; both callbacks dismiss it before they act on the
        // result.
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        ParamUtils param = new ParamUtils();
        param.addBizParam("app_id", UrlUtils.getAppID());
        // Sends app type 1, the numeric build version and an empty channel code, so the server can
        // compare them with its latest release.
        param.addBizParam("app_type", "1");
        param.addBizParam("build_ver", Tools.getVersionCode(getActivity()));
        param.addBizParam("channel_code", "");
        String url = UrlUtils.getUrl("upgrade");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                // Any response that Parser does not judge successful is shown as "already up to
                // date", with no separate error message.
                if (Parser.isSuccess(responseInfo)) {
                    Upgrade upgrade = Parser.toDataEntity(responseInfo, Upgrade.class);
                    showUpgradeDialog(upgrade);
                } else {
                    ToastUtils.show(getActivity(), "当前已是最新版本");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * Upgrade type 0 offers update and ignore; type 1 offers only update; any other value offers
     * only a download-new-app button. The dialog can't be cancelled or closed by an outside touch,
     * so for any type other than 0 the only way out is to start the download.
     */
    private void showUpgradeDialog(Upgrade upgrade) {
        final String updateUrl = upgrade.getUrl();
        final String versionname = upgrade.getVer();
        CustomDialog.Builder builder =
                new CustomDialog.Builder(getActivity()).setTitle(R.string.upgrade_propmt).setMessage(upgrade.getSummary());
        if (upgrade.getUpgrade_type() == 0) {
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    download(updateUrl, versionname);
                }
            }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (upgrade.getUpgrade_type() == 1) {
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    download(updateUrl, versionname);
                }
            });
        } else {
            builder.setPositiveButton(R.string.download_new_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    download(updateUrl, versionname);
                }
            });
        }
        // This local dialog hides the shared progress dialog field.
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 
     * <p>Description: 下载文件<p>
     * @param url
     * @param versionname
     */
    private void download(final String url, final String versionname) {
        HttpUtils httpUtils = new HttpUtils();
        // createDownFile maps the remote URL to a local target path; the same path is later handed
        // to the installer.
        final String targetUrl = SoftwareService.createDownFile(url);
        httpUtils.download(url, targetUrl, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setTitle("正在更新" + versionname);
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Casting to double before dividing keeps the fraction; for example, 512 of 2048
                // bytes gives 0.25 times 100, so 25.
                int percent = (int) (((double) current / total) * 100);
                progressDialog.setProgress(percent);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Installs from the local path worked out before the download began, then closes
                // the progress dialog.
                SoftwareService.instanll(new File(targetUrl), getActivity());
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(getActivity(), "下载失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 上传图片到服务器 <p>
     * Description: 上传图片到服务器<p>
     * @param imageFile
     */
    private void uploadImage(File imageFile) {
        dialog.show();
        long timestamp = System.currentTimeMillis();
        // Positional placeholders: %1$s takes the user id, %2$s the secret and %3$s the timestamp,
        // in the order passed to String.format.
        String signSrc = "UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_pic";
        String uploadUrl = UrlUtils.getUploadUrl();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u", UrlUtils.getUploadUserId());
        params.addBodyParameter("s", MD5.encrypt(String.format(signSrc, UrlUtils.getUploadUserId(),
                UrlUtils.getUploadSecret(), String.valueOf(timestamp))));
        params.addBodyParameter("t", String.valueOf(timestamp));
        params.addBodyParameter("file", imageFile);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // The response body is read as JSON into UploadInfo.
                UploadInfo upload = gson.fromJson(responseInfo.result, UploadInfo.class);
                if (upload.getState() == 1) {// 1:成功;
                    changeHeadimg(upload.getUrl());
                } else {// 上传失败
                    ToastUtils.show(getActivity(), upload.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showCenter(getActivity(), msg);
            }
        });
        // Runs as soon as send returns, while the upload is still in progress; changeHeadimg later
        // dismisses the same shared dialog again.
        dialog.dismiss();
    }

    /**
     * 修改头像
     * @param url
     */
    private void changeHeadimg(final String url) {
        HttpUtils httpUtils = new HttpUtils();
        ParamUtils param = new ParamUtils();
        param.addBizParam("login_id", info.getLogin_id());
        param.addBizParam("head_img", url);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.getUrl("changeheadimg"), param.getRequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        RespEntity<String> entity = Parser.toRespEntity(responseInfo, String.class);
                        // Code 0 means success. Only then does the new URL go into preferences,
                        // the shared user object and the avatar view, so a failed request leaves
                        // all three unchanged.
                        if (entity.getCode() == 0) {
                            SharedPreferencesUtils.saveString(getActivity(), "head_img", url);// 本地化存储头像信息
                            info.setHead_img(url);
                            AppLoader.getInstance();
                            // Sets the app-wide user back to info, which keeps the global
                            // reference in step with this fragment's copy.
                            AppLoader.mUserInfo = info;// 修改头像
                            mBitmapUtils.display(head_image, info.getHead_img());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                    }
                });
    }
    
}
