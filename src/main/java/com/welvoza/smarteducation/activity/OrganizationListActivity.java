/*
 * Organization-structure contact page: it sets its layout, hides the quick index bar, and wires
 * the back button and search bar. Tapping the search bar hides it and opens a bottom popup of type
 * 6001, handing over selectHandler. When the handler receives a message whose arg1 is 6001, the
 * search bar is shown again.
 */
package com.welvoza.smarteducation.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.widget.QuickindexBar;

/*
 * 组织架构通讯录页面
 * */

public class OrganizationListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTitle;
	private ListView mailListView;
	private QuickindexBar qbListView;
	private ImageView mImgBack;
	private RelativeLayout searchLayout;//搜索布局
	private RelativeLayout rlPopup;//popup控件
	private SelectPopupUtils popupUtils;//popup控件管理类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs, and init's view lookups depend
		// on it.
		setContentView(View.inflate(this, R.layout.mail_list_fragment, null));
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		qbListView = (QuickindexBar) findViewById(R.id.qb_mailslideBar);
		qbListView.setVisibility(View.GONE);
		mailListView = (ListView) findViewById(R.id.xlist_mailListView);
		mImgBack = (ImageView) findViewById(R.id.iv_public_back);
		mTitle = (TextView) findViewById(R.id.tv_public_title);
		mImgBack.setOnClickListener(this);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);//搜索布局
		rlPopup= (RelativeLayout) findViewById(R.id.rl_popupSelect);
		searchLayout.setOnClickListener(this);
	}

	private void initData() {
		mTitle.setText("组织架构");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_back:
			finish();
			break;
		case R.id.rl_mailSearchLayout:
			// The search bar stays hidden while the popup is open; only selectHandler brings it
			// back.
			searchLayout.setVisibility(View.GONE);
			initPopupView(6001);//初始化popupwindow
			break;
		}
	}

	/**
	 * @param type    popup类型
	 * 初始化popupwindow
	 */
	private void initPopupView(int type) {
		// The handler and type are passed so the popup can report back with the same type in arg1.
		popupUtils = new SelectPopupUtils(this, selectHandler, type, rlPopup, null, 0, null);
		popupUtils.SelectWindowBottom();
		
	}
	
	/**
	 * Dispatches on arg1 rather than what; only 6001 restores the search bar, and any other value
	 * is ignored.
	 */
	private Handler selectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 6001:
				searchLayout.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

}
