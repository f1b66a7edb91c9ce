/*
 * Shows the contacts read from the local SQLite DAO in a sorted list and lets the user pick
 * people, then returns them to the caller as ContactUserInfo objects under "select_contact". The
 * list adapter, the popup helpers and the search popup report back through several Handlers, keyed
 * by message codes. All of them share delConBean, the current selection, and contactBean, the full
 * list, whose selecter flags mirror the selection. Each change to the selection is followed by
 * clearing llIndexWonderful and calling initViewItem, which rebuilds the avatar strip and the
 * commit button. The organisation and group pickers are started with request code 9, and their
 * result replaces the selection in onActivityResult.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.adapter.ContactFragmentAdapter2;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.organize.OrganizeActivity;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.QuickindexBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListActivity extends BaseActivity implements
		View.OnClickListener, QuickindexBar.OnSlideTouchListener {
	/**
	 * Holds the preselection read from "choose_list" in initData, and later the outgoing copies
	 * built by IntentQuit.
	 */
	private List<ContactUserInfo> mChoose = new ArrayList<>();

	private ImageView mImgBack;
	private TextView mTitle;
	private ListView mailListView;
	private QuickindexBar qbListView;
	private RelativeLayout searchLayout;
	/**
	 * The sorted full contact list; the same instance is also stored in AppLoader.contactBean.
	 */
	private List<ContactsSqlBean.ContactsSqlEntity> contactBean;
	private RelativeLayout rlPopup;
	private LinearLayout ll_maillistSelect;
	private LinearLayout llIndexWonderful;
	private ContactFragmentAdapter2 ConAdapter;
	/**
	 * The current selection. onActivityResult and initData replace this reference with a new list,
	 * so other code should not keep an old one.
	 */
	public List<ContactsSqlBean.ContactsSqlEntity> delConBean;
	private BitmapUtils mBitmapUtils;
	/**
	 * Read from "executer_type" with a default of 0. Values 1 and 2 make a row click ask for
	 * confirmation (case 2001); any other value opens the contact detail screen.
	 */
	private int mailType;
	private View view;
	private OrganizeSqlBean oBean;
	private MySQLiteDAO myDao;
	private TextView txtCommit;
	/**
	 * A value of 0 means no limit, because initViewItem only checks the count when this is above
	 * 0.
	 */
	private int limitCount;

	/**
	 * The main handler. It goes to the adapter, the search popup and the exit popups, and it
	 * routes on msg.what.
	 */
	private Handler handMage = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The confirmation goes to handMags, which casts msg.obj back to an entity.
			case 4006:
				winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
						handMags, "确定选择此审批人?", msg.obj);
				break;
			case 6002: // 取消已选人或退出
				// The back button and the back key send -1, so confirming that popup finishes
				// without setting a result.
				int pos = Integer.parseInt(msg.obj.toString());
				if (pos == -1) {
					finish();
				} else {
					ContactsSqlBean.ContactsSqlEntity cdEntity = delConBean
							.get(pos);
					// The matching rows are unticked before the entry is removed, so the list and
					// the strip stay in step.
					for (int i = 0; i < contactBean.size(); i++) {
						if (contactBean.get(i).getId()
								.equals(cdEntity.getId())) {
							contactBean.get(i).setSelecter(false);
						}
					}
					delConBean.remove(pos);
					if (delConBean.size() > 0) {
						llIndexWonderful.removeAllViews();
						initViewItem();
					} else {
						ll_maillistSelect.setVisibility(View.GONE);
					}
					ConAdapter.notifyDataSetChanged();
				}
				break;
			case 6003: // 按部门选人
				Intent intentGroup = new Intent(MailListActivity.this,
						OrganizeActivity.class);
				// The current selection and the limit are passed so the sub-picker can start from
				// them; its answer arrives in onActivityResult.
				intentGroup.putExtra("intent_int", mailType);
				intentGroup.putExtra("delSelect", (Serializable) delConBean);
				intentGroup.putExtra("tel_limit", limitCount);
				startActivityForResult(intentGroup, 9);
				break;
			case 6004:
				winPopup.dismiss();
				break;
			case 6005: // 取消列表中某项的选择
				// ipos is a row in contactBean, while cpo is a position in delConBean. For
				// example, if row 5 has id "a" and delConBean is [b, a], then cpo is 1 and that
				// entry is removed.
				int ipos = Integer.parseInt(msg.obj.toString());
				int cpo = -1;
				for (int i = 0; i < delConBean.size(); i++) {
					if (contactBean.get(ipos).getId()
							.equals(delConBean.get(i).getId())) {
						cpo = i;
					}
				}
				if (cpo != -1) {
					delConBean.remove(cpo);
				}
				if (delConBean.size() == 0) {
					ll_maillistSelect.setVisibility(View.GONE);
				}
				ConAdapter.notifyDataSetChanged();
				llIndexWonderful.removeAllViews();
				initViewItem();
				break;
			case 6006: // 群返回
				Intent intentSelect = new Intent(MailListActivity.this,
						CustomGroupActivity.class);
				intentSelect.putExtra("conIntentInteger",mailType);
				intentSelect.putExtra("tel_limit", limitCount);
				intentSelect.putExtra("choose_list", (Serializable) delConBean);
				startActivityForResult(intentSelect, 9);
				break;
			case 2001: // item点击事件
				// In approver modes the row index in arg1 goes to handMagess as the confirmation
				// payload.
				if (mailType == 1 || mailType == 2) {
					winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
							handMagess, "确定选择此审批人?", msg.arg1);
				} else {
					Intent intent = new Intent();
					intent.setClass(MailListActivity.this,
							ContactDetailActivity2.class);
					intent.putExtra("account", (Serializable) contactBean
							.get(msg.arg1));
					startActivity(intent);
				}
				break;
			case 102:
				// Works like 2001, but the row index comes as text in msg.obj, and the soft
				// keyboard is closed as well.
				int iposSele = Integer.parseInt(msg.obj.toString());
				winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
						handMagess, "确定选择此审批人?", iposSele);
				KeyBoardUtils.closeAllKeybord(MailListActivity.this);
				break;
			case 2003: // 添加选择的联系人
				ContactsSqlBean.ContactsSqlEntity cSqlEntity = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
				boolean bo = true;
				for (int i = 0; i < delConBean.size(); i++) {
					// An entry is only treated as a duplicate when both ids are non-null and
					// equal. A contact with a null id is therefore always added.
					if (delConBean.get(i).getId() != null
							&& cSqlEntity.getId() != null
							&& delConBean.get(i).getId()
									.equals(cSqlEntity.getId())) {
						bo = false;
					}
				}
				if (bo) {
					// The new pick is inserted at index 0, so it appears first in the strip.
					delConBean.add(0, cSqlEntity);
					llIndexWonderful.removeAllViews();
					ll_maillistSelect.setVisibility(View.VISIBLE);
					initViewItem();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Confirms picks made by row index from the list or from the search results.
	 */
	private Handler handMagess = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6002:
				int i = Integer.parseInt(msg.obj.toString());
				ContactsSqlBean.ContactsSqlEntity cse = contactBean.get(i);
				boolean bo = true;
				for (int j = 0; j < delConBean.size(); j++) {
					if (delConBean.get(j).getId().equals(cse.getId())) {
						bo = false;
					}
				}
				// A contact that is already selected causes no result; a new one is appended and
				// the whole selection is returned at once.
				if (bo) {
					delConBean.add(cse);
					IntentQuit();
				}
				break;
			case 6004:
				// For mailType 2, cancelling unticks every row but leaves delConBean unchanged.
				if (mailType == 2) {
					for (int q = 0; q < contactBean.size(); q++) {
						contactBean.get(q).setSelecter(false);
					}
					ConAdapter.notifyDataSetChanged();
				}
				winPopup.dismiss();
				break;
			case 6007: //取消选择的Item的选择状态
				if (mailType == 2) {
					for (int q = 0; q < contactBean.size(); q++) {
						contactBean.get(q).setSelecter(false);
					}
					ConAdapter.notifyDataSetChanged();

				}
				break;
			}
		}
	};
	/**
	 * Same flow as handMagess 6002, except that msg.obj is the entity itself, as sent from case
	 * 4006.
	 */
	private Handler handMags = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6002:
				ContactsSqlBean.ContactsSqlEntity i = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
				boolean bo = true;
				for (int j = 0; j < delConBean.size(); j++) {
					if (delConBean.get(j).getId().equals(i.getId())) {
						bo = false;
					}
				}
				if (bo) {
					delConBean.add(i);
					IntentQuit();
				}
				break;
			case 6004:
				winPopup.dismiss();
				break;
			}
		}
	};
	/**
	 * Handles the confirmation from a strip delete icon. msg.obj is the icon's tag, which is its
	 * position in delConBean.
	 */
	private Handler handMessage = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6002:
				for (int i = 0; i < contactBean.size(); i++) {
					if (delConBean.get(Integer.parseInt(msg.obj.toString()))
							.getId().equals(contactBean.get(i).getId())) {
						contactBean.get(i).setSelecter(false);
						ConAdapter.notifyDataSetChanged();
					}
				}
				// Integer.parseInt yields an int, so List.remove(int) removes by position, not by
				// object.
				delConBean.remove(Integer.parseInt(msg.obj.toString()));
				if (delConBean.size() > 0) {
					llIndexWonderful.removeAllViews();
					initViewItem();
				} else {
					ll_maillistSelect.setVisibility(View.GONE);
				}
				break;
			case 6004:
				winPopup.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private SelectPopupUtils popupUtils;
	private PopupWindowUtil winPopup;
	private ContactsSqlBean cBean;
	/**
	 * This handler switches on arg1 rather than on what. Code 6001 shows the search bar again,
	 * which was hidden when the popup opened.
	 */
	private Handler selectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 6001:
				searchLayout.setVisibility(View.VISIBLE);
				popupUtils.shared_popupWindow.dismiss();
				KeyBoardUtils.closeAllKeybord(MailListActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.mail_list_fragment);
		init();
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		mImgBack = (ImageView) findViewById(R.id.iv_public_back);
		mTitle = (TextView) findViewById(R.id.tv_public_title);
		mailListView = (ListView) findViewById(R.id.xlist_mailListView);
		qbListView = (QuickindexBar) findViewById(R.id.qb_mailslideBar);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);
		rlPopup = (RelativeLayout) findViewById(R.id.rl_popupSelect);
		ll_maillistSelect = (LinearLayout) findViewById(R.id.ll_maillistSelect);
		llIndexWonderful = (LinearLayout) findViewById(R.id.ll_indexWonderful);
		txtCommit = (TextView) findViewById(R.id.txt_commit);
		txtCommit.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		mImgBack.setOnClickListener(this);

	}

	private void initData() {
		myDao = new MySQLiteDAO(AppLoader.getInstance());
		mTitle.setText("通讯录");
		qbListView.setOnSlideTouchListener(this);
		// Both extras default to 0 when the caller omits them.
		mailType = getIntent().getIntExtra("executer_type", 0);
		limitCount = getIntent().getIntExtra("tel_limit", 0);
		// The list is created before initMailType, because initViewItem reads it.
		delConBean = new ArrayList<>();
		mBitmapUtils = Util.getBitmapUtils(MailListActivity.this,
				R.drawable.talk_portrait);
		winPopup = new PopupWindowUtil(MailListActivity.this);
		// For type 1 the strip is built now from the empty selection. That hides the strip and
		// sets the commit button to a count of 0.
		if (mailType == 1) { // 选择审批人，出现删除操作
			initMailType();
		}
		AppLoader.getInstance();
		contactBean = AppLoader.contactBean = myDao.getContacts();
		for (int i = 0; i < contactBean.size(); i++) {
			// Every flag is reset first, because the rows may carry ticks from an earlier use of
			// the shared list.
			contactBean.get(i).setSelecter(false);
		}
		// The sort uses the entity's natural ordering; onBack scans the list in this order.
		Collections.sort(contactBean);
		ConAdapter = new ContactFragmentAdapter2(contactBean,
				MailListActivity.this, 1, handMage, mailType);
		mailListView.setAdapter(ConAdapter);
		// This is an unchecked cast, and it gives null when the extra is absent.
		mChoose = (List<ContactUserInfo>) getIntent().getSerializableExtra(
				"choose_list");
		if (mChoose != null && mChoose.size() > 0) {
			ll_maillistSelect.setVisibility(View.VISIBLE);
			delConBean = new ArrayList<>();
			for (int i = 0; i < mChoose.size(); i++) {
				// Each preselected ContactUserInfo is copied field by field, the same mapping
				// IntentQuit uses in reverse.
				ContactsSqlBean.ContactsSqlEntity ccEny = new ContactsSqlBean.ContactsSqlEntity();
				ccEny.setId(mChoose.get(i).getId());
				ccEny.setName(mChoose.get(i).getName());
				ccEny.setNick_name(mChoose.get(i).getNick_name());
				ccEny.setAvatar(mChoose.get(i).getAvatar());
				ccEny.setDepartment(mChoose.get(i).getDepartment());
				ccEny.setEmail(mChoose.get(i).getEmail());
				ccEny.setInitial(mChoose.get(i).getInitial());
				ccEny.setIs_collect(mChoose.get(i).getIs_collect());
				ccEny.setMobile_phone(mChoose.get(i).getMobile_phone());
				ccEny.setPinyin(mChoose.get(i).getPingyin());
				ccEny.setTelephone(mChoose.get(i).getTelephone());
				delConBean.add(ccEny);
				// Index i is valid here because delConBean was just recreated and ccEny has been
				// appended at position i.
				for (int j = 0; j < contactBean.size(); j++) {
					if (contactBean.get(j).getId()
							.equals(delConBean.get(i).getId())) {
						contactBean.get(j).setSelecter(true);
					}
				}
			}
			llIndexWonderful.removeAllViews();
			initViewItem();
			ConAdapter.notifyDataSetChanged();
		} else {
			ll_maillistSelect.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断MailListType加载数据
	 */
	private void initMailType() {
		switch (mailType) {
		case 1:
			llIndexWonderful.removeAllViews();
			initViewItem();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化Item
	 */
	private void initViewItem() {

		if (delConBean.size() > 0) {
			ll_maillistSelect.setVisibility(View.VISIBLE);
		} else {
			ll_maillistSelect.setVisibility(View.GONE);
		}
		// Each call appends views for every entry. Callers therefore clear llIndexWonderful first,
		// or the strip would show duplicates.
		for (int i = 0; i < delConBean.size(); i++) {
			View view = View.inflate(MailListActivity.this,
					R.layout.mail_list_image_item, null);
			ImageView imgView = (ImageView) view
					.findViewById(R.id.img_maillist_avatar);
			ImageView delImg = (ImageView) view
					.findViewById(R.id.img_maillist_del);
			// The tags store positions in delConBean. The strip is rebuilt after every change, so
			// the positions stay current.
			imgView.setTag(i);
			mBitmapUtils.display(imgView, delConBean.get(i).getAvatar());
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer.parseInt(v.getTag().toString());
				}
			});
			delImg.setTag(i);
			delImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
							handMessage, "是否确定删除?", pos);
				}
			});
			llIndexWonderful.addView(view);
		}
		// For example, with limitCount 3 and 5 picks, commit is disabled and its text shows 2 over
		// the limit. The selection itself is kept.
		if (limitCount > 0 && delConBean.size()>limitCount) {
			ToastUtils.show(MailListActivity.this, "选择不能超过" + limitCount + "人");
			txtCommit.setEnabled(false);
			txtCommit.setBackgroundColor(getResources().getColor(
					R.color.gray_ebebeb));
			txtCommit.setTextColor(getResources().getColor(R.color.red));
			txtCommit.setText("超过" + (delConBean.size() - limitCount) + "人");
		} else {
			txtCommit.setEnabled(true);
			txtCommit.setBackground(getResources().getDrawable(R.drawable.bg_button_blue));
			txtCommit.setTextColor(getResources().getColor(R.color.white));
			// Below or at the limit, the text shows the count, for example "确定(2)".
			txtCommit.setText("确定(" + delConBean.size() + ")");
		}
	}

	@Override
	protected void onResume() {
		// 根据条件显示表头View
		super.onResume();
		// The strip is hidden when nothing is selected; initMailType rebuilds it for type 1.
		if (delConBean.size() == 0) {
			ll_maillistSelect.setVisibility(View.GONE);
		}
		initMailType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_commit:
			IntentQuit();
			break;
		case R.id.rl_mailSearchLayout:
			// The bar stays hidden while the search popup is open; selectHandler code 6001
			// restores it.
			searchLayout.setVisibility(View.GONE);
			initPopupView(6001);
			break;
		case R.id.iv_public_back:
			// -1 is the exit marker that handMage case 6002 checks for.
			winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
					handMage, "未保存数据，是否退出?", -1);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化pop
	 * 
	 * @param type
	 */
	private void initPopupView(int type) {
		// A new popup is built on each open, wired to selectHandler for closing and to handMage
		// for picks.
		popupUtils = new SelectPopupUtils(MailListActivity.this,
				selectHandler, type, rlPopup, null, mailType, handMage);
		popupUtils.SelectWindowBottom();
	}

	/**
	 * 返回所选联系人并关闭页面
	 */
	private void IntentQuit() {
			// A fresh list is built on each call. An empty selection still returns RESULT_OK with
			// an empty list.
			mChoose = new ArrayList<>();
			for (int i = 0; i < delConBean.size(); i++) {
				ContactUserInfo conInfo = new ContactUserInfo();
				conInfo.setId(delConBean.get(i).getId());
				conInfo.setName(delConBean.get(i).getName());
				conInfo.setNick_name(delConBean.get(i).getNick_name());
				conInfo.setAvatar(delConBean.get(i).getAvatar());
				conInfo.setDepartment(delConBean.get(i).getDepartment());
				conInfo.setEmail(delConBean.get(i).getEmail());
				conInfo.setInitial(delConBean.get(i).getInitial());
				conInfo.setIs_collect(delConBean.get(i).getIs_collect());
				conInfo.setMobile_phone(delConBean.get(i).getMobile_phone());
				conInfo.setPingyin(delConBean.get(i).getPinyin());
				conInfo.setTelephone(delConBean.get(i).getTelephone());
				mChoose.add(conInfo);
			}
			Intent intent1 = new Intent();
			intent1.putExtra("select_contact", (Serializable) mChoose);
			this.setResult(RESULT_OK, intent1);
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down is handled, and repeats are ignored. Returning true consumes the
		// key, so the exit popup decides whether to finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			winPopup.show(MailListActivity.this, R.id.rl_popupSelect,
					handMage, "未保存数据，是否退出?", -1);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBack(String str) {
		for (int i = 0; i < contactBean.size(); i++) {
			// str is the letter from the index bar. The list jumps to the first contact whose
			// pinyin starts with it, and nothing moves if none matches. substring(0, 1) needs a
			// non-empty pinyin.
			if (contactBean.get(i).getPinyin().substring(0, 1).equals(str)) { // 获取姓名首字母
				mailListView.setSelection(i);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both sub-pickers use request code 9, so one branch handles both results.
		if (resultCode == RESULT_OK && requestCode == 9) { // 判断带回参数被选人信息
			delConBean = new ArrayList<>();
			// The returned list replaces the selection entirely; if the extra is absent, the
			// selection becomes empty.
			if (data.getSerializableExtra("select_contact") != null) {
				delConBean = (List<ContactsSqlBean.ContactsSqlEntity>) data
						.getSerializableExtra("select_contact");
			} else {
				delConBean.clear();
			}
			// When the sub-picker reports conIntentInteger 1, its selection is passed straight
			// back to this screen's caller.
			if (data.getIntExtra("conIntentInteger", 0) == 1) {
				IntentQuit();
			} else {
				// Every row's tick is recomputed: a row is ticked exactly when its id appears in
				// the new selection.
				for (int j = 0; j < contactBean.size(); j++) {
					boolean isbo = false;
					for (int i = 0; i < delConBean.size(); i++) {
						if (delConBean.get(i).getId()
								.equals(contactBean.get(j).getId())) {
							isbo = true;
						}
					}
					contactBean.get(j).setSelecter(isbo);
				}
				// 隐藏审批人layout
				if (delConBean.size() == 0) {
					ll_maillistSelect.setVisibility(View.GONE);
				}
				// The strip is rebuilt here. For mailType 1, onResume, which runs after this,
				// rebuilds it again through initMailType.
				llIndexWonderful.removeAllViews();
				initViewItem();
				ConAdapter.notifyDataSetChanged();
			}
		}
	}
}
