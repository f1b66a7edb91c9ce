/*
 * Contacts tab. onCreateView inflates the layout, then loads all contacts from MySQLiteDAO, sorts
 * them, shares the list through AppLoader.contactBean and binds it to a ContactFragmentAdapter2.
 * Two handlers route events: handMage, given to the adapter, opens contact detail, the
 * organization screen or custom groups, while selectHandler serves the search popup built by
 * SelectPopupUtils. The QuickindexBar reports a letter through onBack, and the list scrolls to the
 * first contact that matches it. Load time is sent as a custom event, and resume and pause mark
 * page start and end.
 */
package com.welvoza.smarteducation.frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.activity.CustomGroupActivity;
import com.welvoza.smarteducation.adapter.ContactFragmentAdapter2;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.organize.OrganizeActivity;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.widget.QuickindexBar;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MailListFragment extends BaseFragment implements View.OnClickListener, QuickindexBar.OnSlideTouchListener {

    private View view;
    private MySQLiteDAO myDao;
    private ListView mailListView;
    private ContactsSqlBean cBean;
    private ImageView mImgBack;
    private TextView mTitle;
    private RelativeLayout searchLayout; // 搜索通讯录
    private QuickindexBar qbListView;
    private ContactFragmentAdapter2 ConAdapter;
    private SelectPopupUtils popupUtils;
    private RelativeLayout rlPopup;
    /**
     * The same list object as AppLoader.contactBean, so sorting or editing one changes the other;
     * the adapter is built from it, and handMage code 2001 indexes into it.
     */
    private List<ContactsSqlBean.ContactsSqlEntity> contactBean;
    private OrganizeSqlBean oBean;
    //计算进入页面时长的变量
    private long startTiming;
    private long endTiming;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mail_list_fragment, container, false);
        // Timing starts right after inflation, so the reported duration covers the DB read, the
        // sort and the adapter setup but not inflation.
        startTiming=new Date().getTime();
        init();
        return view;
    }

    private void init() {
        // initView must come first because initData uses mTitle, qbListView and mailListView,
        // which it looks up.
        initView();
        initData();
    }

    private void initView() {
        mImgBack = (ImageView) view.findViewById(R.id.iv_public_back);
        mTitle = (TextView) view.findViewById(R.id.tv_public_title);
        mailListView = (ListView) view.findViewById(R.id.xlist_mailListView);
        qbListView = (QuickindexBar) view.findViewById(R.id.qb_mailslideBar);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_mailSearchLayout);
        rlPopup = (RelativeLayout) view.findViewById(R.id.rl_popupSelect);
        searchLayout.setOnClickListener(this);
        // This top-level tab shows no back arrow.
        mImgBack.setVisibility(View.GONE);
    }

    public void initData() {
        myDao = new MySQLiteDAO(AppLoader.getInstance());
        mTitle.setText("通讯录");
        qbListView.setOnSlideTouchListener(this);
        AppLoader.getInstance();
        // The chained assignment stores the DAO result in both the field and AppLoader.contactBean
        // as one shared reference.
        AppLoader.contactBean = contactBean = myDao.getContacts();
        // Sorts in place by the entity's natural ordering, which also reorders the list held by
        // AppLoader.
        Collections.sort(contactBean);
        // handMage is passed so that row and header clicks come back here as messages.
        ConAdapter = new ContactFragmentAdapter2(contactBean, getContext(), 1, handMage, 0);
        mailListView.setAdapter(ConAdapter);
        endTiming=new Date().getTime();
        // Example: a start of 1000 and an end of 1120 send "120" as the value.
        JCustomUtils.setJEventCustom(getContext(),"Page_Load_Duration",""+(endTiming-startTiming));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mailSearchLayout:
                // 6001 is the popup type, and it is also the arg1 value selectHandler checks.
                initPopupView(6001);
                break;
        }
    }

    private void initPopupView(int type) {
        popupUtils = new SelectPopupUtils(getActivity(), selectHandler, type, rlPopup, null, 0, null);

        popupUtils.SelectWindowBottom();
    }

    private Handler selectHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // arg1 and what are checked in two separate switches, so one message can take both
            // branches.
            switch (msg.arg1) {
                // Restores the search bar, dismisses the shared popup and hides the keyboard.
                case 6001:// 查询popwindow
                    searchLayout.setVisibility(View.VISIBLE);
                    popupUtils.shared_popupWindow.dismiss();
                    KeyBoardUtils.closeAllKeybord(getActivity());
                    break;
            }
            switch (msg.what) {
                // Opens contact detail for the entity carried in msg.obj, with conIntentInteger 0.
                case 4004:
                    KeyBoardUtils.closeAllKeybord(getContext());
                    Intent intent = new Intent(getActivity(), ContactDetailActivity2.class);
                    ContactsSqlBean.ContactsSqlEntity csEn = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
                    intent.putExtra("conIntentInteger", 0);
                    intent.putExtra("account", csEn);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };
    // 处理联系人条目点击及组织架构、自定义群组的跳转
    private Handler handMage = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // arg1 is a position in contactBean; the stored entity is cast to Serializable for
                // the extra.
                case 2001:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ContactDetailActivity2.class);
                    intent.putExtra("account", (Serializable)contactBean.get(msg.arg1));
                    startActivity(intent);
                    break;
                // 6003 opens the organization screen with intent_int 0 and 6006 opens the custom
                // group screen; each logs a count event first.
                case 6003:
                    JCustomUtils.setCountEvent(getActivity(), "通讯录-组织架构", new HashMap<String, String>());
                    Intent intentGroup = new Intent(getContext(), OrganizeActivity.class);// 点击跳转到组织架构
                    intentGroup.putExtra("intent_int", 0);
                    getContext().startActivity(intentGroup);
                    break;
                case 6006:
                    JCustomUtils.setCountEvent(getActivity(), "通讯录-自定义群组", new HashMap<String, String>());
                    Intent intentSelect = new Intent(getContext(), CustomGroupActivity.class);// 点击跳转到自定义群组
                    getContext().startActivity(intentSelect);
                    break;
            }
        };
    };

    @Override
    public void onBack(String letter) {
        // Scans from the top and jumps to the first contact whose pinyin starts with the letter;
        // if none matches the list stays put, and an empty pinyin string would make substring
        // throw.
        for (int i = 0; i < contactBean.size(); i++) {
            if (contactBean.get(i).getPinyin().substring(0, 1).equals(letter)) {
                mailListView.setSelection(i);
                return;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also sent in onPause, so page end is reported on both pause and destroy.
        JAnalyticsInterface.onPageEnd(getContext(),"通讯录");
    }

    @Override
    public void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(getContext(),"通讯录");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the page end sent in onPause, under the fixed page name.
        JAnalyticsInterface.onPageStart(getContext(),"通讯录");
    }

}
