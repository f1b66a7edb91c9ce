/*
 * Lists the receivers of a notice that arrives whole as the "notice_list" serializable extra. The
 * "type" int extra is handed to the adapter as the display style. Pull-to-refresh and load-more
 * are turned off because the list comes entirely from the intent, with no server request here.
 */
package com.welvoza.smarteducation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.adapter.RecevierAdapter;
import com.welvoza.smarteducation.bean.NoticeDetail;
import com.welvoza.smarteducation.bean.NoticeReceiver;
import com.welvoza.smarteducation.widget.XListView;

import java.util.List;

@ContentView(R.layout.activity_notice_recevierlist)
public class RecevierListActivity extends BaseActivity {
	@ViewInject(R.id.tv_public_title)
	private TextView mtvTitle;// 标题
	@ViewInject(R.id.lv_listview)
	private XListView mListView;
	private List<NoticeReceiver> mList;
	private RecevierAdapter mAdapter;

	/**
	 * 0 unless the launching intent supplies "type".
	 */
	private int style = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mtvTitle.setText("收件人");
		NoticeDetail detail = (NoticeDetail) getIntent()
				.getSerializableExtra("notice_list");
		// The adapter is given the notice's own receiver list object directly, not a copy made
		// here.
		mList = detail.getNotice_receiver_list();
		style = getIntent().getIntExtra("type", 0);
		mAdapter = new RecevierAdapter(this, mList, style);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	@OnClick({ R.id.iv_public_back })
	private void onBackClick(View v) {
		finish();
	}

}
