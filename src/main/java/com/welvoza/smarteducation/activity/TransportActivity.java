/*
 * Lets the user pick one option, either a means of transport or a type of leave, from a fixed
 * list, and returns it to the calling activity. The "type" extra, a string parsed as an int, picks
 * which options are built. The "transport" extra checks the option that matches the previous
 * choice. Tapping a row checks only that row, puts its name in the result under "transport" with
 * RESULT_OK, and finishes.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择交通工具或请假类型
 */
@ContentView(R.layout.activity_transport)
public class TransportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.iv_public_back)
    private ImageView mIvBack;

    @ViewInject(R.id.tv_public_title)
    private TextView mTvTitle;

    @ViewInject(R.id.tv_public_send)
    private TextView mTvSend;

    @ViewInject(R.id.transportlistview)
    private ListView mListView;

    /**
     * One row per option; flag marks the checked row shown by the adapter.
     */
    private List<Transport> list;
    private TransportAdapter adapter;
    private List<String> trans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtils.inject(this);

        // Hidden but still laid out, since choosing a row returns the result without a send
        // button.
        mTvSend.setVisibility(View.INVISIBLE);
        initData();
    }

    @OnClick(value = {R.id.iv_public_back})
    private void onBackClick(View v) {
        finish();
    }

    private void initData() {
        // A missing or non-numeric "type" extra makes parseInt throw. A value other than 0 or 1
        // leaves the option list empty and the title unchanged.
        int type = Integer.parseInt(getIntent().getStringExtra("type"));
        if (type == 0) {
            mTvTitle.setText("选择交通工具");
            trans.add("火车");
            trans.add("飞机");
            trans.add("汽车");
            trans.add("其他");
        }else if (type == 1){
            mTvTitle.setText("选择请假类型");
            trans.add("事假");
            trans.add("病假");
            trans.add("调休");
            trans.add("年休假");
            trans.add("婚假");
            trans.add("生育假");
            trans.add("丧假");
            trans.add("外勤");
            trans.add("其他");
        }

        list = new ArrayList<>();
        String data = getIntent().getStringExtra("transport");
        // A row is checked only on an exact name match with the previous choice; an empty or null
        // "transport" leaves every row unchecked.
        for (int i = 0; i < trans.size(); i++) {
            Transport s = new Transport();
            s.name = trans.get(i);
            if(!TextUtils.isEmpty(data)){
                if(trans.get(i).equals(data)) {
                    s.flag = true;
                }
            }
            list.add(s);
        }
        adapter = new TransportAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped row keeps its flag; the other rows are cleared.
        for(int i=0;i<list.size();i++){
            if(i ==position){
                list.get(i).flag= true;
            }else{
                list.get(i).flag= false;
            }
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The caller reads the chosen name from the "transport" extra, whichever list type was
        // shown.
        intent.putExtra("transport",list.get(position).name);
        setResult(RESULT_OK,intent);
        finish();
    }

    public class TransportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row and its Holder when there is one. The checkbox icon is set from
         * the row's flag on every call, so recycled rows do not keep a stale check.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Holder holder;
            if (v == null) {
                holder = new Holder();
                v = LayoutInflater.from(TransportActivity.this).inflate(R.layout.item_transport,null);
                holder.imageView = (ImageView) v.findViewById(R.id.chk_transport);
                holder.textView = (TextView) v.findViewById(R.id.tv_transport);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            if (list.get(position).flag) {
                holder.imageView.setImageResource(R.drawable.ico_checkbox_hover);
            } else {
                holder.imageView.setImageResource(R.drawable.ico_checkbox);
            }
            holder.textView.setText(list.get(position).name);
            return v;
        }

        class Holder {
            ImageView imageView;
            TextView textView;
        }
    }

    /**
     * flag is true only for the checked option.
     */
    public class Transport {
        public String name;
        public boolean flag;
    }


}
