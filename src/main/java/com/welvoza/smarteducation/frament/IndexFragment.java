/*
 * A FragmentActivity that acts as the main screen. On create it reads the logged-in user from
 * AppLoader, registers a JPush alias and a local message receiver when a user exists, and builds
 * MainMenuHolder, which swaps tab fragments into fl_content_frame. MainMenuHolder owns the tab
 * views and the selected index, and the static indexFragment holds the fragment it most recently
 * created. MsgFragment reports unread changes through process, which posts to mainHandler to
 * toggle the unread dot found by MainMenuHolder.init. The back key needs two presses within two
 * seconds to end the process, and resume and pause report page start and end to JAnalytics.
 */
package com.welvoza.smarteducation.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.base.BaseHolder;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.jpush.utils.ExampleUtil;
import com.welvoza.smarteducation.ui.LoginActivity;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.SystemContent;
import com.welvoza.smarteducation.widget.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class IndexFragment extends FragmentActivity implements MsgFragment.FragmentInteraction {
	/**
	 * Index of the first selected tab handed to MainMenuHolder; initButtom sets it to 0 for user
	 * type 0.
	 */
	private int lastIndex;// 标识上一个选中的按钮
	private UserInfo userInfo;
	private FrameLayout fLayout;// 存放fragment的容器
	/**
	 * Tab positions made visible by initMenu; for user type 0 it is {0, 1, 2, 3}, so all four
	 * items show.
	 */
	private int[] defaultMenu;// 标识用户类型对应显示的按钮
	private View view;
	/**
	 * Unread dot in the bottom bar, assigned in MainMenuHolder.init and toggled only by
	 * mainHandler.
	 */
	private ImageView mTvUnreadCount;//查看是否有未读新闻数

	/**
	 * Static, so it outlives this activity; it is reassigned on every tab tap and once during menu
	 * setup.
	 */
	public static BaseFragment indexFragment;// 动态更换的容器
	/**
	 * Time in ms of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long exitTime; // 双击退出应用

	/**
	 * Message code for alias requests to mHandler2, although its handler does not check what.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the no-title flag comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = View.inflate(this, R.layout.fragment_main, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		// init runs before initButtom because it sets AppLoader.userType, which initButtom's
		// switch reads.
		init();
		initButtom();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// Forcing type 0 means initButtom always takes its only case.
		AppLoader.userType = 0;
		checkIfclear();
		AppLoader.getInstance();
		userInfo = AppLoader.mUserInfo;
		// The push alias and receiver are set up only for a logged-in user; without one the menu
		// is still built.
		if (userInfo != null) {
			registerMessageReceiver();
		}
		JCustomUtils.setJEventCustom(this, "App_Start", "");
	}

	/**
	 * 检查本地的清理标记
	 */
	private void checkIfclear() {
		if (!SharedPreferencesUtils.getString(this, Const.IF_CLEAR, "").equals("1")) {
			SharedPreferencesUtils.getString(this, "workspace_manager", "");
			SharedPreferencesUtils.getString(this, Const.IF_CLEAR, "1");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_value = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: the first press at 10000 ms shows the toast and stores 10000; a second
			// press at 11500 is 1500 ms later, not over 2000, so the process is ended; a press at
			// 12500 instead shows the toast again and restarts the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				AppLoader.getInstance().exit();
			}
			// The back key is consumed in both branches, so the default finish never runs.
			return_value = true;
		} else {
			return_value = super.onKeyDown(keyCode, event);
		}
		return return_value;
	}

	@Override
	public void process(String str) {
		// Called by MsgFragment through FragmentInteraction; the string is not used, and posting
		// to mainHandler makes the dot update run on the main thread.
		mainHandler.sendEmptyMessage(0);
	}

	private void exitToLogin(boolean isSun) {
		// Clears all preferences for this context before the login screen is launched.
		SharedPreferencesUtils.clear(IndexFragment.this);
		Intent intent = new Intent();
		// 关闭其余的activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(IndexFragment.this, LoginActivity.class);
		intent.putExtra(Const.LOGIN_OUT, isSun);
		// Passes the login id of the user now leaving; it is read before AppLoader.exitclear is
		// called.
		intent.putExtra("account", AppLoader.getInstance().getmUserInfo().getLogin_id());
		AppLoader.getInstance().exitclear();
		startActivity(intent);
		// finish removes this activity after the login screen has been started.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Page end is reported here as well as in onPause.
		JAnalyticsInterface.onPageEnd(getApplicationContext(), getClass().getCanonicalName());
		// 注销极光接收广播
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
	}

	/**
	 * 极光推送，接收推送的消息
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.welvoza.smarteducation.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * setAlias reads userInfo, so this must only be called once userInfo is set and non-null, as
	 * init ensures.
	 */
	public void registerMessageReceiver() {
		// 注册设置别名
		setAlias();
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only intents with MESSAGE_RECEIVED_ACTION are read, and any exception in the
				// body is caught and dropped.
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * JPush result callback for alias requests: code 0 is success, 6002 is a timeout that
	 * schedules a retry, and any other code is only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success极光推送别名设置成功";
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
				// Re-posts the same alias to mHandler2 after 1000 * 60 = 60000 ms; each further
				// 6002 schedules another retry, so retries go on until a different code arrives.
				mHandler2.sendMessageDelayed(mHandler2.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				logs = "极光推送设置失败，Failed with errorCode = " + code;
			}
			Log.e("indexLog", logs);
		}
	};

	/**
	 * Every message it gets, whatever its what, sends msg.obj as the alias with null tags and
	 * mAliasCallback as the result target.
	 */
	private final Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
		}
	};

	private void setAlias() {
		// The user id is used as the push alias.
		String alias = userInfo.getUser_id();
		mHandler2.sendMessage(mHandler2.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private MessageReceiver mMessageReceiver;
	@Override
	protected void onResume() {
		super.onResume();
		// JAnalytics page start, paired with the page end in onPause and keyed by the class's
		// canonical name.
		JAnalyticsInterface.onPageStart(getApplicationContext(), getClass().getCanonicalName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JAnalyticsInterface.onPageEnd(getApplicationContext(), getClass().getCanonicalName());
	}

	private void initButtom() {
		// Bottom bar container that receives the holder's root view.
		fLayout = (FrameLayout) view.findViewById(R.id.fl_content_bottom);
		switch (AppLoader.userType) {
		case 0:
			// 定义该身份显示的按钮和容器中的图片显示
			defaultMenu = new int[] { 0, 1, 2, 3 };
			lastIndex = 0;
			break;
		}
		// defaultMenu is passed to the varargs parameter as the array itself.
		MainMenuHolder menuHolder = new MainMenuHolder(this, lastIndex, defaultMenu);
		fLayout.addView(menuHolder.getRootView());
	}

	// 根据未读数量显示或隐藏未读标记
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The dot is hidden only when the notice, message and mail counts are all zero or
			// below; with notice 0, message 2 and mail 0 it shows.
			if (SystemContent.UNREAD_NOTICE <= 0 && SystemContent.UNREAD_MSG <= 0&& SystemContent.UNREAD_MAIL <= 0) {
				mTvUnreadCount.setVisibility(View.INVISIBLE);
			}else{
				mTvUnreadCount.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Bottom tab bar. It keeps the four MenuItemView tabs in menuList at positions 0 msg, 1 work,
	 * 2 address and 3 mine, recolours them on selection and replaces the content fragment.
	 */
	public class MainMenuHolder extends BaseHolder implements View.OnClickListener {
		private List<MenuItemView> menuList; // 定义用于存放不同用户显示的按钮的集合
		private Context ctx;
		/**
		 * Index of the highlighted tab, which setMenuColor compares against.
		 */
		private int lIndex;
		/**
		 * Icon arrays indexed like menuList: active icons in selectIcons, normal ones in
		 * cannelIcons.
		 */
		private int[] selectIcons;
		private int[] cannelIcons;
		private int[] argsItem;

		// 自定义表现figment的按钮
		private MenuItemView mine;
		private MenuItemView msg;
		private MenuItemView work;
		private MenuItemView address;

		private Fragment nowFragment;

		public MainMenuHolder(Context context, int index, int... args) {
			super(context, index);
			lIndex = index;
			ctx = context;
			argsItem = args;
			// initMenuView reads menuList, which only init fills, so init must have run by this
			// point.
			initMenuView();
		}

		@Override
		protected View init(int index) {
			menuList = new ArrayList<MenuItemView>();
			View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_bottom_item, null);
			// Stores the dot view in the outer activity's field so mainHandler can reach it.
			mTvUnreadCount=(ImageView) view.findViewById(R.id.img_notice_unread);
			msg = (MenuItemView) view.findViewById(R.id.miv_fragment_msg);
			work = (MenuItemView) view.findViewById(R.id.miv_fragment_work);
			address = (MenuItemView) view.findViewById(R.id.miv_fragment_address);
			mine = (MenuItemView) view.findViewById(R.id.miv_fragment_mine);
			msg.setOnClickListener(this);
			work.setOnClickListener(this);
			address.setOnClickListener(this);
			mine.setOnClickListener(this);
			// Insertion order fixes each tab's position in menuList and in the icon arrays.
			menuList.add(msg);
			menuList.add(work);
			menuList.add(address);
			menuList.add(mine);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each tap builds a new fragment even for the tab already shown, recolours the bar,
			// replaces the content and logs a count event named after the tab.
			case R.id.miv_fragment_msg:
				setMenuColor(0);
				indexFragment = new MsgFragment();
				initFragment(indexFragment);
				JCustomUtils.setCountEvent(IndexFragment.this, "通知",new HashMap<String, String>());
				break;
			case R.id.miv_fragment_address:
				setMenuColor(2);
				indexFragment = new MailListFragment();
				initFragment(indexFragment);
				JCustomUtils.setCountEvent(IndexFragment.this, "通讯录",new HashMap<String, String>());
				break;
			case R.id.miv_fragment_work:
				setMenuColor(1);
				indexFragment = new WorkSpaceFragment();
				initFragment(indexFragment);
				JCustomUtils.setCountEvent(IndexFragment.this, "工作台",new HashMap<String, String>());
				break;
			case R.id.miv_fragment_mine:
				setMenuColor(3);
				indexFragment = new MyFragment();
				initFragment(indexFragment);
				JCustomUtils.setCountEvent(IndexFragment.this, "我的",new HashMap<String, String>());
				break;
			}
		}

		// 设置文字和图片颜色
		private void setMenuColor(int index) {
			// Recolouring is skipped when the tapped tab is already selected. Example: with lIndex
			// 0 and index 1, work gets title_bg and its active icon, msg goes back to
			// index_buttom_text and its normal icon, then lIndex becomes 1.
			if (lIndex != -1 && lIndex != index) {
				MenuItemView curItemView = menuList.get(index);
				curItemView.setTextColor(ctx.getResources().getColor(R.color.title_bg));
				curItemView.setIcon(selectIcons[index]);
				MenuItemView lastItemView = menuList.get(lIndex);
				lastItemView.setTextColor(ctx.getResources().getColor(R.color.index_buttom_text));
				lastItemView.setIcon(cannelIcons[lIndex]);
			}
			lIndex = index;
		}

		// 初始化按钮图标和默认显示的fragment
		private void initMenuView() {
			cannelIcons = new int[] { R.drawable.nav_notice, R.drawable.nav_workspace, R.drawable.dh_tongxunlu, R.drawable.nav_mine };
			selectIcons = new int[] { R.drawable.nav_notice_active, R.drawable.nav_workspace_active, R.drawable.dh_tongxunlu_pressed, R.drawable.nav_mine_active };
			initMenu();
			// Picks the first fragment from the starting index; with user type 0 the index is 0,
			// so MsgFragment is shown.
			switch (lIndex) {
			case 0:
				indexFragment = new MsgFragment();
				initFragment(indexFragment);
				break;
			case 1:
				indexFragment = new MailListFragment();
				initFragment(indexFragment);
				break;
			case 2:
				indexFragment = new WorkSpaceFragment();
				initFragment(indexFragment);
				break;
			case 3:
				indexFragment = new MyFragment();
				initFragment(indexFragment);
				break;
			}
			// 设置当前TextView颜色
			MenuItemView curItemView = menuList.get(lIndex);
			curItemView.setTextColor(ctx.getResources().getColor(R.color.index_buttom_text_select));
			curItemView.setIcon(selectIcons[lIndex]);
		}

		private void initMenu() {
			// Each value in argsItem must be a valid menuList position from 0 to 3, or get throws.
			for (int i = 0; i < argsItem.length; i++) {
				menuList.get(argsItem[i]).setVisibility(View.VISIBLE);
			}
		}

		private void initFragment(Fragment fragment) {
			// nowFragment tracks the last fragment passed in, even if the commit below fails.
			nowFragment = fragment;
			try {
				// Replaces whatever fl_content_frame holds; an exception from the transaction is
				// ignored and leaves the earlier fragment in place.
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_frame, fragment).commit();
			} catch (Exception e) {

			}
		}
	}
}
