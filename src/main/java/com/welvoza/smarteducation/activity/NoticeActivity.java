/*
 * Shows a paged list of notices for the current user, fetched over HTTP 20 at a time and displayed
 * through NoticeAdapter backed by the shared mList. Resume, pull-to-refresh, the reload button and
 * a successful return from the new-notice screen all restart at page 1; load-more asks for the
 * next page. Every request goes through getNotice, whose callbacks end the list's refresh or load
 * state, fill or clear mList, and switch between the list, the empty text and the failure layout.
 * The add-notice button is shown only when the user's permission bits allow it.
 */
package com.welvoza.smarteducation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welvoza.smarteducation.adapter.NoticeAdapter;
import com.welvoza.smarteducation.bean.Notice;
import com.welvoza.smarteducation.bean.NoticeList;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_notice)
public class NoticeActivity extends Activity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	@ViewInject(R.id.lv_notice_listview)
	private XListView mLvNotice;// listview

	@ViewInject(R.id.layout_load_fail)
	private ViewGroup mLoadFailLayout;// 加载失败时的界面

	@ViewInject(R.id.tv_empty)
	private TextView mEmptyView;// listview为空时显示的条目

	@ViewInject(R.id.tv_public_title)
	private TextView mTitle;// 标题

	@ViewInject(R.id.search_layout)
	private RelativeLayout mSearchLayout;// 搜索栏

	@ViewInject(R.id.iv_operate)
	private ImageView mOperate; // 操作按钮（只有特定权限的人能看到并操作，故判断）

	private NoticeAdapter mAdapter;

	/**
	 * The adapter is built on this same list, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<Notice> mList = new ArrayList<Notice>();
	/**
	 * Page number of the latest request; onLoadMore raises it before sending, and a failed later
	 * page lowers it again.
	 */
	private int page;
	private UserInfo info;
	private Dialog dialog;
	private boolean firsttime=true;//是否第一次加载，核心是为了让进度条执行一次
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any view field is used; until then they are null.
		ViewUtils.inject(this);
		mTitle.setText("公告");
		initData();
	}
    @Override
    protected void onResume() {
    	super.onResume();

    	// This runs on every resume, including the first start right after onCreate, so the dialog
    	// must already be set up by initData. It reloads from page 1, replacing the pages shown.
    	page = 1;
    	getNotice(page);
    }
	/**
	 * 返回按钮
	 */
	@OnClick(R.id.btn_public_back)
	private void onBackClick(View v) {
		this.finish();
	}

	private void initData() {
		info = AppLoader.getInstance().mUserInfo;
		int permisson = info.getPermissions();
		// Math.pow(2, 1) is 2, so this tests bit 1: permissions 6 (binary 110) gives 6 & 2 = 2 and
		// shows the button, while 5 (binary 101) gives 0 and hides it.
		if ((permisson & (int) Math.pow(2, 1)) == (int) Math.pow(2, 1)) {
			mOperate.setVisibility(View.VISIBLE);
		} else {
			mOperate.setVisibility(View.GONE);
		}
		mAdapter = new NoticeAdapter(this, mList);
		mLvNotice.setAdapter(mAdapter);
		mLvNotice.setPullRefreshEnable(true);
		// Load-more stays off until a response reports a next page.
		mLvNotice.setPullLoadEnable(false);

		mLvNotice.setOnItemClickListener(this);
		mLvNotice.setXListViewListener(this);

		page = 1;
		dialog=DialogUtil.getprocessDialog(NoticeActivity.this, "数据获取中...");
	}

	/**
	 * 搜索框
	 */
	@OnClick(R.id.search_layout)
	private void onSearchClick(View v) {

		Intent intent = new Intent(this, SearchActivityMsg.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_operate)
	private void onOperateClick(View view) {
		Intent intent = new Intent(this, NewNoticeActivity.class);
		// Request code 200 is the one onActivityResult checks before reloading.
		startActivityForResult(intent, 200);
	}

	/**
	 * The parameter shadows the field, so the callbacks see the page this call asked for, while
	 * NoticeActivity.this.page reads the field as it is when the response arrives.
	 */
	private void getNotice(int page) {

		if (firsttime) {
			dialog.show();
		}
		
		mLvNotice.setVisibility(View.VISIBLE);
		mLoadFailLayout.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);

		HttpUtils httpUtils = new HttpUtils();
		UserInfo userInfo = AppLoader.getInstance().mUserInfo;

		// Each page asks for 20 notices for the current user.
		String url = UrlUtils.getUrl("getnoticelist", page, 20,
				userInfo.getUser_id(), "");

		httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Either callback may end a pull-to-refresh or a load-more, so both stop
						// calls are made.
						stopLoad();
						if(firsttime) 
						{
							dialog.dismiss();
							firsttime=false;
						}
						
						NoticeList mNoticeList = Parser.toDataEntity(
								responseInfo, NoticeList.class);

						if (mNoticeList != null) {
							// A first-page response replaces the list instead of appending, so
							// refreshes do not duplicate entries.
							if (page == 1) {
								mList.clear();
							}
							// The empty text shows only when the list stays empty; the ListView
							// itself stays visible.
							if (mList.isEmpty() && mNoticeList.getList().size() == 0) {
								mEmptyView.setVisibility(View.VISIBLE);
								mEmptyView.setText("没有公告");
							}
							mList.addAll(mNoticeList.getList());
							mAdapter.notifyDataSetChanged();

							// Only the value 1 enables load-more; any other value disables it.
							if (mNoticeList.getHas_next_page() == 1) {
								mLvNotice.setPullLoadEnable(true);
							} else {
								mLvNotice.setPullLoadEnable(false);
							}
						} else {
							// A response that parses to null is shown as no notices, not as a
							// failure.
							mEmptyView.setVisibility(View.VISIBLE);
							mEmptyView.setText("没有公告");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopLoad();
						if(firsttime) 
						{
							dialog.dismiss();
							firsttime=false;
						}
						// A failed later page steps the counter back so the same page is asked for
						// again on the next load-more.
						if (page > 1 && NoticeActivity.this.page == page) {
							NoticeActivity.this.page = page - 1;
						}
						// The failure layout replaces the list only when page 1 fails with nothing
						// already shown; otherwise the loaded notices stay visible.
						if (page == 1 && mList.size() == 0) {
							showLoadFailLayout();
						}

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of mList indexes, so position 0 opens nothing and position
		// 3 opens mList.get(2).
		if(position-1>=0)
		{
			Intent intent = new Intent();
			intent.setClass(NoticeActivity.this, NoticeDetailActivity.class);
			intent.putExtra("notice_id", mList.get(position-1).getNotice_id());
			intent.putExtra("notice_time", mList.get(position-1).getCreated_time());
			startActivity(intent);	
		}

	}
	
	@OnClick(R.id.iv_operate1)
	private void onReloadClick(View v) {
		// Restarts from page 1, and the first-page result replaces the current list.
		page=1;
		getNotice(page);
	}

	/**
	 * 停止刷新和加载
	 */
	private void stopLoad() {
		mLvNotice.stopLoadMore();
		mLvNotice.stopRefresh();
	}

	/**
	 * 显示加载失败时的界面
	 */
	private void showLoadFailLayout() {
		mLoadFailLayout.setVisibility(View.VISIBLE);
		mLvNotice.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getNotice(page);
	}

	@Override
	public void onLoadMore() {
		// For example, with page 2 loaded this asks for page 3; if that request fails, page drops
		// back to 2.
		page++;
		getNotice(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result or request code leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				page = 1;
				getNotice(page); // 如果成功发布公告，刷新页面
				break;
			}
		}
	}

}
