/*
 * Shows a grid of workspace tiles and a strip with the user's pending approval, report and task
 * counts. On each resume the tile list is rebuilt from a JSON array saved in shared preferences,
 * or from defaults built out of the Const arrays, and a blank tile that opens the tile-management
 * screen is appended. A count request is then sent, with this fragment registered as the observer
 * of the HTTP engine. Its OnProtocalFinished or OnProtocalError callback fills or hides the strip
 * and sets reamin, which the count tiles need before they open anything. Page start and end events
 * and a load duration are sent to analytics.
 */
package com.welvoza.smarteducation.frament;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ApprovalActivity;
import com.welvoza.smarteducation.activity.ApprovalListActivity;
import com.welvoza.smarteducation.activity.MyDocumentActivity;
import com.welvoza.smarteducation.activity.MySignedActivity;
import com.welvoza.smarteducation.activity.NoticeActivity;
import com.welvoza.smarteducation.activity.ReportActivity;
import com.welvoza.smarteducation.activity.ReportListActivity;
import com.welvoza.smarteducation.activity.TaskActivity;
import com.welvoza.smarteducation.activity.TaskListActivity;
import com.welvoza.smarteducation.activity.VideoConferencingActivity;
import com.welvoza.smarteducation.activity.WorkSpaceActivity;
import com.welvoza.smarteducation.adapter.SimpleGridAdapter;
import com.welvoza.smarteducation.bean.Reamin;
import com.welvoza.smarteducation.bean.WorkSpace;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.http.http.ConstUtils;
import com.welvoza.smarteducation.http.http.HttpClientUtil;
import com.welvoza.smarteducation.http.http.ProtocalEngineObserver;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.tel.TelListActivity;
import com.welvoza.smarteducation.util.Const;
import com.welvoza.smarteducation.util.SharedPreferencesUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功 能 ：工作台
 * 
 */
public class WorkSpaceFragment extends BaseFragment implements View.OnClickListener, ProtocalEngineObserver {
	/**
	 * Root view inflated in onCreateView; initView looks up every child through it, so it must be
	 * set before init runs.
	 */
	private View view;
	/**
	 * The same list object is handed to SimpleGridAdapter, and onResume refills it in place before
	 * calling notifyDataSetChanged; click handling indexes into it by grid position.
	 */
	private List<WorkSpace> list = new ArrayList<WorkSpace>();
	private GridView mGridView;
	private ImageView back;
	private TextView title;
	private ImageView mOperate;
	private View line;
	SimpleGridAdapter mAdapter;
	/**
	 * Set just before a request is sent; OnProtocalFinished only handles a response while this
	 * equals GET_USER_REAMIN.
	 */
	private int currentRequest;
	private TextView mAuditCount;
	private TextView mReportCount;
	private TextView mTaskCount;
	private LinearLayout mCountLayout;
	private LinearLayout llAudit;
	private LinearLayout llReport;
	private LinearLayout llTask;
	/**
	 * startTiming is taken in onViewCreated and endTiming on each successful count response, so
	 * refreshes after the first report the time since view creation, not the time of that request.
	 */
	private long startTiming;;
	private long endTiming;

	/**
	 * Null until a count response parses successfully, and reset to null before each request, so
	 * count-tile clicks are ignored while a refresh is pending or after a failure.
	 */
	private Reamin reamin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the layout's root are not resolved
		// against the container.
		view = inflater.inflate(R.layout.fragment_workspace, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startTiming = new Date().getTime();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onViewCreated, so init has already made the adapter; clearing here
		// drops the single tile that initData seeded.
		list.clear();
		list.addAll(getWorkSpaces());
		// A WorkSpace with no title set goes last; the item click listener treats a last item with
		// an empty title as the entry to WorkSpaceActivity.
		list.add(new WorkSpace());
		mAdapter.notifyDataSetChanged();
		// Cleared before the new request so the count tiles stay inactive until fresh counts
		// arrive.
		reamin = null;
		getreamin();

		JAnalyticsInterface.onPageStart(getContext(), "工作台");
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd is sent here and again in onDestroy, so a fragment paused and then destroyed
		// reports the page end twice.
		JAnalyticsInterface.onPageEnd(getContext(), "工作台");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JAnalyticsInterface.onPageEnd(getContext(), "工作台");
	}

	@Override
	public void onNoticeRefresh() {
		// Invoked through BaseFragment to reload the pending counts without rebuilding the tile
		// grid.
		reamin = null;
		getreamin();
	}

	private void getreamin() {
		SharedPreferencesUtils.getInteger(getActivity(), "permissions", 0);
		// The count URL is built for the user id held in AppLoader's mUserInfo, so that user info
		// must already be loaded.
		String url = UrlUtils.getUrl("getuserreamin", AppLoader.getInstance().mUserInfo.getUser_id());
		currentRequest = ConstUtils.GET_USER_REAMIN;
		HttpClientUtil engine = new HttpClientUtil(getContext(), currentRequest);
		engine.setObserver(this);
		engine.doGetParams(url);
	}

	/**
	 * Only objects whose type is 1 become tiles; others are skipped, e.g. saved
	 * [{id:3,type:1,...},{id:5,type:0,...}] yields one tile with id 3. A JSONException stops the
	 * loop and returns the tiles parsed so far.
	 */
	private List<WorkSpace> getWorkSpaces() {
		String data = SharedPreferencesUtils.getString(getActivity(), "workspace_manager", "");
		// The default string is used for this call only and is not written back to preferences.
		if (TextUtils.isEmpty(data)) {// 第一次进入时使用默认数据
			data = initManagers();
		}
		List<WorkSpace> reList = new ArrayList<WorkSpace>();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray jsonArray = new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.getJSONObject(i).getInt("type") == 1) {// 显示的workspace
						WorkSpace item = new WorkSpace();
						item.setId(jsonArray.getJSONObject(i).getInt("id"));
						// The icon comes from Const.images at the tile's id, not from the stored
						// "res" value, so every saved id must be a valid index into that array.
						item.setRes(Const.images[jsonArray.getJSONObject(i).getInt("id")]);
						item.setTitile(jsonArray.getJSONObject(i).getString("title"));
						item.setDescrepiton(jsonArray.getJSONObject(i).getString("descrepiton"));
						item.setType(jsonArray.getJSONObject(i).getInt("type"));
						reList.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reList;
	}

	private void init() {
		// initView must run first because initData uses the views it finds.
		initView();
		initData();
	}

	private void initView() {
		mGridView = (GridView) view.findViewById(R.id.gridview);
		back = (ImageView) view.findViewById(R.id.iv_public_back);
		title = (TextView) view.findViewById(R.id.tv_public_title);
		mOperate = (ImageView) view.findViewById(R.id.iv_operate);
		line = view.findViewById(R.id.iv_public_view);

		mAuditCount = (TextView) view.findViewById(R.id.audit_count);
		mReportCount = (TextView) view.findViewById(R.id.report_count);
		mTaskCount = (TextView) view.findViewById(R.id.task_count);
		mCountLayout = (LinearLayout) view.findViewById(R.id.layout_count);

		llAudit = (LinearLayout) view.findViewById(R.id.layout_audit);
		llReport = (LinearLayout) view.findViewById(R.id.layout_report);
		llTask = (LinearLayout) view.findViewById(R.id.layout_task);
		mOperate.setOnClickListener(this);
		llAudit.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llTask.setOnClickListener(this);
	}

	private void initData() {
		back.setVisibility(View.GONE);
		title.setText("工作台");
		mOperate.setVisibility(View.VISIBLE);
		mOperate.setImageResource(R.drawable.qr_code);
		line.setVisibility(View.GONE);

		// Seeds the list with the id 0 tile so the adapter has content; onResume replaces it with
		// the saved tiles.
		WorkSpace item = new WorkSpace();
		item.setDescrepiton(Const.descriptions[0]);
		item.setId(0);
		item.setRes(Const.images[0]);
		item.setTitile(Const.table_texts[0]);
		item.setType(0);
		list.add(item);

		mAdapter = new SimpleGridAdapter(list, getActivity());
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tested before the id switch so the blank trailing tile opens tile management
				// instead of falling into case 0, since its id is not set here.
				if (position == list.size() - 1 && TextUtils.isEmpty(list.get(position).getTitile())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WorkSpaceActivity.class);
					startActivity(intent);
				} else {
					// Dispatch is by tile id, not grid position, so any saved order or subset of
					// tiles opens the right screen; each case logs a count event before starting
					// its activity, and ids outside 0 to 8 do nothing.
					switch (list.get(position).getId()) {
					case 0:
						// 公告
						HashMap<String, String> mapMessage = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-公告", mapMessage);
						Intent noticeIntent = new Intent();
						noticeIntent.setClass(getActivity(), NoticeActivity.class);
						startActivity(noticeIntent);
						break;
					case 1:
						// 审批
						HashMap<String, String> mapApprrove = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-审批", mapApprrove);

						Intent intent = new Intent();
						intent.setClass(getActivity(), ApprovalActivity.class);
						startActivity(intent);
						break;
					case 2:
						// 协同
						HashMap<String, String> mapTask = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-协同", mapTask);

						Intent intent6 = new Intent();
						intent6.setClass(getActivity(), TaskActivity.class);
						startActivity(intent6);
						break;
					case 3:
						// 汇报
						HashMap<String, String> mapReport = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-汇报", mapReport);

						Intent intent1 = new Intent();
						intent1.setClass(getActivity(), ReportActivity.class);
						startActivity(intent1);
						break;
					case 4:
						// 考勤
						HashMap<String, String> mapSign = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-考勤", mapSign);
						Intent intent4 = new Intent();
						intent4.setClass(getActivity(), MySignedActivity.class);
						startActivity(intent4);
						break;
					case 5:
						// Id 5 only shows a "feature not yet available" toast and opens no screen.
						Toast.makeText(getActivity(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
						break;
					case 6:
						// 视频会议
						HashMap<String, String> mapVideo = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-视频会议", mapVideo);
						Intent intent7 = new Intent();
						intent7.setClass(getActivity(), VideoConferencingActivity.class);
						startActivity(intent7);
						break;
					case 7:
						// 电话会议
						HashMap<String, String> mapTel = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-电话会议", mapTel);
						Intent intent9 = new Intent();
						intent9.setClass(getActivity(), TelListActivity.class);
						startActivity(intent9);
						break;
					case 8:
						// 我的文件
						HashMap<String, String> mapFile = new HashMap<String, String>();
						JCustomUtils.setCountEvent(getContext(), "工作台-我的文件", mapFile);

						Intent intent2 = new Intent();
						intent2.setClass(getActivity(), MyDocumentActivity.class);
						startActivity(intent2);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Builds one object per Const.table_texts entry with id equal to its index and type 1, so
	 * every default tile is visible. Const.images and Const.descriptions are read at the same
	 * index and must be at least as long.
	 */
	private String initManagers() {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < Const.table_texts.length; i++) {
				JSONObject object = new JSONObject();
				object.put("id", i);
				// The stored "res" value is never read back; getWorkSpaces looks the icon up by
				// id.
				object.put("res", Const.images[i]);
				object.put("title", Const.table_texts[i]);
				object.put("descrepiton", Const.descriptions[i]);
				object.put("type", 1);
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	@Override
	public void onClick(View v) {
		// Handles the QR-code button in the header and the three count tiles in the strip.
		switch (v.getId()) {
		case R.id.iv_operate:
			Intent intent = new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_audit:// 待我审批
			// Ignored until counts have loaded. AppLoader static fields are set next to the intent
			// extras before the list screen starts.
			if (null != reamin) {
				HashMap<String, String> mapMessage = new HashMap<String, String>();
				JCustomUtils.setCountEvent(getContext(), "工作台-待我审批", mapMessage);

				AppLoader.approval1 = 1;
				AppLoader.approval_showText1 = "待我审批";
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), ApprovalListActivity.class);
				intent2.putExtra("navigation", 1);
				intent2.putExtra("status", 0);
				intent2.putExtra("type", 0);
				startActivity(intent2);
			}
			break;
		case R.id.layout_task:// 待我协同
			// Opens the task list with source 1 and status 1, with the matching display labels
			// stored on AppLoader.
			if (null != reamin) {
				HashMap<String, String> mapMessage = new HashMap<String, String>();
				JCustomUtils.setCountEvent(getContext(), "工作台-待我协同", mapMessage);
				Intent intent6 = new Intent();
				intent6.setClass(getActivity(), TaskListActivity.class);
				intent6.putExtra("source", 1);
				intent6.putExtra("status", 1);
				AppLoader.task_showText1 = "我执行的";
				AppLoader.task_showText2 = "进行中";
				startActivity(intent6);
			}
			break;
		case R.id.layout_report:// 未阅汇报
			// Opens the reports the user reviews (report_type 2) filtered to the unread status 0.
			if (null != reamin) {
				HashMap<String, String> mapMessage = new HashMap<String, String>();
				JCustomUtils.setCountEvent(getContext(), "工作台-未阅汇报", mapMessage);
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), ReportListActivity.class);
				intent1.putExtra("report_type", 2);// 我查阅的
				intent1.putExtra(Const.STATUS, 0);// 未阅
				AppLoader.report_showText3 = "未查阅";
				startActivity(intent1);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Responses are only handled while the tracked request is the count request.
		if (currentRequest == ConstUtils.GET_USER_REAMIN) {
			if (Parser.isSuccess(obj.toString())) {
				reamin = Parser.toDataEntity(obj.toString(), Reamin.class);

				// The strip is hidden when all three counts are zero; otherwise each count over 99
				// shows as "99+", e.g. 150 shows "99+" and 99 shows "99".
				if (reamin.getAudit_count() == 0 && reamin.getReport_count() == 0 && reamin.getTask_count() == 0) {
					mCountLayout.setVisibility(View.GONE);
				} else {
					mCountLayout.setVisibility(View.VISIBLE);
					mReportCount.setText(reamin.getReport_count() > 99 ? "99+" : String.valueOf(reamin.getReport_count()));
					mAuditCount.setText(reamin.getAudit_count() > 99 ? "99+" : String.valueOf(reamin.getAudit_count()));
					mTaskCount.setText(reamin.getTask_count() > 99 ? "99+" : String.valueOf(reamin.getTask_count()));
				}
				endTiming = new Date().getTime();
				// The duration is sent as a millisecond string.
				JCustomUtils.setJEventCustom(getContext(), "Page_Load_Duration", "" + (endTiming-startTiming));

			} else {
				// A response that is not marked successful hides the strip and leaves reamin null,
				// so the count tiles stay inactive.
				mCountLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void OnProtocalError(int errorCode) {
		// Any error hides the strip; the listed codes show a toast, and other codes fail silently.
		mCountLayout.setVisibility(View.GONE);
		switch (errorCode) {
		case ProtocalEngineObserver.ERROR_NETWORK:
			ToastUtils.show(getContext(), "网络连接失败");
			break;
		case ProtocalEngineObserver.ERROR_USER_PASS:
			ToastUtils.show(getContext(), "加密错误");
			break;
		case ProtocalEngineObserver.ERROR_NO_DATA:
			ToastUtils.show(getContext(), "空数据");
			break;
		case ProtocalEngineObserver.ERROR_PARSE_DATA:
			ToastUtils.show(getContext(), "解析失败");
			break;

		case ProtocalEngineObserver.ERROR_REQUEST:
			ToastUtils.show(getContext(), "请求失败");
			break;

		default:
			break;
		}
	}
}
