/*
 * Shows one level of an organization tree as a list and lets the user pick contacts, returning
 * them to the caller as the serializable "select_contact" extra. On the first open it loads every
 * organization from the local database and keeps those with an empty parent id. Deeper levels open
 * as new instances of this activity, given the child organizations in "conIntent" and chained
 * through request code 9. The adapter and the search popup are handed orgHandler, whose messages
 * add or remove entries in the shared selection list getChild and then rebuild the avatar strip
 * through initViewItem. When a child level finishes with conIntentInteger 1, each parent level
 * passes the list on and finishes too, so one commit closes the whole chain.
 */
package com.welvoza.smarteducation.organize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.ContactsSqlBean.ContactsSqlEntity;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean.OrganizeSqlEntity;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.organize.adapter.OrganizeAdapter;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.QuickindexBar;
import com.welvoza.smarteducation.widget.ScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组织架构联系人公共类
 */
public class OrganizeActivity extends BaseActivity implements OnClickListener {

    private ImageView mImgBack;
    private TextView mTitle;
    private ScrollListView mailListView;
    private QuickindexBar qbListView;
    private RelativeLayout searchLayout;
    private RelativeLayout rlPopup;
    private BitmapUtils mBitmapUtils;
    private LinearLayout llIndexWonderful;
    private String titleName;
    private LinearLayout ll_maillistSelect;
    /**
     * Organizations shown at this level, sorted by getOrder; message arguments such as arg1 and
     * arg2 index into this list.
     */
    private List<OrganizeSqlBean.OrganizeSqlEntity> getOrg;

    /**
     * Organization most recently selected as a whole through message 2004.
     */
    private OrganizeSqlBean.OrganizeSqlEntity orgEntity;

    /**
     * Selected contacts, received from the parent in "delSelect", handed on to each child level
     * and returned as "select_contact"; onActivityResult replaces it with the child's list.
     */
    private List<ContactsSqlBean.ContactsSqlEntity> getChild;
    private MySQLiteDAO myDao;
    private PopupWindowUtil winPopup;
    /**
     * isSelect 1 marks every organization passed in as selected; intentType 1 turns on the
     * multi-select strip and is passed on to the adapter, the popup and child levels.
     */
    private int isSelect, intentType;
    private SelectPopupUtils popupUtils;
    private TextView txtCommit;
    /**
     * Most contacts allowed in getChild; 0, the default when "tel_limit" is absent, turns the
     * check in initViewItem off.
     */
    private int limitCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_organize_main, null));
        init();
    }


    private void init() {
        initView();
        initData();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.iv_public_back);
        mTitle = (TextView) findViewById(R.id.tv_public_title);

        mailListView = (ScrollListView) findViewById(R.id.xlist_organizeView);
        qbListView = (QuickindexBar) findViewById(R.id.qb_organizeSlideBar);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);
        rlPopup = (RelativeLayout) findViewById(R.id.rl_popupSelect);
        llIndexWonderful = (LinearLayout) findViewById(R.id.ll_indexWonderful);
        ll_maillistSelect = (LinearLayout) findViewById(R.id.ll_maillistSelect);
        txtCommit = (TextView) findViewById(R.id.txt_commit);

        txtCommit.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        qbListView.setVisibility(View.GONE);
    }

    /**
     * Order matters here: mBitmapUtils and getChild must be set before initMailType, because
     * initMailType calls initViewItem, which reads both.
     */
    private void initData() {
        myDao = new MySQLiteDAO(this);
        mBitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
        Bundle extras = getIntent().getExtras();
        limitCount = getIntent().getIntExtra("tel_limit", 0);
        isSelect = extras.getInt("isSelect");

        // A "conIntent" list means a parent level opened this one for a sub-organization; without
        // it this is the root level.
        if (extras.getSerializable("conIntent") != null) {
            getOrg = (List<OrganizeSqlEntity>) extras.getSerializable("conIntent");
            titleName = extras.getString("conNameTitle");
            // The parent sends isSelect 1 from msg.arg2 of message 6001, so a sub-level opened
            // from a selected organization starts with all its children selected.
            if (isSelect == 1) {
                for (int i = 0; i < getOrg.size(); i++) {
                    getOrg.get(i).setSelect(true);
                }
            }
            Collections.sort(getOrg, new SortComparator());
        } else {
            getOrg = new ArrayList<OrganizeSqlBean.OrganizeSqlEntity>();
            // Each root open reloads the full organization table into AppLoader.orgBean; only
            // entries whose parent id is the empty string become root rows.
            AppLoader.orgBean = myDao.getOrganizeAllData();
            if (AppLoader.orgBean != null) {
                for (int i = 0; i < AppLoader.orgBean.size(); i++) {
                    if (AppLoader.orgBean.get(i).getParent_id().equals("")) {
                        getOrg.add(AppLoader.orgBean.get(i));
                    }
                }
            }
            Collections.sort(getOrg, new SortComparator());
            titleName = "组织架构";
        }

        getChild = (List<ContactsSqlBean.ContactsSqlEntity>) extras.getSerializable("delSelect");
        intentType = getIntent().getIntExtra("intent_int", 0);

        // Only multi-select mode shows the strip of already selected contacts on entry.
        if (intentType == 1) {
            initMailType();
        }

        winPopup = new PopupWindowUtil(this, R.id.rl_popupSelect);
        mTitle.setText(titleName);
        // The adapter gets orgHandler, so taps in the list come back as the messages handled
        // below.
        oAdapter = new OrganizeAdapter(this, getOrg, orgHandler, intentType);
        mailListView.setAdapter(oAdapter);
    }

    /**
     * Commit and back both return the selection with RESULT_OK; only commit adds conIntentInteger
     * 1, which makes each parent level finish too, while back leaves the parent open to redraw its
     * strip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_commit:

                Intent intent1 = new Intent();
                intent1.putExtra("select_contact", (Serializable) getChild);
                intent1.putExtra("conIntentInteger", 1);
                setResult(RESULT_OK, intent1);
                finish();

                break;

            case R.id.iv_public_back:
                Intent intent = new Intent();
                intent.putExtra("select_contact", (Serializable) getChild);
                setResult(RESULT_OK, intent);
                finish();

                break;

            case R.id.rl_mailSearchLayout://组织架构选择搜索
                // The search bar stays hidden while the popup is open; selectHandler shows it
                // again when a message with arg1 6001 arrives.
                searchLayout.setVisibility(View.GONE);
                initPopupView(6001);
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key returns the selection once, the same way as
        // the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("select_contact", (Serializable) getChild);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 公共全文检索弹出窗口初始化
     *
     * @param type 搜索类型(6001=组织架构)
     */
    private void initPopupView(int type) {

        // The popup receives selectHandler for its own events and orgHandler so that picks made in
        // search results go through the same selection handling as the list.
        popupUtils = new SelectPopupUtils(this, selectHandler, type, rlPopup, null, intentType, orgHandler);
        popupUtils.SelectWindowBottom();
    }

    private void initMailType() {
        switch (intentType) {
            case 1://多选
                // The strip container is shown only when contacts were carried over; initViewItem
                // then sets its visibility again from the list size.
                if (getChild.size() > 0) {
                    ll_maillistSelect.setVisibility(View.VISIBLE);
                }
                llIndexWonderful.removeAllViews();
                initViewItem();
                break;
        }
    }

    private OrganizeAdapter oAdapter;
    private Handler orgHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Each case reads different fields of the message, so the sender must follow the
            // convention of the case it posts to.
            switch (msg.what) {
                case 6001://组织架构
                    // msg.obj holds the child organizations, arg1 is the tapped row in getOrg used
                    // for the title, and arg2 becomes isSelect in the new level.
                    Intent intOrgan = new Intent(OrganizeActivity.this, OrganizeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conIntent", (Serializable) msg.obj);
                    bundle.putString("conNameTitle", getOrg.get(msg.arg1).getOrg_name());
                    intOrgan.putExtra("intent_int", intentType);
                    intOrgan.putExtra("delSelect", (Serializable) getChild);
                    intOrgan.putExtra("tel_limit", limitCount);
                    intOrgan.putExtra("isSelect", msg.arg2);
                    startActivityForResult(intOrgan.putExtras(bundle), 9);
                    break;
                case 2003://选择展示
                    // The contact goes to the front of getChild unless an entry with the same id
                    // is already there, in which case the early return also skips the redraw.
                    ContactsSqlBean.ContactsSqlEntity cSqlEntity = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
                    cSqlEntity.setSelecter(true);

                    for (int i = 0; i < getChild.size(); i++) {
                        if (getChild.get(i).getId().equals(cSqlEntity.getId())) {
                            return;
                        }
                    }
                    getChild.add(0, cSqlEntity);
                    llIndexWonderful.removeAllViews();
                    ll_maillistSelect.setVisibility(View.VISIBLE);
                    initViewItem();
                    break;

                case 2004://组织展示
                    orgEntity = (OrganizeSqlEntity) msg.obj;
                    // Contacts belonging to the organization are found by matching org id in
                    // AppLoader.contactBean.
                    List<ContactsSqlEntity> conEntity = new ArrayList<ContactsSqlEntity>();
                    for (int i = 0; i < AppLoader.contactBean.size(); i++) {
                        if (AppLoader.contactBean.get(i).getOrg_id().equals(orgEntity.getOrg_id())) {
                            conEntity.add(AppLoader.contactBean.get(i));
                        }
                    }

                    // The duplicate check runs against a snapshot taken before appending; with a
                    // selection of {A} and an organization holding A and B, only B is appended,
                    // giving {A, B}.
                    List<ContactsSqlEntity> con = new ArrayList<ContactsSqlEntity>();
                    con.addAll(getChild);

                    for (int i = 0; i < conEntity.size(); i++) {
                        boolean bo = true;
                        for (int j = 0; j < con.size(); j++) {
                            if (conEntity.get(i).getId().equals(con.get(j).getId())) {
                                bo = false;
                            }
                        }
                        if (bo) {
                            getChild.add(conEntity.get(i));
                        }
                    }

                    // Every row with the same org id is marked, so the adapter shows the
                    // organization as selected after the refresh.
                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getOrg_id().equals(orgEntity.getOrg_id())) {
                            getOrg.get(i).setSelect(true);
                        }
                    }

                    oAdapter.notifyDataSetChanged();
                    initViewItem();

                    break;
                case 2005://组织取消展示
                    OrganizeSqlEntity dorgEntity = (OrganizeSqlEntity) msg.obj;
                    dorgEntity.setSelect(false);
                    List<ContactsSqlEntity> dConList = new ArrayList<ContactsSqlEntity>();
                    for (int i = 0; i < AppLoader.contactBean.size(); i++) {
                        if (AppLoader.contactBean.get(i).getOrg_id().equals(dorgEntity.getOrg_id())) {
                            dConList.add(AppLoader.contactBean.get(i));
                        }
                    }

                    // Removal walks a copy so that taking entries out of getChild does not shift
                    // the indexes being scanned; every entry whose id matches a contact of the
                    // organization is dropped.
                    List<ContactsSqlEntity> childCopy = new ArrayList<ContactsSqlEntity>();
                    childCopy.addAll(getChild);

                    for (ContactsSqlEntity conSqlEng : dConList) {
                        for (int i = 0; i < childCopy.size(); i++) {
                            if (childCopy.get(i).getId().equals(conSqlEng.getId())) {
                                getChild.remove(childCopy.get(i));
                            }
                        }
                    }
                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getOrg_id().equals(dorgEntity.getOrg_id())) {
                            getOrg.get(i).setSelect(false);
                        }
                    }

                    // The adapter is given the removed contacts so it can clear their own selected
                    // state before redrawing.
                    oAdapter.setContactsToDeselect(dConList);
                    oAdapter.notifyDataSetChanged();
                    llIndexWonderful.removeAllViews();
                    initViewItem();
                    break;
                case 2006:
                    // arg2 is the organization's index in getOrg and arg1 the contact's index in
                    // that organization's getContactsData; unlike 2003, the redraw happens even
                    // when the contact was already selected.
                    ContactsSqlBean.ContactsSqlEntity cSqlEny = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
                    cSqlEny.setSelecter(true);
                    boolean bo = true;
                    for (int i = 0; i < getChild.size(); i++) {
                        if (getChild.get(i).getId().equals(cSqlEny.getId())) {
                            bo = false;
                        }
                    }
                    if (bo) {
                        getChild.add(0, cSqlEny);
                    }
                    getOrg.get(msg.arg2).getContactsData().get(msg.arg1).setSelecter(true);
                    llIndexWonderful.removeAllViews();
                    ll_maillistSelect.setVisibility(View.VISIBLE);
                    initViewItem();
                    oAdapter.notifyDataSetChanged();

                    break;
                case 4005://单选
                    // Single-select mode asks for confirmation first; the popup is given
                    // handMagess, which handles the confirm and cancel messages 6002 and 6004.
                    winPopup.show(OrganizeActivity.this, R.id.rl_popupSelect, handMagess, "确定选择此审批人?", msg.obj);
                    break;

                case 6002:
                    // Here msg.obj is a position in getChild, sent by the delete icon of the strip
                    // through the confirmation popup.
                    int pos = Integer.parseInt(msg.obj.toString());

                    ContactsSqlBean.ContactsSqlEntity cdEntity = getChild.get(pos);

                    // The contact is unmarked in every organization that lists it, matched by id,
                    // since the same person can appear under several organizations.
                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getContactsData() != null && getOrg.get(i).getContactsData().size() > 0) {
                            for (int j = 0; j < getOrg.get(i).getContactsData().size(); j++) {
                                if (getOrg.get(i).getContactsData().get(j).getId().equals(cdEntity.getId())) {
                                    getOrg.get(i).getContactsData().get(j).setSelecter(false);
                                }
                            }
                        }

                    }
                    getChild.remove(pos);

                    // After the removal at pos, zi holds the last remaining index with the same
                    // id, so one more duplicate is dropped; with [A, B, A'] where A' has A's id
                    // and pos 0, A goes first, then A' at index 1.
                    int zi = -1;
                    for (int z = 0; z < getChild.size(); z++) {
                        if (getChild.get(z).getId().equals(cdEntity.getId())) {
                            zi = z;
                        }
                    }

                    if (zi != -1) {
                        getChild.remove(zi);
                    }
                    // With an empty selection only the strip container is hidden; the old views
                    // are left in it until the next rebuild.
                    if (getChild.size() > 0) {
                        llIndexWonderful.removeAllViews();
                        initViewItem();
                    } else {
                        ll_maillistSelect.setVisibility(View.GONE);
                    }
                    oAdapter.notifyDataSetChanged();
                    break;
                case 6005:

                    ContactsSqlBean.ContactsSqlEntity sqlEny = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
                    // Same index convention as case 2006. The contact is then removed from
                    // getChild by equals, which compares ids, so a copy that crossed an Intent
                    // is removed too.
                    getOrg.get(msg.arg2).getContactsData().get(msg.arg1).setSelecter(false);
                    // Unselecting a single contact also clears its organization's selected flag.
                    getOrg.get(msg.arg2).setSelect(false);
                    getChild.remove(sqlEny);
                    if (getChild.size() > 0) {
                        llIndexWonderful.removeAllViews();
                        initViewItem();
                    } else {
                        ll_maillistSelect.setVisibility(View.GONE);
                    }
                    oAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * Answers from the single-select confirmation: 6002 appends the chosen contact and closes with
     * conIntentInteger 1 so every parent level closes too; 6004 only dismisses the popup.
     */
    private Handler handMagess = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 6002:
                    ContactsSqlBean.ContactsSqlEntity sqlEny = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
                    getChild.add(sqlEny);
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) getChild);
                    intent.putExtra("conIntentInteger", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 6004:
                    winPopup.dismiss();
                    break;
            }
        }
    };
    /**
     * Raw comparator that sorts organization entries in ascending getOrder order; passing any
     * other type fails the cast.
     */
    static class SortComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            OrganizeSqlEntity p1 = (OrganizeSqlEntity) object1;
            OrganizeSqlEntity p2 = (OrganizeSqlEntity) object2;
            return p1.getOrder().compareTo(p2.getOrder());
        }
    }

    /**
     * Rebuilds the whole strip from getChild on every call, so each view's tag is its current
     * index in the list; the delete icon sends that index to orgHandler as message 6002 after
     * confirmation.
     */
    private void initViewItem() {
        llIndexWonderful.removeAllViews();
        if (getChild.size() == 0) {
            ll_maillistSelect.setVisibility(View.GONE);
        } else {
            ll_maillistSelect.setVisibility(View.VISIBLE);
            for (int i = 0; i < getChild.size(); i++) {
                View view = View.inflate(this, R.layout.mail_list_image_item, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.img_maillist_avatar);
                ImageView delImg = (ImageView) view.findViewById(R.id.img_maillist_del);
                imgView.setTag(i);
                mBitmapUtils.display(imgView, getChild.get(i).getAvatar());
                imgView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                    }
                });

                delImg.setTag(i);
                delImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        winPopup.show(OrganizeActivity.this, R.id.rl_popupSelect, orgHandler, "是否确定删除?", pos);
                    }
                });
                llIndexWonderful.addView(view);
            }

            // The commit button is disabled once the count passes the limit.
            if (limitCount > 0 && getChild.size() > limitCount) {

                ToastUtils.show(this, "选择不能超过" + limitCount + "人");
                txtCommit.setEnabled(false);
                txtCommit.setBackgroundColor(getResources().getColor(R.color.gray_ebebeb));
                txtCommit.setTextColor(getResources().getColor(R.color.red));
                // With a limit of 5 and 7 selected contacts, the button is disabled and reads
                // 超过2人; at 5 or fewer it is enabled and shows the count.
                txtCommit.setText("超过" + (getChild.size() - limitCount) + "人");

            } else {

                txtCommit.setEnabled(true);
                txtCommit.setBackground(getResources().getDrawable(R.drawable.bg_button_blue));
                txtCommit.setTextColor(getResources().getColor(R.color.white));
                txtCommit.setText("确定(" + getChild.size() + ")");
            }
        }
    }

    /**
     * Handles events from the search popup: arg1 6001 restores the search bar, and what 4004 opens
     * the detail screen for the contact in msg.obj.
     */
    private Handler selectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 6001:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;

            }
            switch (msg.what) {
                case 4004://单选
                    Intent intent = new Intent(OrganizeActivity.this, ContactDetailActivity2.class);
                    ContactsSqlBean.ContactsSqlEntity csEn = (ContactsSqlBean.ContactsSqlEntity) msg.obj;

                    // conIntentInteger 0 is passed to the detail screen with the contact, and the
                    // keyboard is closed after the screen is started.
                    intent.putExtra("conIntentInteger", 0);
                    intent.putExtra("account", csEn);
                    startActivity(intent);
                    KeyBoardUtils.closeAllKeybord(OrganizeActivity.this);
                    break;

            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    if (data.getSerializableExtra("select_contact") != null) {
                        getChild = (List<ContactsSqlEntity>) data.getSerializableExtra("select_contact");
                        int fini = data.getIntExtra("conIntentInteger", 0);
                        if (fini == 1) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("select_contact", (Serializable) getChild);
                            intent1.putExtra("conIntentInteger", fini);
                            setResult(RESULT_OK, intent1);
                            finish();
                        } else {
                            llIndexWonderful.removeAllViews();
                            initViewItem();
                        }
                    } else {
                        // A result without a list resets the selection to empty instead of leaving
                        // it unchanged.
                        getChild = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
                    }
                    break;

            }
        }
    }

}
