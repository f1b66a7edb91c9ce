/*
 * Lists the current user's phone conferences. Each onResume copies conferences known to the
 * conference SDK into the local database, skipping those already stored, then reloads the list
 * from that database and refreshes the adapter, so rows come from the database rather than
 * straight from the SDK. The send button opens the preparation screen with an empty participant
 * list.
 */
package com.welvoza.smarteducation.tel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lianyou.tcsdk.voc.openapi.ConfRecordDetail;
import com.lianyou.tcsdk.voc.openapi.ConfRecordSubDetail;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.TELConfRecordBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 电话会议：当前用户的电话会议记录（电话会议 SDK 的记录存入本地库 tel_table，新的在前），"发起"进入电话会议准备页。
 */
public class TelListActivity extends BaseActivity implements View.OnClickListener {
    private List<TELConfRecordBean> mList = new ArrayList<TELConfRecordBean>();
    private TelAdapter mAdapter;
    private TelClass mTelClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_list);
        ((TextView) findViewById(R.id.tv_public_title)).setText("电话会议");
        TextView send = (TextView) findViewById(R.id.tv_public_send);
        send.setText("发起");
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(this);
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_tel_history);
        listView.setEmptyView(findViewById(R.id.tv_tel_empty));
        mAdapter = new TelAdapter();
        listView.setAdapter(mAdapter);
        // Created once per screen; onResume relies on it to read the SDK records.
        mTelClass = new TelClass(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending the same rows again.
        mList.clear();
        MySQLiteDAO dao = new MySQLiteDAO(this);
        UserInfo info = AppLoader.getmUserInfo();
        // 电话会议 SDK 记下的已结束会议：未存过的存入本地库（会议及每个号码的呼叫）
        for (Map.Entry<ConfRecordDetail, ConfRecordSubDetail[]> record : mTelClass.getApi().getRecords().entrySet()) {
            String confsid = record.getKey().confsid;
            // A confsid with no stored conference row counts as new; a stored one is skipped with
            // all its calls, so syncing twice adds no duplicates.
            if (dao.getTelConf(confsid).getConfRec() == null) {
                // The conference row is written before its calls, all tagged with the same confsid
                // and user.
                dao.insertTel(record.getKey(), info, confsid);
                for (ConfRecordSubDetail call : record.getValue()) {
                    dao.insertRec(call, info, confsid);
                }
            }
        }
        // The list is reloaded from the database by the current user id, not built from the SDK
        // map.
        mList.addAll(dao.getTel(info.getUser_id()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_send:
                // 新的电话会议：准备页里再添加与会人员
                Intent intent = new Intent(this, TelPrepareActivity.class);
                // An empty list is passed so the preparation screen starts with no chosen
                // participants.
                intent.putExtra("choose", new ArrayList<ContactUserInfo>());
                startActivity(intent);
                break;
        }
    }

    class TelAdapter extends BaseAdapter {
        /**
         * One formatter per adapter; SimpleDateFormat is not thread-safe, which is acceptable here
         * since getView runs on the UI thread.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are inflated once and reused; both text fields are rewritten on every call, so
            // recycled rows show the current record.
            if (view == null) {
                view = LayoutInflater.from(TelListActivity.this).inflate(R.layout.item_tel_history, parent, false);
            }
            TELConfRecordBean bean = mList.get(position);
            ((TextView) view.findViewById(R.id.tv_tel_time)).setText(format.format(new Date(bean.getConfRec().st)));
            ((TextView) view.findViewById(R.id.tv_tel_len)).setText("时长 " + bean.getConfRec().calllen);
            return view;
        }
    }
}
