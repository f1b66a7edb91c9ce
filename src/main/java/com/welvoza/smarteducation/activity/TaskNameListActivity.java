/*
 * Shows the people attached to one task in two switchable lists: executors ("执行人") and copied
 * recipients ("抄送人"). init reads task_id and task_sender from the intent, then getListData fetches
 * the names with a GET request. On success, initData fills both lists and converts each receiver
 * into a TaskExecuter so one adapter type serves both. The two tab click handlers swap which list
 * is visible, restyle the tabs, and show "列表为空" when the chosen list has no entries.
 */
package com.welvoza.smarteducation.activity;

import android.app.Dialog;
import android.graphics.Color;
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
import com.welvoza.smarteducation.adapter.ExecuterAdapter;
import com.welvoza.smarteducation.bean.TaskExecuter;
import com.welvoza.smarteducation.bean.TaskNameBean;
import com.welvoza.smarteducation.bean.TaskReceiver;
import com.welvoza.smarteducation.frament.BaseFragment;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_tasknamelist)
public class TaskNameListActivity extends BaseActivity {

    Dialog dialog;
    @ViewInject(R.id.public_item_1)
    private TextView mItemTitle1;

    @ViewInject(R.id.public_item_2)
    private TextView mItemTitle2;

    ArrayList<BaseFragment> listFragments;


    @ViewInject(R.id.executerlistview)
    private XListView executer_listview;

    @ViewInject(R.id.receiverlistview)
    private XListView receiver_listview;

    ExecuterAdapter executerAdapter;

    ExecuterAdapter receiverAdapter;

    /**
     * Replaced by the server's executor list in initData, not appended to.
     */
    List<TaskExecuter> executerList = new ArrayList<>();

    /**
     * Filled by appending receivers converted in initData.
     */
    List<TaskExecuter> receiverList = new ArrayList<>();

    @ViewInject(R.id.tv_empty)
    private TextView mEmptyView;

    String task_id;

    TaskNameBean bean ;

    /**
     * Read from the "task_sender" extra, defaulting to false, and passed only to the executor
     * adapter.
     */
    boolean is_sender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {

        // The dialog must exist before getListData runs, because getListData shows it right away.
        this.dialog = DialogUtil.getprocessDialog(this, "请稍后...");
        mItemTitle1.setText("执行人");
        mItemTitle2.setText("抄送人");
        task_id = getIntent().getStringExtra("task_id");
        is_sender = getIntent().getBooleanExtra("task_sender",false);
        getListData();
    }


    @OnClick(R.id.iv_public_back)
    private void onBackClick(View v) {
        this.finish();
    }


    /**
     * Selects the executor tab: highlights it, hides the receiver list, and shows the empty
     * message if there are no executors. Before the response arrives the list is empty, so the
     * message shows.
     */
    @OnClick(value = {R.id.public_item_1})
    private void onItem1Click(View v) {
        mItemTitle1.setTextColor(Color.parseColor(getResources().getString(R.color.title_bg)));
        mItemTitle2.setTextColor(Color.parseColor(getResources().getString(R.color.white)));
        mItemTitle1.setBackgroundResource(R.drawable.textview_white_round_bg_left);
        mItemTitle2.setBackgroundColor(Color.TRANSPARENT);
        executer_listview.setVisibility(View.VISIBLE);
        receiver_listview.setVisibility(View.GONE);
        if(executerList.size()==0){
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText("列表为空");
        }else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Mirror of onItem1Click for the receiver tab, using the right-rounded background and
     * receiverList.
     */
    @OnClick(value = {R.id.public_item_2})
    private void onItem2Click(View v) {
        mItemTitle1.setTextColor(Color.parseColor(getResources().getString(R.color.white)));
        mItemTitle2.setTextColor(Color.parseColor(getResources().getString(R.color.title_bg)));
        mItemTitle1.setBackgroundColor(Color.TRANSPARENT);
        mItemTitle2.setBackgroundResource(R.drawable.textview_white_round_bg_right);
        executer_listview.setVisibility(View.GONE);
        receiver_listview.setVisibility(View.VISIBLE);
        if(receiverList.size()==0){
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText("列表为空");
        }else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Requires bean to be set; it runs only after a successful response has been parsed. Each
     * receiver's id, name, head image, read flag and concern flag are copied into a new
     * TaskExecuter.
     */
    private void initData() {
        executerList = bean.getTask_executer_list();
        for(TaskReceiver tr : bean.getTask_receiver_list()){
            TaskExecuter te = new TaskExecuter();
            te.setExecuter_id(tr.getReceiver_id());
            te.setExecuter_name(tr.getReceiver_name());
            te.setHead_img(tr.getHead_img());
            te.setIs_read(tr.getIs_read());
            te.setIs_concern(tr.getIs_concern());
            receiverList.add(te);
        }

        // The executor adapter gets the real task id, the sender flag and the task's charge user
        // id.
        executerAdapter = new ExecuterAdapter(executerList,this,task_id,is_sender,bean.getCharge_user_id());
        // Pull-to-refresh and load-more are turned off because the names load once.
        executer_listview.setPullLoadEnable(false);
        executer_listview.setPullRefreshEnable(false);
        executer_listview.setAdapter(executerAdapter);

        // The receiver adapter gets the literal id "99" and a false sender flag instead of the
        // task's values, with the same charge user id.
        receiverAdapter = new ExecuterAdapter(receiverList,this,"99",false,bean.getCharge_user_id());
        receiver_listview.setPullLoadEnable(false);
        receiver_listview.setPullRefreshEnable(false);
        receiver_listview.setAdapter(receiverAdapter);
    }

    /**
     * Fetches the task's name lists from "gettasknamelist" with task_id. A server or network
     * failure shows a toast, and both lists stay empty.
     */
    private void getListData() {
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        String url = UrlUtils.getUrl("gettasknamelist",task_id);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                ParamUtils.getBaseRequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        if (Parser.isSuccess(responseInfo)) {
                            bean = Parser.toDataEntity(responseInfo, TaskNameBean.class);
                            initData();
                        } else {
                            ToastUtils.show(TaskNameListActivity.this, Parser.getMsg(responseInfo.result));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.show(TaskNameListActivity.this, s);
                    }
                });
    }
}
