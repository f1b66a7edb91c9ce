/*
 * Shows one contact's profile, fetched from the server by the id in the "account" extra, and for
 * the signed-in user's own entry lets them edit mobile, telephone and email and replace the
 * avatar. onCreate runs initView then initData, which starts getDetailInfo; its success handler
 * stores the server record in the local contacts table, replaces mContactUserInfo and fills the
 * views through setdata. Tapping the phone field opens a menu for saving to the address book,
 * calling or texting, and the bottom bar opens an IM chat. An avatar change runs through picture
 * selection (request 5), cropping in CropImageActivity2 (request 6), upload and then
 * changeheadimg, with the one progress dialog held open across each request.
 */
package com.welvoza.smarteducation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.UploadInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.bean.UserInfoData;
import com.welvoza.smarteducation.bean.UserInformationData;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.http.MD5;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.RespEntity;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PictureUtil;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.ButtomMenuDialog;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ContactDetailActivity2 extends Activity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private ImageView head_image;
	private TextView head_name;
	private ImageView imgSex;
	private TextView position;
	private EditText phone;
	private EditText telephone;
	private TextView department;
	private TextView email;
	private TextView bardian;
	private TextView edit;
	private View line;
	private RelativeLayout rlBtn;
	private EditText mailAddress;
	private ImageView delete1;
	private ImageView delete2;
	private ImageView delete3;
	/**
	 * Server record from the last successful detail request; the intent's entity is never copied
	 * into it.
	 */
	private UserInformationData infodata;
	private Dialog dialog;
	private BitmapUtils bitmapurils;
	private String imagUrl;
	private int type;
	/**
	 * Flipped by the edit button. The save request goes out only when a click turns it back to
	 * false: the first click (false to true) sends nothing, the second (true to false) calls
	 * changeInformation.
	 */
	private boolean isUpdate;
	private YWIMKit mIMKit;
	private IYWTribeService mTribeService;

	/**
	 * Starts as the entity passed in the intent and is replaced by the server copy once
	 * getDetailInfo succeeds; the phone menu, chat and avatar preview all read it.
	 */
	private ContactsSqlBean.ContactsSqlEntity mContactUserInfo;
	private MySQLiteDAO mydao;
	/**
	 * Cached signed-in user, compared by id against the shown contact to decide what may be edited
	 * or dialled.
	 */
	private UserInfo info;

	private int upType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.activity_contact_details,
				null));
		init();
	}

	private void init() {

		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_public_back);
		edit = (TextView) findViewById(R.id.tv_public_send);
		edit.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_public_title);
		head_image = (ImageView) findViewById(R.id.img_headImage);
		head_name = (TextView) findViewById(R.id.txt_headName);
		imgSex = (ImageView) findViewById(R.id.img_sex);
		position = (TextView) findViewById(R.id.txt_headPosition);
		phone = (EditText) findViewById(R.id.txt_headPhone);
		telephone = (EditText) findViewById(R.id.txt_headTelephone);
		department = (TextView) findViewById(R.id.txt_headDepartment);
		email = (TextView) findViewById(R.id.txt_headMail);
		bardian = (TextView) findViewById(R.id.txt_headBardian);
		line = findViewById(R.id.iv_public_view);
		rlBtn = (RelativeLayout) findViewById(R.id.rl_BottomLayout);
		mailAddress = (EditText) findViewById(R.id.txt_headMailAddress);
		rlBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		head_image.setOnClickListener(this);
		findViewById(R.id.head_overlay).setOnClickListener(this);
		delete1 = (ImageView) findViewById(R.id.delete1);
		delete2 = (ImageView) findViewById(R.id.delete2);
		delete3 = (ImageView) findViewById(R.id.delete3);
		delete1.setOnClickListener(this);
		delete2.setOnClickListener(this);
		delete3.setOnClickListener(this);

	}

	private void initData() {
		title.setTextSize(18);
		dialog = DialogUtil.getprocessDialog(this, "请稍后...");
		line.setVisibility(View.GONE);
		upType = getIntent().getIntExtra("contacts_from", -1);
		info = AppLoader.getInstance().getmUserInfo();
		bitmapurils = Util.getBitmapUtils(this);
		title.setText("联系人详情");
		phone.setOnClickListener(this);
		mContactUserInfo = (ContactsSqlBean.ContactsSqlEntity) getIntent()
				.getSerializableExtra("account");
		// Editing and the avatar change save to the signed-in user's record: only one's own detail
		// offers them.
		if (!info.getUser_id().equals(mContactUserInfo.getId())) {
			edit.setVisibility(View.GONE);
			findViewById(R.id.head_overlay).setVisibility(View.GONE);
		}

		getDetailInfo();

		mIMKit = LoginSampleHelper.getInstance().getIMKit();
		mTribeService = mIMKit.getTribeService();
		mydao = new MySQLiteDAO(this);
	}

	/**
	 * Fetches the full profile for the contact's id with a GET; the progress dialog shown here is
	 * dismissed by setdata on success or by either error branch.
	 */
	private void getDetailInfo() {
		String url = UrlUtils.getUrl("getuserinformation",
				mContactUserInfo.getId());
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (Parser.isSuccess(responseInfo)) {
							Gson gson = new Gson();
							UserInfoData indata = gson.fromJson(
									responseInfo.result, UserInfoData.class);
							// setdata reads infodata, so it must be assigned before setdata runs.
							// Until then, infodata is null.
							infodata = indata.getData();
							// Copies the response into a contacts entity so the same object can
							// update the local table and become mContactUserInfo.
							ContactsSqlBean.ContactsSqlEntity CSBean = new ContactsSqlBean.ContactsSqlEntity();

							CSBean.setId(indata.getData().getUser_id());
							CSBean.setAvatar(indata.getData().getHead_img());
							CSBean.setName(indata.getData().getTrue_name());
							CSBean.setNick_name(indata.getData().getNick_name());
							CSBean.setDepartment(indata.getData().getOrg_name());
							CSBean.setEmail(indata.getData().getEmail());
							CSBean.setMobile_phone(indata.getData()
									.getMobile_phone());
							CSBean.setOrg_code(indata.getData().getOrg_code());
							CSBean.setOrg_id(indata.getData().getOrg_id());
							CSBean.setOrg_name(indata.getData().getOrg_name());
							CSBean.setTelephone(indata.getData().getTelephone());
							CSBean.setSign_text(indata.getData().getSign_text());

							// Overwrites the stored contact row with matching id, so later reads
							// of the local table see the server's values.
							mydao.updateContactsItemById(CSBean);
							mContactUserInfo = CSBean;

							setdata();

						} else {
							dialog.dismiss();
							ToastUtils.show(ContactDetailActivity2.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(ContactDetailActivity2.this, msg);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Writes every view value from infodata and closes the dialog opened by getDetailInfo.
	 */
	private void setdata() {
		bitmapurils.display(head_image, infodata.getHead_img());
		head_name.setText(infodata.getTrue_name());
		phone.setText(infodata.getMobile_phone());
		telephone.setText(infodata.getTelephone());
		email.setText(infodata.getEmail());
		// The same email fills both the read-only email view and the editable mailAddress field
		// that changeInformation sends.
		mailAddress.setText(infodata.getEmail());
		department.setText(infodata.getOrg_name());
		// Sex code 2 picks lianxiren_xingbie_nv; any other value, including an unset 0, picks
		// lianxiren_xingbie_nan.
		if (infodata.getSex() == 2) {
			imgSex.setImageResource(R.drawable.lianxiren_xingbie_nv);
		} else {
			imgSex.setImageResource(R.drawable.lianxiren_xingbie_nan);
		}
		position.setText(infodata.getNick_name());
		bardian.setText(infodata.getSign_text());
		dialog.dismiss();

	}

	private void onPhoneClick() {
		// Calls, texts and the address book entry use the number loaded from the server (the
		// intent's entity until it arrives), not one edited on screen.
		if (!info.getUser_id().equals(mContactUserInfo.getId())) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mContactUserInfo.getMobile_phone()));
			startActivity(intent);
		} else {
			// Own profile: a toast is shown and no call intent is started.
			ToastUtils.show(this, "禁止向自己拨号！");
		}

	}

	/**
	 * Unlike onPhoneClick, no own-number check is made before opening the SMS app.
	 */
	private void onMessageClick() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ mContactUserInfo.getMobile_phone()));
		startActivity(intent);

	}

	/**
	 * Opens the system insert-contact screen prefilled with name, email and mobile number; the
	 * telephone field is not passed.
	 */
	private void onAddcontactsClick() {
		Intent addContact = new Intent(
				Intent.ACTION_INSERT,
				Uri.withAppendedPath(
						Uri.parse("content://com.android.contacts"), "contacts"));
		addContact.setType("vnd.android.cursor.dir/person");
		addContact.putExtra("name",
				mContactUserInfo.getName());
		addContact.putExtra("email",
				mContactUserInfo.getEmail());

		addContact.putExtra("phone", mContactUserInfo.getMobile_phone());

		startActivity(addContact);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_back:
			finish();
			break;
		case R.id.tv_public_send:
			// Example: starting false, one tap sets true and does nothing else; a second tap sets
			// false and saves the edited fields.
			isUpdate = !isUpdate;
			if (!isUpdate) {
				changeInformation();
			}
			break;
		case R.id.rl_BottomLayout:

			// Uses the contact's id, which is present even before the detail request has succeeded.
			String target = mContactUserInfo.getId();
			String appkey = LoginSampleHelper.APP_KEY;
			Intent intent = mIMKit.getChattingActivityIntent(target, appkey);
			startActivity(intent);

			break;
		// The delete buttons only clear the EditTexts; nothing reaches the server until the next
		// save.
		case R.id.delete1:
			phone.setText("");

			break;
		case R.id.delete2:
			telephone.setText("");

			break;
		case R.id.delete3:
			mailAddress.setText("");

			break;
		// Previews the avatar URL as a one-item list opened at position 0.
		case R.id.img_headImage:

			Intent imgIntent = new Intent();
			imgIntent.setClass(this, ImagePreviewActivity.class);
			String[] url = { mContactUserInfo.getAvatar() };
			imgIntent.putExtra("extra_urls", url);
			imgIntent.putExtra("EXTRA_POS", 0);
			imgIntent.putExtra("extra_nickname", "图片");
			imgIntent.putExtra("extra_uid", "jpg");
			startActivity(imgIntent);
			break;
		case R.id.head_overlay:
			Intent selectIntent = new Intent();
			selectIntent.setClass(this, SelectPictureActivity.class);
			selectIntent.putExtra("intent_max_num", 1);
			// Request code 5 is matched in onActivityResult, which then starts cropping.
			startActivityForResult(selectIntent, 5);
			break;
		case R.id.txt_headPhone:
			String[] items = new String[] { "保持到通讯录", "拨打电话", "发送短信" };
			// This local menu dialog hides the progress-dialog field inside this case, so the
			// listener dismisses the menu.
			final ButtomMenuDialog dialog = new ButtomMenuDialog(this, items,
					false);
			dialog.show();

			dialog.setOnItemClikListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// Menu positions follow the items array: 0 saves to the address book, 1 calls,
					// 2 texts.
					switch (position) {
					case 0:
						onAddcontactsClick();
						break;
					case 1:
						onPhoneClick();
						break;
					case 2:
						onMessageClick();
						break;
					default:
						break;
					}

				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the logged-in user's id (only one's own detail offers editing) with the edited fields.
	 * Spaces are stripped, but the text is not checked against isFixedPhone or isChinaPhoneLegal.
	 */
	private void changeInformation() {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		ParamUtils param = new ParamUtils();
		param.addBizParam("id", AppLoader.getInstance().getmUserInfo()
				.getUser_id());
		// Only plain spaces are removed: "138 1234 5678" becomes "13812345678".
		String mPhone = phone.getText().toString().replace(" ", "");

		param.addBizParam("mobile_phone", mPhone);
		String teText = telephone.getText().toString().replace(" ", "");
		param.addBizParam("telephone", teText);
		String mEmail = mailAddress.getText().toString().replace(" ", "");
		param.addBizParam("email", mEmail);

		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.getUrl("changeuserinfo"),
				param.getRequestParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed first so both the success and error toasts appear with the
						// dialog closed.
						dialog.dismiss();
						if (Parser.isSuccess(responseInfo)) {
							RespEntity<String> entity = Parser.toRespEntity(
									responseInfo, String.class);
							ToastUtils.show(getApplicationContext(),
									entity.getMsg());
						} else {
							ToastUtils.show(ContactDetailActivity2.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.show(ContactDetailActivity2.this,
								R.string.request_failed);
					}
				});
	}

	/**
	 * Chains picker and cropper: request 5 returns chosen paths and starts CropImageActivity2 with
	 * the first; request 6 returns the cropped file path, which is shown and uploaded. Any other
	 * code or a non-OK result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5
				&& resultCode == Activity.RESULT_OK) {
			List<String> temp = (List<String>) data
					.getSerializableExtra("intent_selected_picture");
			// A null or empty selection stops the flow with a toast and no crop screen.
			if (temp != null && temp.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, CropImageActivity2.class);
				intent.putExtra("image_url", temp.get(0));
				startActivityForResult(intent, 6);
			} else {
				ToastUtils.show(this, "获取图片失败");
			}
		} else if (requestCode == 6
				&& resultCode == Activity.RESULT_OK) {
			String url = data.getStringExtra("image_url");
			// The cropped image appears immediately from the local file, before and independent of
			// the upload's outcome.
			bitmapurils.display(head_image, "file://" + url);
			imagUrl = url;
			// An empty path skips the upload, leaving only the local preview.
			if (!TextUtils.isEmpty(imagUrl)) {
				File file = PictureUtil.bitmapToFile(imagUrl);
				uploadImage(file);
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(File imageFile) {
		// On a state-1 response the dialog stays open and changeHeadimg dismisses it after the
		// second request.
		dialog.show();
		long timestamp = System.currentTimeMillis();
		// String.format fills %1$s with the upload user id, %2$s with the upload secret and %3$s
		// with the timestamp; the MD5 of that string goes in "s", and the same timestamp is sent
		// in "t".
		String signSrc = "UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_pic";
		String uploadUrl = UrlUtils.getUploadUrl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("u", UrlUtils.getUploadUserId());
		params.addBodyParameter("s", MD5.encrypt(String.format(signSrc,
				UrlUtils.getUploadUserId(), UrlUtils.getUploadSecret(),
				String.valueOf(timestamp))));
		params.addBodyParameter("t", String.valueOf(timestamp));
		params.addBodyParameter("file", imageFile);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						UploadInfo upload = gson.fromJson(responseInfo.result,
								UploadInfo.class);
						// Any state other than 1 ends the flow with the server's message and no
						// head_img change.
						if (upload.getState() == 1) {
							changeHeadimg(upload.getUrl());
						} else {
							dialog.dismiss();
							ToastUtils.show(getApplicationContext(),
									upload.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showCenter(ContactDetailActivity2.this, msg);
					}
				});
	}

	/**
	 * 修改头像
	 */
	private void changeHeadimg(final String url) {

		HttpUtils httpUtils = new HttpUtils();
		ParamUtils param = new ParamUtils();
		// Identifies the user by login_id here, while changeInformation sends user_id as "id".
		param.addBizParam("login_id", AppLoader.getInstance().getmUserInfo()
				.getLogin_id());
		param.addBizParam("head_img", url);

		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtils.getUrl("changeheadimg"),
				param.getRequestParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						RespEntity<String> entity = Parser.toRespEntity(
								responseInfo, String.class);
						// A non-zero code closes the dialog without a toast and leaves stored
						// head_img values unchanged.
						if (entity.getCode() == 0) {
							ToastUtils.show(getApplicationContext(), "头像修改成功");
							// On success the new URL is saved both to preferences and to the
							// cached user object in AppLoader.
							SharedPreferencesUtils.saveString(
									ContactDetailActivity2.this, "head_img",
									url);
							UserInfo info = AppLoader.getInstance()
									.getmUserInfo();
							info.setHead_img(url);
							AppLoader.getInstance().mUserInfo = info;
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}
				});

	}
	
	/**
	 * Matches the whole string: an optional "(010)"-style or "0755-"-style area code, or a single
	 * whitespace, then exactly 8 digits. "0755-12345678" passes; "12345678" passes; "1234567"
	 * fails.
	 */
	public static boolean isFixedPhone(String fixedPhone) {
        String reg = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{8}";  
        return Pattern.matches(reg, fixedPhone);  
    }
	
	
	/**
	 * Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18: "13812345678" passes,
	 * "16612345678" and "1381234567" fail.
	 */
	public static boolean isChinaPhoneLegal(String phoneNumber) throws PatternSyntaxException {
		// 中国大陆手机号码规则
		String chinaTel = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9]))\\d{8}$";
		
		Pattern pattern = Pattern.compile(chinaTel);
        Matcher matcher = pattern.matcher(phoneNumber);
        
        return matcher.matches();
	}

}
