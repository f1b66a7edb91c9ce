/*
 * Shows an organization tree in an expandable list and lets the user pick contacts from it. The
 * picks are kept in getChild and shown as a strip of avatars with a commit count. The adapter and
 * the popups post Messages to orgHandler, which changes getChild and the selection flags on the
 * getOrg entities, then redraws the strip with initViewItem and refreshes the adapter. A group
 * with no sub-organizations loads its contacts in place. A group that has sub-organizations opens
 * another instance of this same activity with request code 9, passing the current picks as
 * "delSelect"; that instance returns them under "select_contact". A "conIntentInteger" of 1 in the
 * result makes every level forward the result and finish.
 */
package com.welvoza.smarteducation.organize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.bean.ContactsSqlBean.ContactsSqlEntity;
import com.welvoza.smarteducation.bean.OrganizeSqlBean.OrganizeSqlEntity;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.organize.adapter.IndicatorExpandableListAdapter;
import com.welvoza.smarteducation.organize.util.Node;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人界面
 */
public class OrgGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 列表
     */
    private ExpandableListView mailListView;

    /**
     * 选择联系人的集合
     */
    private List<ContactsSqlEntity> getChild;
    /**
     * 组织对象
     */
    private List<OrganizeSqlEntity> getOrg;
    /**
     * 标题
     */
    private String titleName;
    /**
     * 图片
     */
    private BitmapUtils mBitmapUtils;
    /**
     * 显示以选择的联系人集合
     */
    private LinearLayout llIndexWonderful;

    /**
     * Dispatches on msg.what. 2006 and 2003 add one contact, 2004 and 2005 add or remove a whole
     * organization's contacts, 6002 and 6005 remove a contact, 6001 opens a sub-organization level
     * and 4005 asks to confirm an approver.
     */
    private Handler orgHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 2006:
                    ContactsSqlEntity cSqlEny = (ContactsSqlEntity) msg.obj;
                    cSqlEny.setSelecter(true);
                    boolean isNew = true;
                    // The new contact is matched by id against the current picks. For example,
                    // with picks [A, B] and incoming B, isNew ends false and nothing is added, but
                    // the list row below is still flagged as selected.
                    for (int i = 0; i < getChild.size(); i++) {
                        if (getChild.get(i).getId().equals(cSqlEny.getId())) {
                            isNew = false;
                        }
                    }
                    if (isNew) {
                        // The contact is inserted at index 0, so the newest pick is drawn first in
                        // the strip.
                        getChild.add(0, cSqlEny);
                    }

                    // msg.arg2 indexes the group in getOrg and msg.arg1 indexes the contact in
                    // that group's loaded contacts; both must point at rows that are currently
                    // loaded.
                    getOrg.get(msg.arg2).getContactsData().get(msg.arg1).setSelecter(true);
                    llIndexWonderful.removeAllViews();
                    ll_maillistSelect.setVisibility(View.VISIBLE);
                    initViewItem();
                    oAdapter.notifyDataSetChanged();
                    break;
                case 2003:
                    ContactsSqlEntity csq = (ContactsSqlEntity) msg.obj;
                    csq.setSelecter(true);
                    // This case skips the id check used by 2006, so the same contact can end up in
                    // getChild twice; case 6002 removes one extra copy.
                    getChild.add(0, csq);
                    llIndexWonderful.removeAllViews();
                    ll_maillistSelect.setVisibility(View.VISIBLE);
                    initViewItem();
                    break;
                case 2004:
                    orgEntity = (OrganizeSqlEntity) msg.obj;
                    // The whole organization's contacts are read from the database, not just the
                    // rows currently expanded in the list.
                    List<ContactsSqlEntity> conEntity = myDao.getContactsStringOrgID(orgEntity.getOrg_id());
                    List<ContactsSqlEntity> con = new ArrayList<ContactsSqlEntity>();
                    // Each database contact is compared against a snapshot of the picks as they
                    // were before this message. New contacts are appended at the end, unlike the
                    // single picks that go to the front.
                    con.addAll(getChild);
                    for (int i = 0; i < conEntity.size(); i++) {
                        boolean isNewContact = true;
                        for (int j = 0; j < con.size(); j++) {
                            if (conEntity.get(i).getId().equals(con.get(j).getId())) {
                                isNewContact = false;
                            }
                        }
                        if (isNewContact) {
                            getChild.add(conEntity.get(i));
                        }
                    }
                    // Every getOrg entry with a matching org id is flagged, so duplicate entries
                    // for one organization all show as selected.
                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getOrg_id().equals(orgEntity.getOrg_id())) {
                            getOrg.get(i).setSelect(true);
                        }
                    }
                    oAdapter.notifyDataSetChanged();
                    initViewItem();
                    break;

                case 2005:

                    OrganizeSqlEntity dorgEntity = (OrganizeSqlEntity) msg.obj;
                    dorgEntity.setSelect(false);
                    List<ContactsSqlEntity> dConList = myDao.getContactsStringOrgID(dorgEntity.getOrg_id());
                    // The outer loop runs over a copy, so removing entries from getChild does not
                    // shift the indices being scanned. For example, with picks [A, B, C] and
                    // organization contacts {A, C}, both A and C are found in the copy and
                    // removed, leaving [B].
                    List<ContactsSqlEntity> copiedChild = new ArrayList<ContactsSqlEntity>();
                    copiedChild.addAll(getChild);
                    for (ContactsSqlEntity conSqlEng : dConList) {
                        for (int i = 0; i < copiedChild.size(); i++) {
                            if (copiedChild.get(i).getId().equals(conSqlEng.getId())) {
                                getChild.remove(copiedChild.get(i));
                            }
                        }

                    }

                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getOrg_id().equals(dorgEntity.getOrg_id())) {
                            getOrg.get(i).setSelect(false);
                        }
                    }
                    oAdapter.notifyDataSetChanged();
                    llIndexWonderful.removeAllViews();
                    initViewItem();
                    break;
                case 6002:
                    // msg.obj carries an index into getChild as any object whose text is an
                    // integer; an Integer 3 gives pos 3.
                    int pos = Integer.parseInt(msg.obj.toString());
                    ContactsSqlEntity cdEntity = getChild.get(pos);
                    // The selected flag is cleared on every loaded list row with the same id
                    // across all groups. Groups whose contacts are not loaded are skipped.
                    for (int i = 0; i < getOrg.size(); i++) {
                        if (getOrg.get(i).getContactsData() == null || getOrg.get(i).getContactsData().size() <= 0)
                            continue;
                        for (int j = 0; j < getOrg.get(i).getContactsData().size(); j++) {
                            if (getOrg.get(i).getContactsData().get(j).getId().equals(cdEntity.getId())) {
                                getOrg.get(i).getContactsData().get(j).setSelecter(false);
                            }
                        }
                    }

                    getChild.remove(pos);
                    // 同一联系人可能重复出现，再移除一次
                    int zi = -1;
                    // The scan keeps the last match and removes only that one copy. For example,
                    // picks [A, B, A] with pos 0 become [B, A] after the first removal, then zi is
                    // 1 and the list becomes [B].
                    for (int z = 0; z < getChild.size(); z++) {
                        if (getChild.get(z).getId().equals(cdEntity.getId())) {
                            zi = z;
                        }

                    }
                    if (zi != -1) {
                        getChild.remove(zi);
                    }
                    // The strip is hidden once nothing is left. It is redrawn only when picks
                    // remain.
                    if (getChild.size() > 0) {
                        llIndexWonderful.removeAllViews();
                        initViewItem();
                    } else {
                        ll_maillistSelect.setVisibility(View.GONE);
                    }
                    oAdapter.notifyDataSetChanged();
                    break;
                case 6005:
                    ContactsSqlEntity sqlEny = (ContactsSqlEntity) msg.obj;
                    // msg.arg2 is the group index. Its organization loses its selected flag
                    // because one of its contacts was removed. The entity is removed by equals, that
                    // is by id.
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
                case 6001:

                    // msg.obj is the sub-organization list to show and msg.arg1 picks the group
                    // whose name becomes the title. msg.arg2 is passed as "isSelect"; a value of 1
                    // makes the new level start with every organization selected.
                    Intent intOrgan = new Intent(OrgGroupActivity.this, OrgGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conIntent", (Serializable) msg.obj);
                    bundle.putString("conNameTitle", getOrg.get(msg.arg1).getOrg_name());
                    intOrgan.putExtra("intent_int", intentType);
                    intOrgan.putExtra("delSelect", (Serializable) getChild);
                    intOrgan.putExtra("isSelect", msg.arg2);
                    startActivityForResult(intOrgan.putExtras(bundle), 9);
                    break;
                case 4005:
                    // The confirmation popup replies to handMagess, so confirming an approver ends
                    // the whole selection rather than only adding a pick.
                    winPopup.show(OrgGroupActivity.this, R.id.rl_popupSelect, handMagess, "确定选择此审批人?", msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the replies from the approver confirmation. 6004 closes the popup. 6002 appends the
     * chosen contact, without an id check, and returns at once with conIntentInteger 1, so any
     * parent levels finish as well.
     */
    private Handler handMagess = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 6004:

                    winPopup.dismiss();
                    break;
                case 6002:
                    ContactsSqlEntity sqlEny = (ContactsSqlEntity) msg.obj;
                    getChild.add(sqlEny);
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) getChild);
                    intent.putExtra("conIntentInteger", 1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read from "isSelect"; the getInt default of 0 applies when the extra is absent, and only 1
     * preselects the passed organizations.
     */
    private int selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, R.layout.org_group_main, null));
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // initView must run first, because initData sets the title, the adapter and the listeners
        // on the views it finds.
        initView();
        initData();
    }

    private TextView mTitle;
    private ImageView mImgBack;
    private RelativeLayout searchLayout, rlPopup;
    private LinearLayout ll_maillistSelect;
    private TextView txtCommit;

    private void initView() {

        mImgBack = (ImageView) findViewById(R.id.iv_public_back);
        mTitle = (TextView) findViewById(R.id.tv_public_title);
        mailListView = (ExpandableListView) findViewById(R.id.lv_tree);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);
        rlPopup = (RelativeLayout) findViewById(R.id.rl_popupSelect);
        llIndexWonderful = (LinearLayout) findViewById(R.id.ll_indexWonderful);
        ll_maillistSelect = (LinearLayout) findViewById(R.id.ll_maillistSelect);
        txtCommit = (TextView) findViewById(R.id.txt_commit);
        txtCommit.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }

    // 适配器
    private IndicatorExpandableListAdapter oAdapter;

    private MySQLiteDAO myDao;
    private OrganizeSqlEntity orgEntity;

    private void initData() {
        mBitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
        myDao = new MySQLiteDAO(this);
        Bundle intent = OrgGroupActivity.this.getIntent().getExtras();
        selectMode = intent.getInt("isSelect");
        // When "conIntent" is present this is a nested level showing the passed sub-organizations.
        // Otherwise it is the root, loaded from the database with an empty parent id and given the
        // fixed title.
        if (intent.getSerializable("conIntent") != null) {

            getOrg = (List<OrganizeSqlEntity>) intent.getSerializable("conIntent");
            titleName = intent.getString("conNameTitle");
            if (selectMode == 1) {
                for (int i = 0; i < getOrg.size(); i++) {
                    getOrg.get(i).setSelect(true);
                }
            }
        } else {
            getOrg = new ArrayList<OrganizeSqlEntity>();
            getOrg = myDao.getOrganizeStringOrg("");
            titleName = "组织架构";
        }
        // The starting picks come from the caller's "delSelect" extra. The later code calls
        // getChild.size() directly, so callers pass a list here.
        getChild = (List<ContactsSqlEntity>) intent.getSerializable("delSelect");

        intentType = OrgGroupActivity.this.getIntent().getIntExtra("intent_int", 0);
        // When intentType is 1, the passed-in picks are drawn immediately. intentType is also
        // given to the adapter and forwarded to every nested level.
        if (intentType == 1) {
            initViewItem();
        }
        winPopup = new PopupWindowUtil(this, R.id.rl_popupSelect);
        mTitle.setText(titleName);

        // The adapter gets orgHandler, so the selection actions on its rows arrive as the messages
        // handled above.
        oAdapter = new IndicatorExpandableListAdapter(this, getOrg, intentType, orgHandler);

        mailListView.setAdapter(oAdapter);

        mailListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {

                // Tapping a contact row only opens its details with conIntentInteger 0; it does
                // not change the picks.
                Intent intent = new Intent(OrgGroupActivity.this, ContactDetailActivity2.class);
                ContactsSqlEntity csEn = getOrg.get(groupPosition).getContactsData().get(childPosition);
                intent.putExtra("conIntentInteger", 0);
                intent.putExtra("account", csEn);
                startActivity(intent);
                KeyBoardUtils.closeAllKeybord(OrgGroupActivity.this);
                return false;
            }
        });
        // The built-in indicator is turned off; the adapter draws its own and is updated through
        // setIndicatorState.
        mailListView.setGroupIndicator(null);
        mailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The clicked group's sub-organizations decide the action. If there are none, the
                // group is a leaf whose contacts are toggled in place; otherwise a new level is
                // opened.
                List<OrganizeSqlEntity> orgSqlEny = myDao.getOrganizeStringOrg(getOrg.get(groupPosition).getOrg_id());
                if (orgSqlEny.size() == 0) {
                    // isChild marks a leaf whose contacts are currently loaded. Clicking it again
                    // collapses it by replacing its contacts with an empty list.
                    if (getOrg.get(groupPosition).isChild()) {
                        getOrg.get(groupPosition).setChild(false);

                        if (getOrg.get(groupPosition).getContactsData() != null
                                && getOrg.get(groupPosition).getContactsData().size() == 0) {
                            for (int i = 0; getOrg.get(groupPosition).getContactsData().size() > i; i++) {
                                getOrg.get(groupPosition).getContactsData().get(i).setSelecter(false);
                            }
                        }

                        getOrg.get(groupPosition).setContactsData(new ArrayList<ContactsSqlEntity>());
                    } else {
                        // Expanding loads the contacts from the database. A null result leaves the
                        // group collapsed and unchanged.
                        List<ContactsSqlEntity> conList = myDao.getContactsStringOrgID(getOrg.get(groupPosition)
                                .getOrg_id());
                        if (conList != null) {
                            getOrg.get(groupPosition).setChild(true);
                            getOrg.get(groupPosition).setContactsData(conList);
                        }
                    }

                } else {
                    // 即展开状态
                    oAdapter.setIndicatorState(groupPosition, true);
                    // No "isSelect" is sent here, so the nested level starts with selectMode 0 and
                    // nothing preselected.
                    Intent intOrgan = new Intent(OrgGroupActivity.this, OrgGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conIntent", (Serializable) orgSqlEny);
                    bundle.putString("conNameTitle", getOrg.get(groupPosition).getOrg_name());
                    intOrgan.putExtra("intent_int", intentType);
                    intOrgan.putExtra("delSelect", (Serializable) getChild);
                    startActivityForResult(intOrgan.putExtras(bundle), 9);
                }
                // Returning false lets the list carry out its normal expand or collapse after this
                // handling.
                return false;
            }
        });

    }

    /**
     * Builds a flat list of Nodes. Each organization under pid becomes a node made from its org
     * id, posId and name, followed by one node per contact made from the contact id, the org id
     * and the org name. Organizations that have children are searched recursively. Each call also
     * replaces the getOrg field with the organizations it queried.
     */
    private List<Node> getOrgContent(String pid, String posId) {

        List<Node> mlist = new ArrayList<Node>();
        // 查询组织结构父ID是说有下级组织
        getOrg = myDao.getOrganizeStringOrg(pid);
        for (int i = 0; i < getOrg.size(); i++) {
            mlist.add(new Node(getOrg.get(i).getOrg_id(), posId, getOrg.get(i).getOrg_name()));
            // 查询联系人父ID是说有下级组织
            List<ContactsSqlEntity> csqley = myDao.getContactsStringOrgID(getOrg.get(i).getOrg_id());
            for (int j = 0; j < csqley.size(); j++) {
                mlist.add(new Node(csqley.get(j).getId(), getOrg.get(i).getOrg_id(), getOrg.get(i).getOrg_name()));
            }

            List<OrganizeSqlEntity> orgSey = myDao.getOrganizeStringOrg(getOrg.get(i).getOrg_id());
            if (orgSey.size() > 0) {
                getOrgContent(getOrg.get(i).getOrg_id(), getOrg.get(i).getOrg_id());

            }

        }

        return mlist;
    }

    private SelectPopupUtils popupUtils;
    private PopupWindowUtil winPopup;
    /**
     * Receives the results of the search popup. An arg1 of 6001 shows the search bar again, and a
     * what of 4004 opens the chosen contact's details.
     */
    private Handler selectHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.arg1) {
                case 6001:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
            }

            switch (msg.what) {
                case 4004:
                    Intent intent = new Intent(OrgGroupActivity.this, ContactDetailActivity2.class);
                    ContactsSqlEntity csEn = (ContactsSqlEntity) msg.obj;
                    intent.putExtra("conIntentInteger", 0);
                    intent.putExtra("account", csEn);
                    startActivity(intent);
                    KeyBoardUtils.closeAllKeybord(OrgGroupActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Back returns the picks without conIntentInteger, so a parent level reads 0, stays open
        // and redraws its strip. Commit sends 1, so every level up the chain finishes.
        switch (v.getId()) {
            case R.id.iv_public_back:
                Intent intent = new Intent();
                intent.putExtra("select_contact", (Serializable) getChild);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.txt_commit:
                Intent intent1 = new Intent();
                intent1.putExtra("select_contact", (Serializable) getChild);
                intent1.putExtra("conIntentInteger", 1);
                setResult(Activity.RESULT_OK, intent1);
                finish();

                break;
            case R.id.rl_mailSearchLayout:
                // The search bar stays hidden while the popup is open; selectHandler shows it
                // again when a message with arg1 6001 arrives.
                searchLayout.setVisibility(View.GONE);

                initPopupView(6001);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press event finishes the activity, not key repeats while the button is
        // held. It returns the picks the same way as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("select_contact", (Serializable) getChild);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 联系人界面弹出框
     *
     * @param type
     */
    private void initPopupView(int type) {
        // The type, here always 6001 from onClick, is passed to the popup; selectHandler matches
        // it against msg.arg1.
        popupUtils = new SelectPopupUtils(this, selectHandler, type, rlPopup, null, 0, null);
        popupUtils.SelectWindowBottom();
    }

    /**
     * Rebuilds the strip from scratch on every call, with one avatar and one delete button per
     * pick. With three picks, for example, the commit button reads "确定(3)".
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

                // The tags hold the index in getChild at the time of drawing. Every change to the
                // picks redraws the strip, so the tags stay in line with the list.
                imgView.setTag(i);
                mBitmapUtils.display(imgView, getChild.get(i).getAvatar());
                imgView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int imgToPos = Integer.parseInt(v.getTag().toString());

                    }
                });
                delImg.setTag(i);
                delImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int delPos = Integer.parseInt(v.getTag().toString());

                        // Deleting asks for confirmation first. The position is passed as the
                        // popup payload, and orgHandler receives the answer.
                        winPopup.show(OrgGroupActivity.this, R.id.rl_popupSelect, orgHandler, "是否确定删除?", delPos);

                    }
                });
                llIndexWonderful.addView(view);
            }
            txtCommit.setText("确定(" + getChild.size() + ")");

        }
    }

    /**
     * Comes from "intent_int", defaulting to 0. A value of 1 draws the passed picks on start.
     */
    private int intentType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the nested levels opened with request code 9 are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            if (data.getSerializableExtra("select_contact") != null) {
                // The nested level's list replaces the picks here completely.
                getChild = (List<ContactsSqlEntity>) data.getSerializableExtra("select_contact");
                int fini = data.getIntExtra("conIntentInteger", 0);

                // A value of 1 means the user committed at a deeper level. This level forwards the
                // same list and finishes, so the chain of levels unwinds back to the first caller.
                if (fini == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) getChild);
                    intent.putExtra("conIntentInteger", fini);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    llIndexWonderful.removeAllViews();
                    initViewItem();
                }
            } else {
                // A result without a list resets the picks to an empty list.
                getChild = new ArrayList<ContactsSqlEntity>();

            }
        }

    }

}
