/*
 * Shows the copy recipients of one appointment, whose id comes from the "appoint_id" extra. xUtils
 * annotations bind the views and the back handler, then a single GET request fills the list behind
 * the grid adapter. When the request returns no rows, the grid gives way to an empty-state label.
 */
package com.welvoza.smarteducation.activity;

import android.os.Bundle;
import android.view.View;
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
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.adapter.AppointPersonAdapter;
import com.welvoza.smarteducation.bean.AppointPerson;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.widget.NoScroolGridView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_appointreceivers)
public class AppointReceiverActivity extends BaseActivity {

	@ViewInject(R.id.tv_empty)
	private TextView mEmptyView;
	@ViewInject(R.id.tv_public_title)
	private TextView title;
	@ViewInject(R.id.gridview)
	private NoScroolGridView gridView;
	/**
	 * Backs the adapter directly: rows are appended here and the adapter is then told to refresh.
	 */
	private List<AppointPerson> list = new ArrayList<AppointPerson>();
	private AppointPersonAdapter adapter;
	private String id;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Injection reads the ContentView and ViewInject annotations, so it must run before init
		// touches any view field.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title.setText("抄送人列表");
		id = getIntent().getStringExtra("appoint_id");
		adapter = new AppointPersonAdapter(this,list);
		gridView.setAdapter(adapter);
		getReceivers();
	}

	@OnClick(R.id.iv_public_back)
	private void onBackClick(View v) {
		finish();
	}
	
	private void getReceivers(){
		HttpUtils utils = new HttpUtils();

		String url = UrlUtils.getUrl("getappointreceivers",id);

		// The empty label stays hidden until a response shows there is nothing to list.
		mEmptyView.setVisibility(View.GONE);
		utils.send(HttpRequest.HttpMethod.GET, url,
				ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (Parser.isSuccess(responseInfo)) {
							// Results are appended, not replaced; the list starts empty only
							// because the request is sent once per screen.
							list.addAll(Parser.toListEntity(responseInfo, AppointPerson.class));
							adapter.notifyDataSetChanged();
							// The grid is hidden and the empty label shown only when the list has
							// no rows after the append.
							if (list.size() == 0) {
								gridView.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								mEmptyView.setText("没有抄送人");
							}
						} else {
							// On a non-success response the grid stays visible and empty, the
							// label stays hidden, and only the server's message is shown.
							ToastUtils.show(AppointReceiverActivity.this, Parser.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(AppointReceiverActivity.this, msg);
					}
				});
	}
}
