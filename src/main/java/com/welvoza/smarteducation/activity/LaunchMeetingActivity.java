/*
 * Builds a form for creating a meeting and posts it to the server. The form holds a theme, start
 * and end times, a description, chosen participants and up to ten attachments. Participants come
 * back from MailListActivity results and are rebuilt into the grid model, which can collapse or
 * expand. Attachment paths build up in mList, which always ends with an "add" cell. On confirm,
 * the attachments are uploaded one at a time, each callback starting the next, and after the last
 * one the meeting is created with the collected attachment descriptors and the field values
 * captured when the user tapped submit.
 */
package com.welvoza.smarteducation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.adapter.ChooseExecuterAdapter;
import com.welvoza.smarteducation.adapter.ChooseExecuterAdapter.EXECUTER_TYPE;
import com.welvoza.smarteducation.adapter.GridPhotoAdapter;
import com.welvoza.smarteducation.bean.Attachment;
import com.welvoza.smarteducation.bean.Contact;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.PersonSelected;
import com.welvoza.smarteducation.bean.PersonSelected.CHOOSETYPE;
import com.welvoza.smarteducation.bean.UploadInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.filepicker.FilePicker;
import com.welvoza.smarteducation.filepicker.FilePicker.OnFilePickListener;
import com.welvoza.smarteducation.http.MD5;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.RespEntity;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.PictureUtil;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.ButtomMenuDialog;
import com.welvoza.smarteducation.widget.NoScroolGridView;
import com.welvoza.smarteducation.widget.wheelview.DatePickerPopWindow;
import com.welvoza.smarteducation.widget.wheelview.DatePickerPopWindow.TimeType;
import com.welvoza.smarteducation.widget.wheelview.OnTimeChange;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The xUtils annotations bind the layout, views and click handlers, so ViewUtils.inject must run
 * in onCreate before any of these fields is used.
 */
@ContentView(R.layout.activity_launch_meeting)
public class LaunchMeetingActivity extends BaseActivity {

	@ViewInject(R.id.tv_public_title)
	private TextView mTvTitle;
	@ViewInject(R.id.et_launchmeeting_theme)
	private EditText mEtLaunchTheme;
	@ViewInject(R.id.tv_endtime)
	private TextView mTvLaunchendTime;
	@ViewInject(R.id.tv_starttime)
	private TextView mTvLaunchStartTime;
	@ViewInject(R.id.et_launchmeeting_meeting_content)
	private EditText mEtLaunchContent;
	// 选择参会人相关
	private ChooseExecuterAdapter senderAdapter;
	/**
	 * True means the participant grid shows at most eight entries plus a "全部" cell. False means it
	 * shows every entry plus a "收起" cell. The flag is read each time the grid is rebuilt.
	 */
	private boolean initSender;
	/**
	 * Individual people chosen as participants. This is the only participant list validated on
	 * submit and sent to the server.
	 */
	private List<ContactUserInfo> allSenderlist = new ArrayList<ContactUserInfo>();
	/**
	 * Organisation entries chosen as participants. They are shown in the grid ahead of people.
	 */
	private List<Contact> mSenderContacts = new ArrayList<Contact>();
	@ViewInject(R.id.sender_gridview)
	private NoScroolGridView sender_gridview;
	/**
	 * Display model for the participant grid. Index 0 is always an empty PersonSelected that acts
	 * as the add cell, and the last item may be the collapse/expand toggle.
	 */
	private List<PersonSelected> mSenderSelecteds = new ArrayList<PersonSelected>();
	@ViewInject(R.id.attach_grid)
	private NoScroolGridView mGridView;
	private List<String> mFileList = new ArrayList<String>();
	/**
	 * Attachment paths, kept sorted by Util.rankList, with the literal "add" as the final cell
	 * that opens the attachment menu.
	 */
	private List<String> mList = new ArrayList<String>();
	private GridPhotoAdapter mAdapter;
	@ViewInject(R.id.tv_new_compelete)
	private TextView mTvComplete;
	PopupWindow popupWindow;
	private Dialog dialog;
	/**
	 * Filled from the form in setSendClick and read later by the asynchronous upload chain, which
	 * has no other access to the form values.
	 */
	private String endtime, begintime, subject, content;
	/**
	 * Descriptors of successfully uploaded attachments. They are cleared before each submit so a
	 * retry does not send duplicates.
	 */
	private List<Attachment> imgUrls = new ArrayList<Attachment>();
	private List<String> rankList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		mTvTitle.setText("新建会议");
		// One progress dialog is shared by createMeeting and the upload chain, and each of them
		// dismisses it on its terminal callback.
		dialog = DialogUtil.getprocessDialog(this, "会议创建中...");
		initView();
	}

	private void initView() {
		// The sentinel goes in first so the grid starts with just the add cell.
		mList.add("add");
		mAdapter = new GridPhotoAdapter(this, mList, true);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("add".equals(mList.get(position))) {
					// mList holds the files plus the "add" cell, so a size above 10 means 10 files
					// are chosen.
					if (mList.size() > 10) {
						ToastUtils.show(LaunchMeetingActivity.this,
								"最多只能选择10个附件");
					} else {
						showPopupwindow();
					}
				}
			}
		});
		// Places the placeholder at index 0 so that position 0 of the participant grid opens the
		// contact picker.
		initGridviewData();
		senderAdapter = new ChooseExecuterAdapter(mSenderSelecteds, this,
				EXECUTER_TYPE.SENDER);
		sender_gridview.setAdapter(senderAdapter);
		sender_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The current organisations and people are passed as extras. initSender is set
				// before the result arrives, so the returned selection is first shown collapsed.
				if (arg2 == 0) {
					Intent intent = new Intent();
					intent.setClass(LaunchMeetingActivity.this,
							MailListActivity.class);
					intent.putExtra("executer_type", 1);
					intent.putExtra("organize",
							(Serializable) mSenderContacts);
					intent.putExtra("choose_list",
							(Serializable) allSenderlist);
					startActivityForResult(intent, 9);
					initSender = true;
				} else if (arg2 == mSenderSelecteds.size() - 1
						&& mSenderSelecteds.get(arg2).isShowall()) {
					// The toggle cell is the last item; at position 9 the list is collapsed to 8
					// people plus "全部", so tapping it expands, and in any other position it
					// collapses.
					if (arg2 == 9) {
						initSender = false;
						updateExexuter(allSenderlist, mSenderContacts,
								EXECUTER_TYPE.SENDER, initSender);
					} else {
						initSender = true;
						updateExexuter(allSenderlist, mSenderContacts,
								EXECUTER_TYPE.SENDER, initSender);
					}
				}
			}
		});
	}

	/**
	 * Rebuilds mSenderSelecteds from scratch: the placeholder first, then organisations tagged
	 * ORGINZATION, then people tagged PERSON, and finally a toggle cell if there are more than ten
	 * entries. With 12 people there are 13 entries. Collapsed, that becomes indices 0–8 plus "全部"
	 * (10 cells). Expanded, it is all 13 plus "收起" (14 cells).
	 */
	private void updateExexuter(List<ContactUserInfo> mContactUserInfos,
			List<Contact> contacts, EXECUTER_TYPE type, boolean init) {
		if (EXECUTER_TYPE.SENDER == type) {
			mSenderSelecteds.clear();
			mSenderSelecteds.add(new PersonSelected());
		}
		for (Contact contact : contacts) {
			PersonSelected mPersonSelected = new PersonSelected();
			mPersonSelected.setAvatar("##");
			mPersonSelected.setId(contact.getId());
			mPersonSelected.setName(contact.getName());
			mPersonSelected.setType(CHOOSETYPE.ORGINZATION);
			if (EXECUTER_TYPE.SENDER == type) {
				mSenderSelecteds.add(mPersonSelected);
			}
		}
		for (ContactUserInfo info : mContactUserInfos) {
			PersonSelected mPersonSelected = new PersonSelected();
			mPersonSelected.setAvatar(info.getAvatar());
			mPersonSelected.setId(info.getId());
			mPersonSelected.setName(info.getName());
			mPersonSelected.setType(CHOOSETYPE.PERSON);
			if (EXECUTER_TYPE.SENDER == type)
				mSenderSelecteds.add(mPersonSelected);
		}
		if (EXECUTER_TYPE.SENDER == type) {
			// In the collapsed state the loop removes every index above 8, so the placeholder and
			// eight participants remain and the toggle lands at index 9, the position the click
			// handler checks.
			if (init) {
				if (mSenderSelecteds.size() > 10) {
					for (int i = mSenderSelecteds.size() - 1; i > 8; i--) {
						mSenderSelecteds.remove(i);
					}
					PersonSelected item = new PersonSelected();
					item.setName("全部");
					item.setShowall(true);
					mSenderSelecteds.add(item);
				}
			} else {
				// In the expanded state nothing is removed, so the toggle is appended after the
				// full list.
				if (mSenderSelecteds.size() > 10) {
					PersonSelected item = new PersonSelected();
					item.setName("收起");
					item.setShowall(true);
					mSenderSelecteds.add(item);
				}
			}
			senderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void deleteExecuter(int position, EXECUTER_TYPE type) {
		if (mSenderSelecteds.get(position).getType() == CHOOSETYPE.ORGINZATION) {
			for (int i = 0; i < mSenderContacts.size(); i++) {

				if (mSenderContacts.get(i).getId()
						.equals(mSenderSelecteds.get(position).getId())) {
					mSenderContacts.remove(i);
				}
			}
		} else {
			for (int i = 0; i < allSenderlist.size(); i++) {

				if (allSenderlist.get(i).getId()
						.equals(mSenderSelecteds.get(position).getId())) {
					allSenderlist.remove(i);
				}
			}
		}
		// The rebuild reuses the current initSender, so a deletion keeps the collapsed or expanded
		// state the user chose.
		updateExexuter(allSenderlist, mSenderContacts, type, initSender);
	}

	private void initGridviewData() {
		mSenderSelecteds.clear();
		mSenderSelecteds.add(new PersonSelected());
	}

	/**
	 * The bottom menu offers three actions by position: 0 opens the picture selector (request 5),
	 * 1 opens the file picker at its default root, and 2 opens it rooted at Const.FILE_DOWN.
	 */
	private void showPopupwindow() {
		final ButtomMenuDialog dialog = new ButtomMenuDialog(this,
				Const.OPERATOR_FILE, false);
		dialog.show();
		dialog.setOnItemClikListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mList minus its "add" cell gives the files already chosen. With 3 files, mList
				// has size 4, so fileCount is 3 plus mFileList.size(), and the picture selector is
				// allowed up to 10 − fileCount more.
				int fileCount = mList.size() - 1 + mFileList.size();
				if (fileCount < 10) {
					int intent_max_num = 10 - fileCount;
					switch (position) {
					case 0:
						Intent intent = new Intent();
						intent.setClass(LaunchMeetingActivity.this,
								SelectPictureActivity.class);
						intent.putExtra("intent_max_num", intent_max_num);
						startActivityForResult(intent, 5);
						break;
					case 1:
						showFilePicker("");
						break;
					case 2:
						showFilePicker(Const.FILE_DOWN);
						break;

					}
					dialog.dismiss();
				} else {
					ToastUtils.show(getApplicationContext(), "您选择的文件太多了");
				}
			}
		});
	}

	/**
	 * Picks one file. An empty dir leaves the picker's own default root in place.
	 */
	private void showFilePicker(String dir) {
		FilePicker filePicker = new FilePicker(this, 1);
		if (!TextUtils.isEmpty(dir)) {
			filePicker.setRootPath(dir);
		}
		filePicker.setShowHideDir(false);
		filePicker.setOnFilePickListener(new OnFilePickListener() {
			@Override
			public void onFilePicked(String currentPath) {
				// Paths are compared exactly, so the same file cannot be attached twice through
				// this picker.
				if (mList.contains(currentPath)) {
					ToastUtils.show(LaunchMeetingActivity.this, "已选择该文件");
				} else {
					// The sentinel is removed before sorting and re-appended afterwards, so "add"
					// never takes part in the ranking and always stays the last cell.
					mList.remove("add");
					mList.add(currentPath);
					rankList.clear();
					rankList = Util.rankList(mList);
					mList.clear();
					mList.addAll(rankList);
					mList.add("add");
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		filePicker.show();
	}

	@OnClick(R.id.btn_back)
	private void setBackClick(View v) {
		// The screen closes at once only when both the theme and the description are empty.
		// Otherwise the PopupWindowUtil popup is shown over the layout.
		if (check()) {
			finish();
		} else {
			PopupWindowUtil.show(LaunchMeetingActivity.this,
					R.id.layout_new_meet);
		}
	}

	@OnClick(R.id.tv_new_compelete)
	private void setSendClick(View v) {
		subject = mEtLaunchTheme.getText().toString();
		endtime = mTvLaunchendTime.getText().toString();
		begintime = mTvLaunchStartTime.getText().toString();
		content = mEtLaunchContent.getText().toString();
		if (TextUtils.isEmpty(subject)) {
			ToastUtils.show(LaunchMeetingActivity.this, "请出入会议主题");
		} else if (TextUtils.isEmpty(endtime)) {
			ToastUtils.show(LaunchMeetingActivity.this, "请选择会议结束时间");
		} else if (TextUtils.isEmpty(begintime)) {
			ToastUtils.show(LaunchMeetingActivity.this, "请输入会议开始时间");
		} else if (TextUtils.isEmpty(content)) {
			ToastUtils.show(LaunchMeetingActivity.this, "请输入会议简介");
		} else if (allSenderlist.size() == 0) {
			ToastUtils.show(LaunchMeetingActivity.this, "请选择参会人");
		} else {
			// The submit view is disabled while the confirmation popup is open, and each path out
			// of it re-enables the view.
			mTvComplete.setEnabled(false);
			showDialog();
		}
	}

	@OnClick(R.id.tv_endtime)
	private void setMeetingDateClick(View v) {
		showTimeChoose(false);
	}

	@OnClick(R.id.tv_starttime)
	private void setStartTimeClick(View v) {
		showTimeChoose(true);
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	private void showTimeChoose(final boolean isStart) {
		KeyBoardUtils.closeKeybord(mEtLaunchTheme, LaunchMeetingActivity.this);
		Date date = new Date();
		// The picker's starting time is the current moment in this fixed-width format.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		final DatePickerPopWindow popWindow = new DatePickerPopWindow(this,
				df.format(date), TimeType.MIN);
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		LinearLayout v = (LinearLayout) findViewById(R.id.layout_new_meet);
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setOnTimeChangeListener(new OnTimeChange() {

			@Override
			public void OnTimeChange(String time) {
				// Times are compared as strings. A start time equal to or after a non-empty end
				// time is rejected.
				if (isStart) {
					if (!TextUtils.isEmpty(mTvLaunchendTime.getText()
							.toString())) {
						if (time.compareToIgnoreCase(mTvLaunchendTime
								.getText().toString()) >= 0) {
							ToastUtils.show(getApplicationContext(), "开始时间必须小于结束时间");
							// Returning before dismiss keeps the picker open, so the user can
							// choose again.
							return;
						} else
							mTvLaunchStartTime.setText(time);
					} else
						mTvLaunchStartTime.setText(time);
				} else {
					// Any non-empty time compares greater than an empty string, so an end time is
					// accepted when no start time has been set yet. Equal times are rejected.
					if (time.compareToIgnoreCase(mTvLaunchStartTime.getText()
							.toString()) > 0)
						mTvLaunchendTime.setText(time);
					else {
						ToastUtils.show(getApplicationContext(), "结束时间必须大于开始时间");
						return;
					}

				}
				popWindow.dismiss();
				ToastUtils.show(getApplicationContext(), time);
			}
		});
	}

	@OnClick(R.id.btn_send_to)
	private void setSendToClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MailListActivity.class);
		intent.putExtra("executer_type", 1);
		startActivityForResult(intent, 9);
	}

	/**
	 * Sends the meeting to the "addmeeting" endpoint. The creator's id and name are read from
	 * AppLoader.mUserInfo, which must already be populated.
	 */
	private void createMeeting(String subject, String meet_content,
			String begintime, String endtime, List<ContactUserInfo> list) {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		ParamUtils params = new ParamUtils();
		params.addBizParam("name", subject);
		AppLoader.getInstance();
		UserInfo info = AppLoader.mUserInfo;
		params.addBizParam("created_id", info.getUser_id());
		params.addBizParam("created_name", info.getTrue_name());
		params.addBizParam("description", meet_content);
		params.addBizParam("begin_time", begintime);
		params.addBizParam("end_time", endtime);
		// Only allSenderlist is serialised. Organisation entries in mSenderContacts are not part
		// of the request.
		params.addBizParam("meet_user_list", getStaffList(list));
		// With no uploaded attachments the parameter is an empty string instead of an empty JSON
		// array.
		params.addBizParam("attachment_list", imgUrls.size() == 0 ? ""
				: getAttatch(imgUrls));
		httpUtils.send(HttpMethod.POST, UrlUtils.getUrl("addmeeting"),
				params.getRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mTvComplete.setEnabled(true);
						dialog.dismiss();
						RespEntity<String> resp = Parser.toRespEntity(
								responseInfo, String.class);
						ToastUtils.show(getApplicationContext(), resp.getMsg());
						// The server message is always shown, and the screen closes only when the
						// response code is 0.
						if (resp.getCode() == 0) {
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mTvComplete.setEnabled(true);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Maps each person to {"user_id", "user_name"} in list order. A JSONException makes the whole
	 * result null rather than partial.
	 */
	private JSONArray getStaffList(List<ContactUserInfo> list) {
		JSONArray staffList;
		try {
			staffList = new JSONArray();
			for (ContactUserInfo info : list) {
				JSONObject map = new JSONObject();
				map.put("user_id", info.getId());
				map.put("user_name", info.getName());
				staffList.put(map);
			}

		} catch (JSONException e) {
			staffList = null;

		}
		return staffList;
	}

	/**
	 * Maps each attachment to its name, suffix and URL. Any exception makes the whole result null.
	 */
	private JSONArray getAttatch(List<Attachment> list) {
		JSONArray attatchList;
		try {
			attatchList = new JSONArray();
			for (Attachment ment : list) {
				JSONObject object = new JSONObject();
				object.put("attach_name", ment.getAttach_name());
				object.put("attach_suffix", ment.getAttach_suffix());
				object.put("attach_url", ment.getAttach_url());
				attatchList.put(object);
			}
		} catch (Exception e) {
			attatchList = null;
		}
		return attatchList;
	}

	/**
	 * 上传附件到服务器，全部处理完后创建会议
	 */

	private void uploadImage(String imageFile, final int index) {
		// The same timestamp goes into the signed string and into the "t" parameter, so both must
		// come from this one reading.
		long time = System.currentTimeMillis();
		String data;
		File file;
		String url;
		// Non-images are uploaded as-is to the file endpoint tagged oa_file. Images go through
		// PictureUtil.bitmapToFile and are posted to the picture endpoint tagged oa_pic.
		if (!Util.isImage(imageFile)) {
			data = String.format(
					"UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_file",
					UrlUtils.getUploadUserId(), UrlUtils.getUploadSecret(),
					String.valueOf(time));
			url = UrlUtils.getUploadFileUrl();
			file = new File(imageFile);
		} else {
			data = String.format(
					"UserID=%1$s&PSW=%2$s&Timestamp=%3$s&ID=oa_pic",
					UrlUtils.getUploadUserId(), UrlUtils.getUploadSecret(),
					String.valueOf(time));
			file = PictureUtil.bitmapToFile(imageFile);
			url = UrlUtils.getUploadUrl();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("u", UrlUtils.getUploadUserId());
		// Only the MD5 of the query string is sent as "s". The value from getUploadSecret is not
		// sent as a parameter of its own.
		params.addBodyParameter("s", MD5.encrypt(data));
		params.addBodyParameter("t", String.valueOf(time));
		params.addBodyParameter("file", file);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						UploadInfo upload = gson.fromJson(responseInfo.result,
								UploadInfo.class);
						// State 1 means the upload succeeded and its name, extension and URL
						// become an attachment. A failed state only produces a toast, and that
						// file is left out.
						if (upload.getState() == 1) {
							Attachment info = new Attachment();
							info.setAttach_name(upload.getName());
							info.setAttach_suffix(upload.getExt());
							info.setAttach_url(upload.getUrl());
							imgUrls.add(info);
							// mList no longer holds "add" at this point, so size − 1 is the last
							// file. With three files, index 2 triggers the meeting creation
							// whether or not that upload succeeded.
							if (index == mList.size() - 1) {
								createMeeting(subject, content, begintime,
										endtime, allSenderlist);
							}
						} else {
							ToastUtils.show(LaunchMeetingActivity.this,
									"上传失败,index=" + index
											+ Parser.getMsg(responseInfo.result));
							if (index == mList.size() - 1) {
								createMeeting(subject, content, begintime,
										endtime, allSenderlist);
							}

						}
						// The next upload starts only after this response, so files are sent one
						// after another and imgUrls follows mList order.
						if (index < mList.size() - 1)
							uploadImage(mList.get(index + 1), index + 1);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the chain moves on. If the failed file is the
						// last one, the chain stops and the meeting is not created.
						if (index < mList.size() - 1)
							uploadImage(mList.get(index + 1), index + 1);
						else {
							dialog.dismiss();
							mTvComplete.setEnabled(true);
						}
					}
				});
	}

	/**
	 * Only the theme and description are considered. Times, participants and attachments do not
	 * count as unsaved input.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(mEtLaunchTheme.getText())
				&& TextUtils.isEmpty(mEtLaunchContent.getText())) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a confirm/cancel popup centred on the form, 80% of the display width. Confirm starts
	 * the upload chain, or creates the meeting directly when there are no attachments.
	 */
	public void showDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_confirm_or_cancel, null);
		View parent = findViewById(R.id.layout_new_meet);
		WindowManager wManager = getWindowManager();
		int width = wManager.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(contentView, (int) (width * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		TextView sure = (TextView) contentView.findViewById(R.id.confirm);
		TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		title.setText("确定发起会议？");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mTvComplete.setEnabled(true);
			}
		});

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "add" is stripped so the chain's indices and last-index checks cover only real
				// files. It is not put back in this method.
				popupWindow.dismiss();
				mList.remove("add");
				imgUrls.clear();
				dialog.show();
				if (mList.size() > 0) {
					uploadImage(mList.get(0), 0);
				} else {
					createMeeting(subject, content, begintime, endtime,
							allSenderlist);
				}

			}
		});
		PopupWindowUtil.setBackground(LaunchMeetingActivity.this);
		// On older platform versions a PopupWindow dismisses on outside touch only when it has a
		// background drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Every dismissal, including the one from confirm, restores the dimmed background and
		// re-enables the submit view.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupWindowUtil.restoreBackground(LaunchMeetingActivity.this);
				mTvComplete.setEnabled(true);
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.Anim_zoom_enter);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * The back key follows the same rule as the back button and is always consumed, so the system
	 * never finishes the activity by itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (check()) {
				finish();
			} else {
				PopupWindowUtil.show(LaunchMeetingActivity.this,
						R.id.layout_new_meet);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles results only on RESULT_OK. Request 9 returns participants and request 5 returns
	 * selected pictures.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 9) {
				// A missing extra clears the matching list, so deselecting everyone in the picker
				// empties the grid.
				if (data.getSerializableExtra("select_contact") != null) {
					allSenderlist = (List<ContactUserInfo>) data
							.getSerializableExtra("select_contact");
				} else
					allSenderlist.clear();
				if (data.getSerializableExtra("organize") != null) {
					mSenderContacts = (List<Contact>) data
							.getSerializableExtra("organize");
				} else
					mSenderContacts.clear();
				updateExexuter(allSenderlist, mSenderContacts,
						EXECUTER_TYPE.SENDER, initSender);
			} else if (requestCode == 5) {
				// Selected pictures are merged with the existing files, re-ranked, and then "add"
				// is appended as the last cell again.
				mList.remove("add");
				List<String> selectedPicture = (ArrayList<String>) data
						.getSerializableExtra("intent_selected_picture");
				mList.addAll(selectedPicture);
				rankList.clear();
				rankList = Util.rankList(mList);
				mList.clear();
				mList.addAll(rankList);
				mList.add("add");
				mAdapter.notifyDataSetChanged();
			}
		}

	}
}
