/*
 * Shows the user's work reports as a paged list fetched 20 at a time from the server, filtered by
 * three dropdown tabs (source, type, status), with pull-to-refresh and pull-to-load-more. The
 * fields page, type, navigation and status feed every request built in getReportData, and
 * firsttime decides whether a blocking progress dialog covers it. Each filter listener resets page
 * to 1 and reloads, onResume reloads page 1 every time the screen returns, and a failed load-more
 * rolls page back. The tab labels live in static AppLoader fields so they persist across instances
 * until onDestroy restores the defaults. A top-right menu opens either the new-report type picker
 * or a mark-all-read confirmation.
 */
package com.welvoza.smarteducation.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.welvoza.smarteducation.adapter.ReportAdapter;
import com.welvoza.smarteducation.bean.ReportBean;
import com.welvoza.smarteducation.bean.ReportList;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.frament.BaseFragment;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.widget.MenuItem;
import com.welvoza.smarteducation.widget.PopupMenu;
import com.welvoza.smarteducation.widget.PopupMenu.OnItemSelectedListener;
import com.welvoza.smarteducation.widget.XListView;
import com.welvoza.smarteducation.widget.XListView.IXListViewListener;
import com.welvoza.smarteducation.widget.cascadingmenu.ExpandTabView;
import com.welvoza.smarteducation.widget.cascadingmenu.StoreConsts;
import com.welvoza.smarteducation.widget.cascadingmenu.ViewLeft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The layout is bound by this annotation, but the annotated fields and OnClick methods are wired
 * only when ViewUtils.inject runs in onCreate.
 */
@ContentView(R.layout.activity_report_list)
public class ReportListActivity extends BaseActivity implements OnClickListener,
				OnDismissListener,OnItemClickListener,IXListViewListener,OnItemSelectedListener{

	@ViewInject(R.id.lv_all)
	private XListView mListView;

	@ViewInject(R.id.tv_empty)
	private TextView mEmptyView;

	@ViewInject(R.id.layout_load_fail)
	private ViewGroup mLoadFailLayout;

	@ViewInject(R.id.tv_public_title)
	private TextView title;

	@ViewInject(R.id.iv_operate)
	private ImageView mOperate;

	@ViewInject(R.id.line_left)
	private View line_left;

	@ViewInject(R.id.line_right)
	private View line_right;

	/**
	 * The progress dialog is used for first loads and for mark-all-read, while netDialog is shown
	 * when a refresh or later page fails while items are already listed.
	 */
	private Dialog dialog;
	private Dialog netDialog;

	/**
	 * The list is shared with ReportAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<ReportBean> list = new ArrayList<ReportBean>();
	/**
	 * Page numbers are 1-based; onLoadMore increments the page before requesting, and onFailure
	 * decrements it again.
	 */
	private int page = 1;

	/**
	 * The source filter value sent to the server starts from the intent's report_type, or 0 when
	 * that extra is absent.
	 */
	private int type = 0;
	private int navigation = 0;
	/**
	 * A status of -1 means no status filter; it starts from the intent's Const.STATUS extra, with
	 * -1 as the default.
	 */
	private int status = -1;
	/**
	 * When true, getReportData shows the progress dialog, and stopLoad clears this flag only after
	 * it has actually dismissed that dialog.
	 */
	private boolean firsttime = true;

	private ReportAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Injection must come before init, because init uses the injected views and they stay null
		// until injection runs.
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every return to the screen, with the current filters from page 1, so changes made
		// in the detail or new-report screens appear.
		page = 1;
		getReportData();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Only these shared AppLoader values are reset, so the next instance starts with the first
		// two filters at position 0 and the default tab labels.
		AppLoader.report1 = 0;
		AppLoader.report2 = 0;
		AppLoader.report_showText1 = "按来源";
		AppLoader.report_showText2 = "按类型";
		AppLoader.report_showText3 = "按状态";
	}

	private void init(){
		title.setText("汇报");
		mOperate.setVisibility(View.VISIBLE);
		mOperate.setImageResource(R.drawable.task_add);
		type = getIntent().getIntExtra("report_type", 0);
		status = getIntent().getIntExtra(Const.STATUS,-1);
		dialog = DialogUtil.getprocessDialog(this,"请稍后...");
		netDialog = DialogUtil.showNetworkErrorDialog(this,R.string.network_error_title);
		mAdapter = new ReportAdapter(this,list);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until a response reports has_next_page equal to 1.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		mExpandTabView.setVisibility(View.VISIBLE);
		
		// Each ViewLeft gets its label array, matching ids, and the starting position from AppLoader
		// (reset to 0 and not otherwise written); the ViewLeft keeps the selection while the
		// activity lives.
		mOrderView1=new ViewLeft(this, StoreConsts.mReportFilter1,new long[]{0L,1L,2L,3L}, AppLoader.report1, 3,true,Gravity.LEFT); 
		mOrderView2=new ViewLeft(this, StoreConsts.mReportFilter2,new long[]{0L,1L,2L,3L,4L}, AppLoader.report2, 17,true,Gravity.LEFT); 
		mOrderView3=new ViewLeft(this, StoreConsts.mReportFilter3,new long[]{0L,1L,2L}, AppLoader.report3, 5,true,Gravity.LEFT);
		
		// The order of mViewArray sets the tab index, and setTitle relies on it: 0 is source, 1 is
		// type and 2 is status.
		mViewArray.clear(); 
		mViewArray.add(mOrderView1); 
		mViewArray.add(mOrderView2); 
		mViewArray.add(mOrderView3); 
		
		textArray[0]=AppLoader.report_showText1; 
		textArray[1]=AppLoader.report_showText2; 
		textArray[2]=AppLoader.report_showText3; 
		// The labels are read from AppLoader, so the tabs show the texts last chosen in this or an
		// earlier instance that has not yet been destroyed.
		mExpandTabView.setValue(new ArrayList<String>(Arrays.asList(textArray)), mViewArray, true);
		
		mOrderView1.setOnSelectListener(new ViewLeft.OnSelectListener(){ 

			@Override 
			public void getValue(long id, String showText){ 
				mExpandTabView.onPressBack();
				page = 1;
				// filter items 1 and 2 map to swapped type values
				switch((int)id){
				case 1:
					id=2;
					break;
				case 2:
					id=1;
					break;
				}
				type = (int) id;
				// Choosing "全部" restores the default tab caption instead of showing that text as
				// the label.
				if(showText.equals("全部")){
					AppLoader.report_showText1 = "按来源";
				}else{
					AppLoader.report_showText1 = showText;
				}
				mExpandTabView.setTitle(AppLoader.report_showText1, 0);
				firsttime = true;
				getReportData();
			} 

		}); 
		
		mOrderView2.setOnSelectListener(new ViewLeft.OnSelectListener(){ 

			@Override 
			public void getValue(long id, String showText){ 
				mExpandTabView.onPressBack();
				page = 1;
				// The row id is sent unchanged as the navigation parameter, 0 to 4.
				navigation = (int) id;
				if(showText.equals("全部")){
					AppLoader.report_showText2 = "按类型";
				}else{
					AppLoader.report_showText2 = showText;
				}
				mExpandTabView.setTitle(AppLoader.report_showText2, 1);
				firsttime = true;
				getReportData();
			} 

		}); 
		
		mOrderView3.setOnSelectListener(new ViewLeft.OnSelectListener(){ 

			@Override 
			public void getValue(long id, String showText) { 
				mExpandTabView.onPressBack();
				page = 1;
				// The row id maps to a status: 0 becomes -1 (no filter), 1 becomes 1 and 2 becomes
				// 0; any other id leaves status as it was.
				if(id == 0){
					status = -1;
				}
				if(id == 1){
					status = 1;
				}
				if(id == 2){
					status = 0;
				}
				if(showText.equals("全部")){
					AppLoader.report_showText3 = "按状态";
				}else{
					AppLoader.report_showText3 = showText;
				}
				mExpandTabView.setTitle(AppLoader.report_showText3, 2);
				firsttime = true;
				getReportData();
			} 

		}); 
	}

	private void getReportData(){
		// The filters set firsttime before calling, so a filter change blocks the screen, while
		// onRefresh clears it so a pull-refresh shows only the list's own indicator.
		if(firsttime){
			dialog.show();
		}
		// A previous failure or empty state is cleared before the request, so each state reflects
		// only this response.
		mListView.setVisibility(View.VISIBLE);
		mLoadFailLayout.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		HttpUtils httpUtils = new HttpUtils();
		UserInfo info = AppLoader.getInstance().getmUserInfo();
		// The arguments are the page, a page size of 20, the user id, type, navigation, an empty
		// string and status, in that order.
		String url = UrlUtils.getUrl("getworkreportlist",page,20,info.getUser_id(),type,navigation,"",status);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new ParamUtils().getRequestParams(),
				new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo){
						// stopLoad runs first on both success and failure, so the dialog and the
						// list indicators end regardless of the result.
						stopLoad();
						if(Parser.isSuccess(responseInfo)){
							ReportList reportList = Parser.toDataEntity(responseInfo, ReportList.class);
							if(reportList.getHas_next_page() == 1){
								mListView.setPullLoadEnable(true);
							}else{
								mListView.setPullLoadEnable(false);
							}
							// Page 1 replaces the list and later pages append to it; for example,
							// loading page 2 after 20 items gives 40 rows.
							if(page == 1){
								list.clear();
							}
							list.addAll(reportList.getList());
							// The empty message is shown only when nothing at all is listed after
							// the merge.
							if(list.size() == 0){
								mEmptyView.setVisibility(View.VISIBLE);
								mEmptyView.setText("暂无汇报");
							}
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg){
						stopLoad();
						// A failure on page 1 with nothing shown swaps in the failure layout;
						// otherwise the current rows stay and the network dialog is shown if it is
						// not already open.
						if(list.size() == 0 && page == 1){
							showLoadFailLayout();
						}else{
							if(netDialog != null && !netDialog.isShowing())
								netDialog.show();
						}
						// Rolling the page back means the next load-more asks for the same page;
						// for example, if page 3 fails, page becomes 2 and the next pull requests
						// page 3 again.
						if(page > 1){
							page--;
						}
					}
				});
	}

	private void stopLoad(){
		if(firsttime){
			if(dialog.isShowing()){
				dialog.dismiss();
				firsttime = false;
			}
		}
		// Both indicators are stopped, because the request may have come from either a refresh or
		// a load-more.
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private void showLoadFailLayout(){
		mLoadFailLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		// skip the list header
		position = position - 1;
		Intent intent = new Intent();
		intent.setClass(this,ReportDetialActivity.class);
		// The header-adjusted position indexes the same list the adapter shows.
		intent.putExtra("report_id",list.get(position).getReport_id());
		intent.putExtra("u_id",list.get(position).getU_id());
		intent.putExtra("is_speak",false);
		startActivity(intent);
	}

	@Override
	public void onRefresh(){
		// A refresh restarts at page 1 and suppresses the progress dialog.
		firsttime = false;
		page = 1;
		getReportData();
	}

	@Override
	public void onLoadMore(){
		page++;
		getReportData();
	}

	@OnClick(R.id.iv_search)
	private void onSearchClick(View v){
		Intent intent = new Intent();
		intent.setClass(this,SearchActivityReport.class);
		// This passes source 0 regardless of the current filter, and sends the current status
		// under the key "statue".
		intent.putExtra("report_type",0);
		intent.putExtra("statue",status);
		startActivity(intent);
	}

	@OnClick(R.id.iv_back)
	private void onBackClick(View v){
		finish();
	}

	@OnClick(R.id.iv_operate)
	private void onAddreportClick(View view){
		PopupMenu menu = new PopupMenu(this,this,180);
		menu.setOnItemSelectedListener(this);
		// Item ids 23 and 24 are the values that onItemSelected switches on.
		menu.add(23,R.string.report_new,R.drawable.report_add);
		menu.add(24,R.string.report_add_read_tag,R.drawable.report_add_tag);
		menu.show(mOperate,0,10);
	}

	@Override
	public void onItemSelected(MenuItem item){
		switch (item.getItemId()){
		case 23:
			// The next popup opens 100 ms later through a main-thread Handler, rather than inside
			// the menu's own callback.
			new Handler().postDelayed(new Runnable(){

				public void run(){
					showNewReportMenu();
				}

			},100);
			break;
		case 24:
			new Handler().postDelayed(new Runnable(){

				public void run(){
					showMarkAllReadConfirm();
				}

			},100);
			break;
		}
	}

	private void showMarkAllReadConfirm(){
		final View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_confirm_or_cancel,null);
		View parent = findViewById(R.id.activity_report_list);

		WindowManager wManager = getWindowManager();
		int width = wManager.getDefaultDisplay().getWidth();
		// The confirm popup is 80% of the display width; for example, a 1080 px wide display gives
		// 864 px.
		final PopupWindow popupWindow = new PopupWindow(view,(int) (width * 0.8),LayoutParams.WRAP_CONTENT);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		title.setText("确定把全部未读汇报标记为已读？");

		cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				popupWindow.dismiss();
			}

		});
		confirm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				popupWindow.dismiss();
				addAllread();
			}
		});
		// The background is dimmed here and restored in the dismiss listener, so cancel, confirm,
		// outside taps and back all undo it.
		PopupWindowUtil.setBackground(this);
		popupWindow.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(){
				PopupWindowUtil.restoreBackground(ReportListActivity.this);
			}
		});
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.Anim_zoom_enter);
		popupWindow.showAtLocation(parent,Gravity.CENTER,0,0);
	}

	private void addAllread(){
		// Unlike the list load, this always shows the progress dialog, and both callbacks dismiss
		// it.
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		String url = UrlUtils.getUrl("reportaddread","",AppLoader.getInstance().getmUserInfo().getUser_id());
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new ParamUtils().getRequestParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// On success the list reloads with the current page and filters, and firsttime is
				// normally false by then, so no dialog is shown. A non-success reply is reported
				// as everything already being read.
				if (Parser.isSuccess(responseInfo)) {
					ToastUtils.show(ReportListActivity.this, "标记成功");
					getReportData();
				}else {
					ToastUtils.show(ReportListActivity.this, "已全部标记为已读");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.show(ReportListActivity.this, msg);
			}
		});
	}

	/**
	 * This holds only the new-report menu and stays null until that menu is first opened; onClick
	 * and onKeyDown dismiss it.
	 */
	PopupWindow popupWindow;

	@SuppressLint("InflateParams")
	private void showNewReportMenu(){
		View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_report_menu,null);
		// The parent view is a freshly inflated layout used only as the token for showAtLocation.
		View parent = LayoutInflater.from(this).inflate(R.layout.activity_report_home,null);
		popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView new_day = (TextView) view.findViewById(R.id.new_day);
		TextView new_week = (TextView) view.findViewById(R.id.new_week);
		TextView new_month = (TextView) view.findViewById(R.id.new_month);
		TextView new_work = (TextView) view.findViewById(R.id.new_work);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		new_day.setOnClickListener(this);
		new_week.setOnClickListener(this);
		new_month.setOnClickListener(this);
		new_work.setOnClickListener(this);

		close.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				popupWindow.dismiss();
			}
		});

		// The activity's own onDismiss restores the background that setBackground dimmed on the
		// next line.
		popupWindow.setOnDismissListener(this);
		PopupWindowUtil.setBackground(this);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.HKDialogLoading);
		popupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
	}

	@Override
	public void onDismiss(){
		PopupWindowUtil.restoreBackground(this);
	}

	/**
	 * Receives clicks only from the four new-report buttons registered in showNewReportMenu. Each
	 * one passes report_type 1 to 4 to NewReportActivity.
	 */
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		intent.setClass(this,NewReportActivity.class);
		// An id outside the four buttons leaves report_type unset on the intent.
		switch (v.getId()){
		case R.id.new_day:
			intent.putExtra("report_type",1);
			break;
		case R.id.new_week:
			intent.putExtra("report_type",2);
			break;
		case R.id.new_month:
			intent.putExtra("report_type",3);
			break;
		case R.id.new_work:
			intent.putExtra("report_type",4);
			break;
		}
		startActivity(intent);
		popupWindow.dismiss();
		popupWindow.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// While the new-report menu is open, back only closes it and skips super, so that press
		// does not finish the activity.
		if(popupWindow != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && popupWindow.isShowing()){
			popupWindow.dismiss();
			return false;
		}else{
			return super.onKeyDown(keyCode,event);
		}
	}

	/**
	 * These are the three filter dropdowns, created once in init and attached to mExpandTabView.
	 */
	private ViewLeft mOrderView1; 
	private ViewLeft mOrderView2; 
	private ViewLeft mOrderView3; 
	@ViewInject(R.id.expandtabview)
	private ExpandTabView mExpandTabView; 
	private ArrayList<View> mViewArray = new ArrayList<View>(); 
	ArrayList<BaseFragment> listFragments;
	/**
	 * These are the three tab captions, filled from AppLoader in init just before they are passed
	 * to setValue.
	 */
	private String[] textArray = {"","",""}; 

}
