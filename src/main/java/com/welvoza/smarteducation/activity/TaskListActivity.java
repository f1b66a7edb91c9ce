/*
 * Shows the current user's tasks as a paged list with pull-to-refresh, filtered by two dropdown
 * menus (by source and by status), and opens a task's detail screen only after the server confirms
 * permission. getTaskList sends a GET with the user id, page number, page size 20, search string,
 * source and status. Its callback clears the list on page 1 and appends otherwise, then advances
 * page and turns load-more on only when the server reports a next page. The filter listeners,
 * onResume, pull-to-refresh and the reload button all reset page to 1 first, while onLoadMore
 * requests whatever page the last success advanced to. The tab titles live in AppLoader fields,
 * and onDestroy restores them and the starting selections.
 */
package com.welvoza.smarteducation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.welvoza.smarteducation.adapter.TasksAdapter;
import com.welvoza.smarteducation.bean.CanPermit;
import com.welvoza.smarteducation.bean.TaskItem;
import com.welvoza.smarteducation.bean.TasksData;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.widget.McHorizontalScrollView;
import com.welvoza.smarteducation.widget.XListView;
import com.welvoza.smarteducation.widget.cascadingmenu.ExpandTabView;
import com.welvoza.smarteducation.widget.cascadingmenu.StoreConsts;
import com.welvoza.smarteducation.widget.cascadingmenu.ViewLeft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务列表
 */
@ContentView(R.layout.fragment_task)
public class TaskListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.expandtabview)
    private ExpandTabView mExpandTabView;

    @ViewInject(R.id.tasklistView)
    private XListView mXListView;

    @ViewInject(R.id.tv_empty)
    private TextView mEmptyView;

    @ViewInject(R.id.tv_public_title)
    private TextView title;

    @ViewInject(R.id.iv_operate)
    private ImageView mOperate;

    @ViewInject(R.id.layout_load_fail)
    private ViewGroup mLoadFailLayout;

    @ViewInject(R.id.id_gallery)
    private LinearLayout mGallery;

    @ViewInject(R.id.id_horizontalscrollview)
    private McHorizontalScrollView mcHorizontalScrollView;

    @ViewInject(R.id.search_layout)
    private RelativeLayout search_layout;

    private ViewLeft mOrderView1;
    private ViewLeft mOrderView2;

    private Dialog dialog;
    /**
     * The adapter is built over this list object, and the request callbacks change it in place
     * (clear, addAll) before calling notifyDataSetChanged.
     */
    private List<TaskItem> list = new ArrayList<>();
    private TasksAdapter adapter;
    /**
     * Next page to request, starting at 1; each successful response increments it.
     */
    private int page = 1;
    /**
     * Shown when a request fails while the list already holds data, instead of replacing the list
     * with the failure layout.
     */
    private Dialog netDialog;


    private String searchStr = "";
    private boolean issearch = false;
    /**
     * Filter values sent with every list request; they start from the intent extras and are
     * replaced by the dropdown selections.
     */
    private int source = 0;
    private int status = 0;

    /**
     * Decides whether getTaskList shows the blocking progress dialog. It is true at start and
     * after a filter change, and is cleared by a successful response or by pull-to-refresh. A
     * failure leaves it set, so the next request shows the dialog again.
     */
    private boolean firsttime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData, which uses the injected views. No request is sent
        // here because onResume, which follows onCreate, loads page 1.
        ViewUtils.inject(this);
        initData();


    }

    private void initData() {
        dialog = DialogUtil.getprocessDialog(this, "数据请求中...");

        mOperate.setVisibility(View.VISIBLE);
        mOperate.setImageResource(R.drawable.task_add);
        title.setText(getString(R.string.task));
        source = getIntent().getIntExtra("source", 0);
        // Both extras default to 0 when the intent does not carry them.
        status = getIntent().getIntExtra("status", 0);
        netDialog = DialogUtil.showNetworkErrorDialog(this, R.string.network_error_title);
        // Load-more stays off until a response reports a next page.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);

        adapter = new TasksAdapter(this, list);
        mXListView.setAdapter(adapter);


        showCate();

    }

    /**
     * 筛选标签对应的下拉视图
     */
    private ArrayList<View> mViewArray = new ArrayList<>();

    /**
     * Builds the two dropdown menus and wires their selection listeners. The order in mViewArray
     * gives the tab indices 0 and 1 that setTitle uses in the listeners.
     */
    private void showCate() {
        mExpandTabView.setVisibility(View.VISIBLE);


        // Filter values 0–5 match the entries of mTaskFilter1, and the chosen value becomes source
        // in the list request. The starting selection is read from AppLoader.task1, which is only
        // reset to 0; the ViewLeft keeps the selection while the activity lives.
        mOrderView1 = new ViewLeft(this, StoreConsts.mTaskFilter1, new long[]{0, 1, 2, 3, 4, 5}, AppLoader.task1, 3, true, 2);
        mOrderView2 = new ViewLeft(this, StoreConsts.mTaskFilter2, new long[]{0, 1, 2, 3, 4}, AppLoader.task2, 5, true, 2);


        // Clearing first keeps the tabs from being added twice if this runs again.
        mViewArray.clear();
        mViewArray.add(mOrderView1);
        mViewArray.add(mOrderView2);


        // Tab titles come from AppLoader so they show the last chosen filter text.
        textArray[0] = AppLoader.task_showText1;
        textArray[1] = AppLoader.task_showText2;

        mExpandTabView.setValue(new ArrayList<>(Arrays.asList(textArray)), mViewArray, true);


        // On a source choice, the listener closes the dropdown and restarts at page 1 with the new
        // source. The "全部" option is shown as the placeholder "按来源" so the tab keeps its category
        // name. Setting firsttime brings back the progress dialog for this reload.
        mOrderView1.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(long value, String showText) {
                mExpandTabView.onPressBack();
                page = 1;
                TaskListActivity.this.source = (int) value;
                if (showText.equals("全部")) {
                    AppLoader.task_showText1 = "按来源";
                } else {
                    AppLoader.task_showText1 = showText;
                }

                mExpandTabView.setTitle(AppLoader.task_showText1, 0);
                firsttime = true;
                getTaskList(page);
            }
        });


        // Same flow as the source filter, but sets status and writes tab 1, with "按状态" as the
        // placeholder.
        mOrderView2.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(long value, String showText) {
                mExpandTabView.onPressBack();
                page = 1;
                TaskListActivity.this.status = (int) value;
                if (showText.equals("全部")) {
                    AppLoader.task_showText2 = "按状态";
                } else {
                    AppLoader.task_showText2 = showText;
                }
                mExpandTabView.setTitle(AppLoader.task_showText2, 1);
                firsttime = true;
                getTaskList(page);
            }
        });
    }

    /**
     * 筛选标签显示的标题
     */
    private String[] textArray = new String[]{
            "",
            ""
    };

    PopupWindow popupWindow;

    /**
     * Opens the new-task screen. On return, onResume reloads page 1.
     */
    @OnClick(value = R.id.iv_operate)
    private void onOperateClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NewTaskActivity.class);
        startActivity(intent);
    }


    /**
     * Reloads the first page each time the screen comes to the front, including right after
     * onCreate and on return from the detail, new-task or search screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getTaskList(page);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared starting selections to 0 and the tab titles to their placeholders, so
        // the next instance of this screen opens with default filters.
        super.onDestroy();
        AppLoader.task1 = 0;
        AppLoader.task2 = 0;
        AppLoader.task_showText1 = "按来源";
        AppLoader.task_showText2 = "按状态";
    }

    /**
     * index is the page number to fetch. The list is made visible and the empty and failure views
     * hidden before the request, so a reload after a failure shows the list again.
     */
    private void getTaskList(final int index) {

        if (firsttime) {
            dialog.show();
        }
        mXListView.setVisibility(View.VISIBLE);
        mLoadFailLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        HttpUtils httpUtils = new HttpUtils();

        String url = UrlUtils.getUrl("getTaskList", AppLoader.getInstance().mUserInfo.getUser_id(), index, 20, searchStr, source, status);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the request that showed the dialog dismisses it; clearing firsttime stops
                // later page loads from showing it.
                if (firsttime) {
                    dialog.dismiss();
                    firsttime = false;
                }
                // Stops both the refresh and load-more indicators, whichever one started this
                // request.
                stopLoad();
                // If the server reports failure, only the indicators stop and the list stays as it
                // was.
                if (Parser.isSuccess(responseInfo)) {
                    // Page 1 replaces the contents; later pages append. Example: page 1 returns 20
                    // items with has_next_page 1, so page becomes 2 and load-more turns on;
                    // onLoadMore then fetches page 2 and the list grows to 40.
                    if (index == 1) {
                        list.clear();
                    }

                    TasksData data = Parser.toDataEntity(responseInfo, TasksData.class);
                    list.addAll(data.getList());

                    if (list.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setText(issearch ? "没有搜索到相关内容" : "没有协同");
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                    page++;

                    if (data.getHas_next_page() > 0) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is dismissed but firsttime stays true, so a retry shows it again.
                if (firsttime) {
                    dialog.dismiss();
                }
                stopLoad();
                // A failed first load with nothing shown switches to the failure layout with its
                // reload button. Otherwise the existing rows stay, and the network dialog appears
                // unless it is already showing.
                if (index == 1 && list.size() == 0) {
                    showLoadFailLayout();
                } else {
                    if (netDialog != null && !netDialog.isShowing()) {
                        netDialog.show();
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_search)
    private void onSearchClick(View v) {
        startActivity(new Intent(this, SearchActivityTask.class));
    }

    @OnClick(R.id.iv_public_back)
    private void onBackClick(View v) {
        finish();
    }


    private void stopLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();

    }

    private void showLoadFailLayout() {
        mLoadFailLayout.setVisibility(View.VISIBLE);
        mXListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }


    /**
     * If the first load failed, firsttime is still true, so this retry shows the progress dialog.
     */
    @OnClick(R.id.id_reload_btn)
    private void onReloadClick(View v) {
        page = 1;
        getTaskList(page);

    }

    @Override
    public void onRefresh() {
        // Clearing firsttime keeps the blocking dialog from covering the list's own refresh
        // header.
        firsttime = false;
        page = 1;
        getTaskList(page);

    }

    @Override
    public void onLoadMore() {
        //默认20条
        getTaskList(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and position - 1 indexes list, so row positions run one ahead of
        // list indices.
        if (position - 1 >= 0) {
            getPermission(position, 1);
        }
    }


    /**
     * 判断是否有权限查看任务详情
     */
    private void getPermission(final int position, int source_type) {
        // Posts the user id, user name, source_type and the task id to "cangetdetail". The detail
        // screen opens only if the parsed CanPermit says the user may view it; otherwise the
        // server's message is shown as a toast.
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        String url = UrlUtils.getUrl("cangetdetail");
        UserInfo mUserInfo = AppLoader.getInstance().mUserInfo;
        ParamUtils paramUtils = new ParamUtils();
        paramUtils.addBizParam("user_id", mUserInfo.getUser_id());
        paramUtils.addBizParam("user_name", mUserInfo.getTrue_name());
        paramUtils.addBizParam("source_type", source_type);
        paramUtils.addBizParam("source_id", list.get(position - 1).getTask_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, paramUtils.getRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                if (Parser.isSuccess(responseInfo)) {
                    CanPermit can = Parser.toDataEntity(responseInfo, CanPermit.class);
                    // Passes the task's id, title and creator id to the detail screen, with
                    // is_speak set to false.
                    if (can.isCan()) {
                        Intent intent = new Intent();
                        intent.setClass(TaskListActivity.this, TaskDetailAcitivity.class);
                        intent.putExtra("task_id", list.get(position - 1).getTask_id());
                        intent.putExtra("task_title", list.get(position - 1).getTitle());
                        intent.putExtra("creator_id", list.get(position - 1).getCreator_id());
                        intent.putExtra("is_speak", false);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(TaskListActivity.this, Parser.getMsg(responseInfo.result));
                    }
                } else {
                    ToastUtils.show(TaskListActivity.this, Parser.getMsg(responseInfo.result));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows the library's error message and does not open the detail
                // screen.
                dialog.dismiss();
                ToastUtils.show(TaskListActivity.this, msg);
            }
        });
    }

}
