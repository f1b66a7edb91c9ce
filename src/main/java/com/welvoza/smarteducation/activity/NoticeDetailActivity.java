/*
 * Shows one notice fetched by the ID passed in the launching intent. The detail is requested from
 * the server, and on success the body is rendered in a WebView, attachments are laid out with
 * images first, and a receipt popup is offered when the notice asks for confirmation. The
 * top-right menu either lists the receivers or, for the publisher only, opens a contact picker.
 * Its result (request code 9) is filtered against the current receivers and posted back, after
 * which the detail is reloaded. The fields detail, received, contactInfos and mSenderContacts
 * carry state between these asynchronous steps.
 */
package com.welvoza.smarteducation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welvoza.smarteducation.adapter.ImageAdapter;
import com.welvoza.smarteducation.bean.Attachment;
import com.welvoza.smarteducation.bean.Contact;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.NoticeDetail;
import com.welvoza.smarteducation.bean.NoticeReceiver;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.RespEntity;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.MenuItem;
import com.welvoza.smarteducation.widget.NoScroolGridView;
import com.welvoza.smarteducation.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentView(R.layout.activity_noticedetail)
public class NoticeDetailActivity extends BaseActivity implements
		PopupMenu.OnItemSelectedListener {
	@ViewInject(R.id.tv_public_title)
	private TextView mtvTitle;
	@ViewInject(R.id.iv_operate)
	private ImageView mOperate;
	@ViewInject(R.id.layout_callback)
	private RelativeLayout mcallbackLayout;

	@ViewInject(R.id.gv_attachments)
	private NoScroolGridView gv_attachments;// 附件
	@ViewInject(R.id.layout_attachment)
	private LinearLayout mLayout;// 附件布局
	@ViewInject(R.id.wb_view)
	private WebView mWebView;
	@ViewInject(R.id.attach_count)
	private TextView attach_count;// 附件数量
	@ViewInject(R.id.content_title)
	private TextView content_title;
	@ViewInject(R.id.content_time)
	private TextView content_time;

	@ViewInject(R.id.line)
	private View line;
	@ViewInject(R.id.buttom)
	private RelativeLayout buttom;
	@ViewInject(R.id.tv_contnent)
	private TextView tv_content;// 公告内容
	private UserInfo info;// 用户信息
	private Dialog dialog;
	private String id;// 公告ID
	private String time;// 公告发布时间
	/**
	 * Last successfully parsed notice; it stays null until the first detail request succeeds, so
	 * the menu handlers check it before use.
	 */
	private NoticeDetail detail;
	/**
	 * Popup most recently built by showApproveMenu; the confirm button's listener dismisses this
	 * instance.
	 */
	PopupWindow popupWindow;
	/**
	 * People picked in the contact picker who are not yet receivers; onActivityResult builds it
	 * and ReSendNotice sends it.
	 */
	List<ContactUserInfo> contactInfos = new ArrayList<ContactUserInfo>();
	/**
	 * Receivers of the loaded notice; replaced on each successful load and used to drop
	 * already-present people from a picker result.
	 */
	List<NoticeReceiver> received = new ArrayList<NoticeReceiver>();
	/**
	 * Organizations picked in the contact picker, sent as org entries when receivers are added;
	 * cleared after a successful add.
	 */
	List<Contact> mSenderContacts = new ArrayList<Contact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields are null until this runs, so it must come before any of them is
		// touched below.
		ViewUtils.inject(this);
		AppLoader.getInstance();
		// The logged-in user's ID from this object goes into every request and into the publisher
		// and receiver checks.
		info = AppLoader.mUserInfo;
		id = getIntent().getStringExtra("notice_id");
		time = getIntent().getStringExtra("notice_time");
		mOperate.setImageResource(R.drawable.menu_icon);
		mOperate.setVisibility(View.VISIBLE);
		mtvTitle.setText("公告详情");
		// One progress dialog is shared by the detail load and the receipt confirmation.
		dialog = DialogUtil.getprocessDialog(this, "加载中...");
		getNoticeDetail();

	}

	@OnClick({ R.id.iv_public_back })
	private void OnBackClick(View v) {
		finish();
	}

	@OnClick({ R.id.layout_callback })
	private void onCallbackClick(View v) {
		showApproveMenu();
	}

	/**
	 * Sends a GET for this notice and user ID. On success it parses into detail, replaces received
	 * with the notice's receiver list and renders through initData. A server-side error shows the
	 * parsed message, and a transport failure shows the library's message. The dialog is dismissed
	 * in both callbacks. It is also called again after receivers are added, to refresh the page.
	 */
	private void getNoticeDetail() {

		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		String url = UrlUtils.getUrl("getnoticedetail", id, info.getUser_id());
		System.out.println(System.currentTimeMillis());
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new ParamUtils()
				.getBaseRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (Parser.isSuccess(responseInfo)) {
					detail = Parser.toDataEntity(responseInfo,
							NoticeDetail.class);
					received = detail.getNotice_receiver_list();
					initData();
				} else {
					ToastUtils.show(NoticeDetailActivity.this, Parser.getMsg(responseInfo.result));
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(NoticeDetailActivity.this, msg);
				dialog.dismiss();
			}
		});
	}

	private void initData() {
		// A response that parsed to null leaves the page untouched.
		if (detail != null) {
			String content = "";
			if (!TextUtils.isEmpty(detail.getContent())) {
				// Plain newlines would collapse when rendered as HTML, so each one becomes a break
				// tag first.
				content = detail.getContent().replaceAll("\n", "</br>");
			}
			mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setSupportMultipleWindows(true);
			mWebView.getSettings().setAllowFileAccess(true);
			mWebView.getSettings().setDefaultFontSize(17);
			mWebView.getSettings().setDisplayZoomControls(false);
			mWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			content_title.setText(detail.getTitle());
			content_time.setText("发布人：" + detail.getU_name() + "    " + time);
			// The receipt bar shows for any user_confirm value other than 0, while the automatic
			// popup below appears only for exactly 1.
			mcallbackLayout
					.setVisibility(detail.getUser_confirm() == 0 ? View.GONE
							: View.VISIBLE);

			// The popup is opened from a 100 ms delayed post on the main thread rather than inline
			// in this callback; it anchors on the root view that showApproveMenu looks up.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 读取到数据后弹出回执popuwindow
					if (detail.getUser_confirm() == 1) {
						showApproveMenu();
					}
				}
			}, 100);

			// With no attachments, the attachment layout, bottom bar, count and divider are all
			// hidden. Otherwise they are shown, the count text is set (three attachments give a
			// count of 3) and the grid is filled.
			if (detail.getAttachment_list().size() == 0) {
				mLayout.setVisibility(View.GONE);
				buttom.setVisibility(View.GONE);
				attach_count.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				mLayout.setVisibility(View.VISIBLE);

				buttom.setVisibility(View.VISIBLE);
				attach_count.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				attach_count.setText("附件(共" + detail.getAttachment_list().size()
						+ "个)");
				setAttachmentView(detail.getAttachment_list());
			}
		}
	}

	/**
	 * Builds a fresh menu on every tap. Item 24 (receiver list) is always added. Item 23 (add
	 * receiver) appears only when the notice is loaded and its publisher ID equals the logged-in
	 * user's ID.
	 */
	@OnClick({ R.id.iv_operate })
	private void setOperateClick(View v) {
		PopupMenu menu = new PopupMenu(this, this, 160);
		menu.setOnItemSelectedListener(this);
		menu.add(24, R.string.receiver_list,
				R.drawable.notice_new_receivers);
		if (detail != null && detail.getU_id().equals(info.getUser_id())) {
			menu.add(23, R.string.add_receiver,
					R.drawable.notice_new_receivers_add);
		}
		menu.show(mOperate, 0, 10);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// These IDs match the ones added in setOperateClick.
		switch (item.getItemId()) {
		case 23:
			Intent intent = new Intent();
			intent.setClass(this, MailListActivity.class);
			intent.putExtra("executer_type", 1);
			// Request code 9 is the one onActivityResult checks before reading the picked
			// contacts.
			startActivityForResult(intent, 9);
			break;
		case 24:
			if (detail != null) {
				Intent receiverIntent = new Intent();
				receiverIntent.setClass(this, RecevierListActivity.class);
				// The whole detail is passed as a serializable extra, with is_confirm as the type
				// the receiver list uses for its display style.
				receiverIntent.putExtra("notice_list", detail);
				receiverIntent.putExtra("type", detail.getIs_confirm());
				startActivity(receiverIntent);
			}
			break;
		}
	}

	/**
	 * POSTs the notice ID together with the picked receivers and organizations as JSON arrays. On
	 * success both pending selections are cleared, so a later pick starts empty. getNoticeDetail
	 * then reloads, so received includes the new entries. No progress dialog is shown for this
	 * request.
	 */
	private void ReSendNotice() {
		ParamUtils paramUtils = new ParamUtils();
		paramUtils.addBizParam("notice_id", id);
		paramUtils.addBizParam("notice_receiver_list", getReceiverList());
		// getOrgList gives null when no organization was picked, so this parameter may be null.
		paramUtils.addBizParam("notice_org_list", getOrgList(mSenderContacts));

		HttpUtils httpUtils = new HttpUtils();
		String url = UrlUtils.getUrl("addnoticereceiver");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, paramUtils.getRequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (Parser.isSuccess(responseInfo)) {
							ToastUtils.show(NoticeDetailActivity.this, "添加成功！");
							if (mSenderContacts != null) {
								mSenderContacts.clear();
							}
							if (contactInfos != null) {
								contactInfos.clear();
							}
							getNoticeDetail();

						} else {
							ToastUtils.show(NoticeDetailActivity.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(NoticeDetailActivity.this, msg);
					}
				});
	}

	/**
	 * Maps each Contact to an object holding org_id and org_code; two contacts give an array of
	 * two objects. A null or empty list, or any exception while building, gives null instead of an
	 * array.
	 */
	private JSONArray getOrgList(List<Contact> list) {
		JSONArray array = null;
		if (list == null || list.size() == 0) {
			return null;
		}
		try {
			array = new JSONArray();
			for (Contact ment : list) {
				JSONObject map = new JSONObject();
				map.put("org_id", ment.getId());
				map.put("org_code", ment.getCode());
				array.put(map);
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * Unlike getOrgList, this returns an empty array rather than null when nothing was picked. The
	 * loop variable info hides the user field inside the loop.
	 */
	private JSONArray getReceiverList() {
		JSONArray array = null;
		try {
			array = new JSONArray();
			for (ContactUserInfo info : contactInfos) {
				JSONObject map = new JSONObject();
				map.put("receiver_id", info.getId());
				map.put("receiver_name", info.getName());
				array.put(map);
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * Splits the attachments into images (judged by Util.isImage on the URL) and the rest, then
	 * rewrites the passed list in place as images followed by the rest. Grid positions below
	 * imageList.size() are therefore images. For example, [doc, img1, pdf, img2] becomes [img1,
	 * img2, doc, pdf]: tapping position 1 previews img2, and tapping position 2 opens the menu for
	 * doc.
	 */
	private void setAttachmentView(final List<Attachment> list) {
		final List<Attachment> attachments = new ArrayList<Attachment>();

		final List<Attachment> imageList = new ArrayList<Attachment>();
		for (Attachment attachment : list) {
			if (Util.isImage(attachment.getAttach_url())) {// 图片附件排在前面
				imageList.add(attachment);
			} else {
				attachments.add(attachment);
			}
		}
		// The caller's list itself is reordered, here the notice's own attachment list, and both
		// the adapter and the click handler index into it.
		list.clear();
		list.addAll(imageList);
		list.addAll(attachments);
		if (list.size() > 0) {
			ImageAdapter tempAdapter = new ImageAdapter(list, this);
			gv_attachments.setAdapter(tempAdapter);
			gv_attachments
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								final int position, long arg3) {

							// The preview receives only the image sublist, so position is already
							// a valid index into it.
							if (position < imageList.size()) {
								showPrvImage(imageList, position);
							} else {
								Util.showMenu(NoticeDetailActivity.this, list.get(position)
										.getAttach_name(), list.get(position)
										.getAttach_url());
							}

						}
					});
		} else {
			gv_attachments.setVisibility(View.GONE);
		}

	}

	/**
	 * Collects every image URL into an array so the preview can page through all images, starting
	 * at the tapped position. The tapped item's name and type travel as extras.
	 */
	private void showPrvImage(final List<Attachment> list, int position) {
		Intent intent = new Intent();
		intent.setClass(this, ImagePreviewActivity.class);
		String[] url = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			url[i] = list.get(i).getAttach_url();
		}
		intent.putExtra("extra_urls", url);
		intent.putExtra("EXTRA_POS", position);
		intent.putExtra("extra_nickname", list.get(position).getAttach_name());
		intent.putExtra("extra_uid", list.get(position).getAttach_type());
		startActivity(intent);
	}

	// 是否可以被接收回执
	private boolean isCanCallBack() {
		// True only when the logged-in user is not the publisher and appears among the receivers
		// with confirm_status 0; the first match ends the scan.
		boolean canCallBack = false;
		// 如果登录用户是发布人，不可回执
		if (!info.getUser_id().equals(detail.getU_id())) {
			// 如果登录用户在接收人中，并且在未回执的状态，可以回执
			for (NoticeReceiver receiver : detail.getNotice_receiver_list()) {
				if (info.getUser_id().equals(receiver.getReceiver_id())
						&& receiver.getConfirm_status() == 0) {
					canCallBack = true;
					break;
				}
			}
		}

		return canCallBack;
	}

	/**
	 * GETs the confirm endpoint with the user ID and notice ID. Both callbacks dismiss the dialog
	 * and re-enable the receipt bar, which the popup button disabled. Only a successful response
	 * whose code is 0 hides and disables the bar again, marks the local receiver entry and shows
	 * the success toast. A successful response with another code shows no toast at all.
	 */
	private void confirmCallback() {// 确认回执
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		ParamUtils paramUtils = new ParamUtils();// 参数
		String url = UrlUtils.getUrl("confirmnotice", info.getUser_id(), id);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, paramUtils.getRequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						mcallbackLayout.setEnabled(true);
						if (Parser.isSuccess(responseInfo)) {
							// 更新成功
							RespEntity entity = Parser.toRespEntity(
									responseInfo, String.class);
							if (entity.getCode() == 0) {
								mcallbackLayout.setVisibility(View.GONE);
								mcallbackLayout.setEnabled(false);
								changeReadState();
								showToast(true);
							}
						} else {
							// 更新失败
							showToast(false);
							ToastUtils.show(NoticeDetailActivity.this,
									Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						mcallbackLayout.setEnabled(true);
						showToast(false);
						ToastUtils.show(NoticeDetailActivity.this, msg);

					}
				});
	}

	/**
	 * Builds a custom toast view: the success case gets a green background and success icon, the
	 * failure case a red background and failure icon. It is centered and shifted 100 px down.
	 */
	@SuppressLint("InflateParams")
	private void showToast(boolean success) {
		View mView = LayoutInflater.from(this).inflate(R.layout.toast_success,
				null);
		ImageView image = (ImageView) mView.findViewById(R.id.toast_image);
		TextView content = (TextView) mView.findViewById(R.id.toast_content);
		LinearLayout layout = (LinearLayout) mView
				.findViewById(R.id.toast_layout);
		if (success) {
			image.setImageResource(R.drawable.huizhichenggong);// 设置成功图片
			layout.setBackgroundResource(R.drawable.toast_green__bg);
			content.setText("回执成功");
		} else {
			image.setImageResource(R.drawable.attendance_signed_failed);// 设置失败图片
			layout.setBackgroundResource(R.drawable.toast_red__bg);
			content.setText("回执失败");
		}
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 100);// 居中显示
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(mView);
		toast.show();
	}

	// 显示弹窗
	private void showApproveMenu() {
		// Builds a new popup on each call, 80% of the display width (1080 px gives 864) and
		// centered over the root view. The screen background is changed before showing and
		// restored in the dismiss listener, so each show is paired with one restore. The confirm
		// button dismisses the popup, disables the receipt bar and starts confirmCallback.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_confirm, null);
		View parent = findViewById(R.id.activity_noticedetail);
		WindowManager wManager = getWindowManager();
		int width = wManager.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(view, (int) (width * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView button = (TextView) view.findViewById(R.id.button);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mcallbackLayout.setEnabled(false);
				confirmCallback();
			}
		});

		PopupWindowUtil.setBackground(this);
		// On older platforms a PopupWindow without a background drawable does not close on outside
		// touches, so an empty one is set alongside outside-touchable and focusable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupWindowUtil.restoreBackground(NoticeDetailActivity.this);
				// 恢复背景
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.Anim_zoom_enter);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	// 确认回执后修改列表状态
	private void changeReadState() {
		// Marks only the first receiver entry matching the logged-in user as confirmed (1). The
		// receiver list opened later from the menu then shows it without a reload.
		for (int i = 0; i < detail.getNotice_receiver_list().size(); i++) {
			if (info.getUser_id().equals(
					detail.getNotice_receiver_list().get(i).getReceiver_id())) {
				detail.getNotice_receiver_list().get(i).setConfirm_status(1);
				break;
			}
		}
	}

	/**
	 * Acts only on request code 9 with RESULT_OK. The set starts with the existing receiver IDs,
	 * and a picked contact is kept only when its ID is added to the set for the first time. This
	 * drops current receivers and repeats within the pick: received {a, b} and picked [b, c, c]
	 * give contactInfos [c]. A missing organization extra becomes an empty list. The add request
	 * goes out only if at least one person or organization remains.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			@SuppressWarnings("unchecked")
			List<ContactUserInfo> temp = (List<ContactUserInfo>) data
					.getSerializableExtra("select_contact");
			mSenderContacts = (List<Contact>) data
					.getSerializableExtra("organize");
			if (mSenderContacts == null) {
				mSenderContacts = new ArrayList<Contact>();
			}
			// Drops any earlier pending people so only this pick is sent.
			contactInfos.clear();

			// 过滤已在接收人列表中的联系人
			Set<String> set = new HashSet<String>();
			for (int i = 0; i < received.size(); i++) {
				set.add(received.get(i).getReceiver_id());
			}
			for (int i = 0; i < temp.size(); i++) {
				if (set.add(temp.get(i).getId()) == true) {
					contactInfos.add(temp.get(i));
				}
			}

			if ((contactInfos != null && contactInfos.size() > 0)
					|| (mSenderContacts != null && mSenderContacts.size() > 0)) {
				ReSendNotice();
			}

		}
	}

}
