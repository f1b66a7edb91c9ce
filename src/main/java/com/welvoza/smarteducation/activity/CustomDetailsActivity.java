/*
 * Shows the members of one custom contact group loaded from the server and, depending on the
 * integer mode in the launching intent, either lets the user pick members into a selection strip
 * and return them, or manages the group. In mode 1 the caller's selection arrives as
 * "choose_list", matching members are checked after each load, and the commit button returns the
 * selection with phone numbers read from the local database; the button is disabled while a
 * positive "tel_limit" is exceeded. Modes other than 1 and 2 get a menu to add members through
 * MailListActivity, delete one member, rename through CustomAddGroupActivity, or dissolve the
 * group. Three Handlers carry the adapter's and the confirmation popup's messages back into the
 * activity, and getPersonInfo reloads the list after pull-to-refresh or after a member list is
 * uploaded.
 */
package com.welvoza.smarteducation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.adapter.CustomDetAdapter;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.CustomGroupEntity;
import com.welvoza.smarteducation.bean.CustomPersonInfoEntity;
import com.welvoza.smarteducation.bean.PubEntity;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.PopupWindowUtils;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView mImgBack;
    /**
     * Menu button in the title bar; it is only shown and wired when type is neither 1 nor 2.
     */
    private ImageView ivOperate;
    private TextView mTitle;
    private Dialog dialog;
    private XListView nListView;
    /**
     * The group being shown; its id goes into every request and its name into the title.
     */
    private CustomGroupEntity.CustomSonBean sonBean;
    /**
     * Last parsed member response; its data list is the one that delete mode, deleteGroupPerson
     * and the 6006/6007 messages index into.
     */
    private CustomPersonInfoEntity entity;
    private CustomDetAdapter cAdapter;
    private RelativeLayout rlPopup;
    private TextView txtCommit;
    private PopupWindowUtils popUtils;
    private PopupWindowUtil winPopup;
    /**
     * Mode from the "conIntentInteger" extra; 1 returns a selection, and 1 and 2 both hide the
     * management menu.
     */
    private int type;
    /**
     * Current members as ContactUserInfo, handed to MailListActivity as its preselection and
     * replaced by that activity's result.
     */
    private List<ContactUserInfo> allSenderlist = new ArrayList<ContactUserInfo>();
    /**
     * One-entry list returned by the handler's 6002 case.
     */
    private List<ContactsSqlBean.ContactsSqlEntity> mChoose;
    /**
     * Selection shown in the strip; mode 1 starts it from the intent, delete mode rebuilds it with
     * one entry on each row tap.
     */
    public List<ContactsSqlBean.ContactsSqlEntity> delConBean;
    /**
     * Copy of the member list that backs the adapter after a load; ArrayList.addAll copies
     * references, so check flags set here also show in entity.getData().
     */
    private List<CustomPersonInfoEntity.CustomInfoData> contectEntity;
    /**
     * Container of the selection strip, visible only while delConBean is not empty.
     */
    private LinearLayout ll_maillistSelect;
    /**
     * Holds one avatar view per delConBean entry; cleared and refilled on each redraw.
     */
    private LinearLayout llIndexWonderful;

    private MySQLiteDAO myDao;
    private BitmapUtils mBitmapUtils;
    /**
     * Maximum selection size from "tel_limit"; the default 0 means no limit is checked.
     */
    private int limitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks every view up by id.
        setContentView(View.inflate(this, R.layout.custom_details_main, null));
        init();
    }

    private void init() {
        // Views come first since initData configures nListView and ivOperate and may draw the
        // strip.
        initView();
        initData();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.iv_public_back);
        mTitle = (TextView) findViewById(R.id.tv_public_title);
        ivOperate = (ImageView) findViewById(R.id.iv_operate);
        mImgBack.setOnClickListener(this);
        rlPopup = (RelativeLayout) findViewById(R.id.rl_custom_popup);
        nListView = (XListView) findViewById(R.id.list_custom_det);
        ll_maillistSelect = (LinearLayout) this.findViewById(R.id.ll_maillistSelect);
        llIndexWonderful = (LinearLayout) this.findViewById(R.id.ll_indexWonderful);
        txtCommit = (TextView) findViewById(R.id.txt_commit);
        txtCommit.setOnClickListener(this);
    }

    /**
     * Reads mode, group and optional preselection from the extras, which must be present, sets up
     * pull-to-refresh with load-more off, and starts the first load.
     */
    private void initData() {
        type = getIntent().getExtras().getInt("conIntentInteger");
        if (type != 2 && type != 1) {
            ivOperate.setImageResource(R.drawable.more_button);
            ivOperate.setVisibility(View.VISIBLE);
            ivOperate.setOnClickListener(this);
        }
        limitCount = getIntent().getIntExtra("tel_limit", 0);
        myDao = new MySQLiteDAO(this);
        nListView.setPullRefreshEnable(true);
        nListView.setPullLoadEnable(false);
        nListView.setXListViewListener(this);
        sonBean = (CustomGroupEntity.CustomSonBean) getIntent().getExtras().getSerializable("conIntentString");
        // The strip is drawn here, before the network answers, so a preselection is visible at
        // once; at this point mBitmapUtils is still null, which initViewItem handles itself.
        if (type == 1) {
            delConBean = (List<ContactsSqlBean.ContactsSqlEntity>) getIntent().getExtras().getSerializable("choose_list");
            if (delConBean.size() > 0) {
                initViewItem();
            }
        }
        mTitle.setText(sonBean.getGroup_name());
        // Created before getPersonInfo, which shows it on every request.
        dialog = DialogUtil.getprocessDialog(this, "正在加载...");
        winPopup = new PopupWindowUtil(this);
        mBitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
        getPersonInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Also receives the bottom-menu row clicks, since the popup rows set this activity as their
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                // Mode 1 looks up each selected user id in the local database to copy its mobile
                // phone in, then returns the list with mode 1 set.
                if (type == 1) {
                    for (int i = 0; i < delConBean.size(); i++) {
                        ContactsSqlBean.ContactsSqlEntity contsqlEny = myDao.getContactsByUserId(delConBean.get(i).getId());
                        delConBean.get(i).setMobile_phone(contsqlEny.getMobile_phone());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) delConBean);
                    intent.putExtra("conIntentInteger", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Outside mode 1 the button deletes the single member picked in delete mode,
                    // the first entry of delConBean.
                    if (delConBean.size() > 0) {
                        deleteGroupPerson(delConBean.get(0).getId());
                    }
                }
                break;
            case R.id.iv_operate:
                // The backdrop is shown together with the popup; every menu option and cancel
                // hides it again.
                rlPopup.setVisibility(View.VISIBLE);
                View view = View.inflate(this, R.layout.popup_group3_main, null);
                TextView txtOne = (TextView) view.findViewById(R.id.tv_popupOneSelect);
                TextView txtTwo = (TextView) view.findViewById(R.id.tv_popupTwoSelect);
                TextView txtThree = (TextView) view.findViewById(R.id.tv_popupThreeSelect);
                TextView txtFour = (TextView) view.findViewById(R.id.tv_popupFourSelect);
                RelativeLayout rl_popupOne = (RelativeLayout) view.findViewById(R.id.rl_popupOne);
                RelativeLayout rl_popupTwo = (RelativeLayout) view.findViewById(R.id.rl_popupTwo);
                RelativeLayout rl_popupThree = (RelativeLayout) view.findViewById(R.id.rl_popupThree);
                RelativeLayout rl_popupFour = (RelativeLayout) view.findViewById(R.id.rl_popupFour);
                RelativeLayout rl_popupCannel = (RelativeLayout) view.findViewById(R.id.rl_popupCannel);
                popUtils = new PopupWindowUtils(this, view, rlPopup);
                txtOne.setText("添加成员");
                txtTwo.setText("删除成员");
                txtThree.setText("重命名");
                txtFour.setText("解散组");
                popUtils.sharedWindowBottom();
                rl_popupOne.setOnClickListener(this);
                rl_popupTwo.setOnClickListener(this);
                rl_popupThree.setOnClickListener(this);
                rl_popupFour.setOnClickListener(this);
                rl_popupCannel.setOnClickListener(this);
                break;
            case R.id.iv_public_back:
                // In mode 1 going back still returns the current selection, but without the phone
                // lookup and without the mode extra.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) delConBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.rl_popupCannel:
                popUtils.shared_popupWindow.dismiss();
                rlPopup.setVisibility(View.GONE);
                break;
            case R.id.rl_popupOne:
                // Request code 9 is handled in onActivityResult, where the returned list replaces
                // the group's members.
                Intent intent = new Intent(this, MailListActivity.class);
                intent.putExtra("executer_type", 1);
                intent.putExtra("choose_list", (Serializable) allSenderlist);
                startActivityForResult(intent, 9);
                popUtils.shared_popupWindow.dismiss();
                rlPopup.setVisibility(View.GONE);
                break;
            case R.id.rl_popupTwo:
                // Delete mode clears all checks and puts a fresh adapter on entity.getData() in
                // delete mode.
                for (int i = 0; i < entity.getData().size(); i++) {
                    entity.getData().get(i).setSelecter(false);
                }
                cAdapter = new CustomDetAdapter(this, entity.getData(), handler, sonBean.getGroup_id(), type);
                nListView.setAdapter(cAdapter);
                nListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each tap clears every check and builds a new one-entry delConBean, so at
                        // most one member is marked; the row id is used as the index into the data
                        // list.
                        for (int i = 0; i < entity.getData().size(); i++) {
                            entity.getData().get(i).setSelecter(false);
                        }
                        entity.getData().get(Integer.parseInt("" + id)).setSelecter(true);
                        ContactsSqlBean.ContactsSqlEntity conEnt = new ContactsSqlBean.ContactsSqlEntity();
                        delConBean = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
                        conEnt.setAvatar(entity.getData().get(Integer.parseInt("" + id)).getU_img());
                        conEnt.setId(entity.getData().get(Integer.parseInt("" + id)).getU_id());
                        conEnt.setName(entity.getData().get(Integer.parseInt("" + id)).getU_name());
                        delConBean.add(conEnt);
                        cAdapter.notifyDataSetChanged();
                        initViewItem();
                    }
                });
                cAdapter.setDeleteMode(true);
                cAdapter.notifyDataSetChanged();
                popUtils.shared_popupWindow.dismiss();
                rlPopup.setVisibility(View.GONE);
                break;
            case R.id.rl_popupThree:
                // Request code 7003 comes back with the new group name in onActivityResult.
                Intent intents = new Intent(this, CustomAddGroupActivity.class);
                intents.putExtra("conEntity", sonBean);
                startActivityForResult(intents, 7003);
                popUtils.shared_popupWindow.dismiss();
                rlPopup.setVisibility(View.GONE);
                break;
            case R.id.rl_popupFour:
                // The confirmation answers to handMage, where 6002 dissolves the group.
                winPopup.show(this, R.id.rl_custom_popup, handMage, "是否确定删除?", 0);
                popUtils.shared_popupWindow.dismiss();
                rlPopup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Redraws the strip from delConBean and then sets the commit button's state from the selection
     * size.
     */
    private void initViewItem() {
        llIndexWonderful.removeAllViews();
        if (delConBean.size() > 0) {
            ll_maillistSelect.setVisibility(View.VISIBLE);
        } else {
            ll_maillistSelect.setVisibility(View.GONE);
        }
        for (int i = 0; i < delConBean.size(); i++) {
            View view = View.inflate(this, R.layout.mail_list_image_item, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.img_maillist_avatar);
            ImageView delImg = (ImageView) view.findViewById(R.id.img_maillist_del);
            imgView.setTag(i);
            // initData can call this before it assigns mBitmapUtils, so it is created here on
            // first need.
            if(mBitmapUtils == null) {
                mBitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
            }
            mBitmapUtils.display(imgView, delConBean.get(i).getAvatar().toString());
            delImg.setVisibility(View.GONE);
            // Only mode 1 can remove entries from the strip; the tag carries the entry's index in
            // delConBean.
            if (type == 1) {
                delImg.setVisibility(View.VISIBLE);
                delImg.setTag(i);
                delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indexes stay valid because every removal ends in a full redraw that
                        // renumbers the tags.
                        int pos = Integer.parseInt(v.getTag().toString());
                        winPopup.show(CustomDetailsActivity.this, R.id.rl_popupSelect, handMessage, "是否确定删除?", pos);
                    }
                });
            }
            llIndexWonderful.addView(view);
        }
        // Example: limit 5 with 7 selected disables the button and shows the excess, 7 - 5 = 2;
        // with 3 selected and no limit the button is enabled and shows 3.
        if(limitCount > 0 && delConBean.size() > limitCount) {
            ToastUtils.show(CustomDetailsActivity.this,"选择不能超过" + limitCount + "人");
            txtCommit.setEnabled(false);
            txtCommit.setBackgroundColor(getResources().getColor(R.color.gray_ebebeb));
            txtCommit.setTextColor(getResources().getColor(R.color.red));
            txtCommit.setText("超过" + (delConBean.size() - limitCount) + "人");
        } else {
            txtCommit.setEnabled(true);
            txtCommit.setBackground(getResources().getDrawable(R.drawable.bg_button_blue));
            txtCommit.setTextColor(getResources().getColor(R.color.white));
            txtCommit.setText("确定(" + delConBean.size() + ")");
        }
    }

    /**
     * The strip's delete confirm (6002, obj the index in delConBean): the entry leaves the
     * selection and its row's check.
     */
    private Handler handMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6002) {
                // parseInt yields an int, so remove takes the index overload and returns the
                // removed entry rather than searching by value.
                ContactsSqlBean.ContactsSqlEntity removed = delConBean.remove(Integer.parseInt(msg.obj.toString()));
                if (cAdapter != null) { // the members have loaded
                    // The check is cleared by matching user id, which also updates
                    // entity.getData() because both lists hold the same items.
                    for (CustomPersonInfoEntity.CustomInfoData data : contectEntity) {
                        if (data.getU_id().equals(removed.getId())) {
                            data.setSelecter(false);
                        }
                    }
                    cAdapter.notifyDataSetChanged();
                }
                initViewItem();
            }
        }
    };

    @Override
    public void onRefresh() {
        getPersonInfo();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Answers the dissolve confirmation: 6002 sends the request, 6004 only closes the popup.
     */
    private Handler handMage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6002:
                    getDeleteGroup();
                    break;
                case 6004:
                    winPopup.dismiss();
                    break;
            }
        }
    };

    /**
     * Sends a GET with the group id plus the base parameters; code 0 closes the activity, any
     * other code shows the server's message.
     */
    private void getDeleteGroup() {
        String url = UrlUtils.getUrl("setdelgroupinfo") + "?" + "groupid=" + sonBean.getGroup_id();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PubEntity entity = new Gson().fromJson(responseInfo.result, PubEntity.class);
                if (entity.getCode() == 0) {
                    ToastUtils.show(CustomDetailsActivity.this, "解散群成功");
                    finish();
                } else {
                    ToastUtils.show(CustomDetailsActivity.this, entity.getMsg());
                }
                stopLoad();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(CustomDetailsActivity.this, s);
                stopLoad();
            }
        });
    }

    /**
     * Stops both indicators, whichever one was running.
     */
    private void stopLoad() {
        nListView.stopLoadMore();
        nListView.stopRefresh();
    }

    /**
     * Shows the loading dialog and fetches the members; the dialog is dismissed and refresh
     * stopped on both success and failure.
     */
    private void getPersonInfo() {
        dialog.show();
        String url = UrlUtils.getUrl("getcustomgroupperson") + "?" + "groupid=" + sonBean.getGroup_id();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                entity = new Gson().fromJson(responseInfo.result, CustomPersonInfoEntity.class);
                if (entity.getCode() == 0) {
                    // New lists on each load, so the previous adapter's list is not changed under
                    // it.
                    contectEntity = new ArrayList<CustomPersonInfoEntity.CustomInfoData>();
                    contectEntity.addAll(entity.getData());
                    allSenderlist = new ArrayList<ContactUserInfo>();
                    for (int i = 0; i < contectEntity.size(); i++) {
                        ContactUserInfo userInfo = new ContactUserInfo();
                        userInfo.setName(contectEntity.get(i).getU_name());
                        userInfo.setId(contectEntity.get(i).getU_id());
                        userInfo.setAvatar(contectEntity.get(i).getU_img());
                        allSenderlist.add(userInfo);
                        // Members whose id is in the current selection come back checked; for
                        // example, with "b" selected and members "a", "b", only "b" is checked.
                        if (delConBean != null) {
                            for (int j = 0; j < delConBean.size(); j++) {
                                if (contectEntity.get(i).getU_id().equals(delConBean.get(j).getId())) {
                                    contectEntity.get(i).setSelecter(true);
                                }
                            }
                        }
                    }
                    // The adapter gets the shared handler, so its row events arrive in the handler
                    // below.
                    cAdapter = new CustomDetAdapter(CustomDetailsActivity.this, contectEntity, handler, sonBean.getGroup_id(), type);
                    nListView.setAdapter(cAdapter);
                    cAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(CustomDetailsActivity.this, entity.getMsg());
                }
                stopLoad();
                dialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(CustomDetailsActivity.this, s);
                stopLoad();
                dialog.dismiss();
            }
        });
    }


    /**
     * Handles the adapter's row events and the replies of the confirmation popup opened in case 2.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    CustomPersonInfoEntity.CustomInfoData iposSele = (CustomPersonInfoEntity.CustomInfoData) msg.obj;
                    // The popup reports to this same handler, and case 6002 expects the member as
                    // msg.obj.
                    winPopup.show(CustomDetailsActivity.this, R.id.rl_custom_popup, handler, "确定选择此审批人?", iposSele);
                    break;
                case 6007:
                    // Removes the entry matching row arg1 of entity.getData(), which after a load
                    // has the same order as the adapter's contectEntity, and redraws.
                    for (int i = 0; i < delConBean.size(); i++) {
                        if (delConBean.get(i).getId().equals(entity.getData().get(msg.arg1).getU_id())) {
                            delConBean.remove(i);
                            initViewItem();
                        }
                    }
                    break;
                case 6004:
                    winPopup.dismiss();
                    break;
                case 6002:
                    // Returns one member with mode 1 and finishes; unlike the commit button, no
                    // phone number is looked up.
                    CustomPersonInfoEntity.CustomInfoData cInfoData = (CustomPersonInfoEntity.CustomInfoData) msg.obj;
                    mChoose = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
                    ContactsSqlBean.ContactsSqlEntity csqlEny = new ContactsSqlBean.ContactsSqlEntity();
                    csqlEny.setId(cInfoData.getU_id());
                    csqlEny.setAvatar(cInfoData.getU_img());
                    csqlEny.setName(cInfoData.getU_name());
                    mChoose.add(csqlEny);
                    Intent intent = new Intent();
                    intent.putExtra("select_contact", (Serializable) mChoose);
                    intent.putExtra("conIntentInteger", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 6006:
                    // Checks row arg1 and appends it to the selection, then redraws so the limit
                    // is checked again.
                    entity.getData().get(msg.arg1).setSelecter(true);
                    ContactsSqlBean.ContactsSqlEntity conEnt = new ContactsSqlBean.ContactsSqlEntity();
                    conEnt.setAvatar(entity.getData().get(msg.arg1).getU_img());
                    conEnt.setId(entity.getData().get(msg.arg1).getU_id());
                    conEnt.setName(entity.getData().get(msg.arg1).getU_name());
                    delConBean.add(conEnt);
                    initViewItem();
                    break;
            }
        }
    };

    /**
     * Sends a GET with group id and user id; on code 0 the member leaves allSenderlist and
     * entity.getData(), and the strip is cleared.
     */
    private void deleteGroupPerson(final String uid) {
        dialog.show();
        String url = UrlUtils.getUrl("delgroupperson") + "?" + "groupid=" + sonBean.getGroup_id() + "&uid=" + uid;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PubEntity pubEny = new Gson().fromJson(responseInfo.result, PubEntity.class);
                if (pubEny.getCode() == 0) {
                    ToastUtils.show(CustomDetailsActivity.this, "删除成功");
                    // Walking backwards keeps indexes valid while entries are removed.
                    for (int j = allSenderlist.size() - 1; j >= 0; j--) {
                        if (uid.equals(allSenderlist.get(j).getId())) {
                            allSenderlist.remove(j);
                        }
                    }
                    // It returns after the first match, so the index is not reused after removal;
                    // that is why both dialogs are dismissed here.
                    for (int i = 0; i < entity.getData().size(); i++) {
                        if (entity.getData().get(i).getU_id().equals(uid)) {
                            entity.getData().remove(i);
                            cAdapter.notifyDataSetChanged();
                            winPopup.dismiss();
                            dialog.dismiss();
                            ll_maillistSelect.setVisibility(View.GONE);
                            llIndexWonderful.removeAllViews();
                            // In the management modes the deleted member's entry is dropped, so
                            // the next commit cannot send it again.
                            if (type != 2 && type != 1) {
                                delConBean.clear();
                            }
                            return;
                        }
                    }
                } else {
                    ToastUtils.show(CustomDetailsActivity.this, pubEny.getMsg());
                }
                // Reached on an error code or when no member matched the id.
                dialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(CustomDetailsActivity.this, s);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The returned list replaces the members, is turned into CustomInfoData and
                    // uploaded; a null result only clears allSenderlist.
                    allSenderlist = new ArrayList<ContactUserInfo>();
                    if (data.getSerializableExtra("select_contact") != null) {
                        allSenderlist = (List<ContactUserInfo>) data.getSerializableExtra("select_contact");
                        contectEntity = new ArrayList<CustomPersonInfoEntity.CustomInfoData>();
                        for (int i = 0; i < allSenderlist.size(); i++) {
                            CustomPersonInfoEntity.CustomInfoData userInfo = new CustomPersonInfoEntity.CustomInfoData();
                            userInfo.setU_name(allSenderlist.get(i).getName());
                            userInfo.setU_id(allSenderlist.get(i).getId());
                            userInfo.setU_img(allSenderlist.get(i).getAvatar());
                            contectEntity.add(userInfo);
                        }
                        AddPersonInfo(contectEntity);
                    } else {
                        allSenderlist.clear();
                    }
                    break;
                case 7003:
                    // The new name is only put in the title here.
                    String title = data.getStringExtra("custom_group_main");
                    mTitle.setText(title);
                    break;
            }
        }
    }

    /**
     * Posts the full chosen list with a deleteall flag of "1", the group id and the logged-in
     * user's id, which needs AppLoader's user info set; on code 0 the list is reloaded.
     */
    private void AddPersonInfo(List<CustomPersonInfoEntity.CustomInfoData> data) {
        AppLoader mApp = AppLoader.getInstance();
        UserInfo info = mApp.mUserInfo;
        String url = UrlUtils.getUrl("getaddpersoninfo");
        ParamUtils param = new ParamUtils();
        param.addBizParam("deleteall", "1");
        param.addBizParam("group_id", sonBean.getGroup_id());
        param.addBizParam("group_owner_id", info.getUser_id());
        param.addBizParam("user_list", getContactUserInfo(data));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PubEntity pub = new Gson().fromJson(responseInfo.result, PubEntity.class);
                if (pub.getCode() == 0) {
                    getPersonInfo();
                } else {
                    ToastUtils.show(CustomDetailsActivity.this, pub.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(CustomDetailsActivity.this, s);
            }
        });
    }

    /**
     * Builds one object per member with only u_id and u_name, for example two members give a
     * two-element array; an empty list gives an empty array.
     */
    private JSONArray getContactUserInfo(List<CustomPersonInfoEntity.CustomInfoData> data) {
        JSONArray array = null;
        try {
            array = new JSONArray();
            for (CustomPersonInfoEntity.CustomInfoData conInfo : data) {
                JSONObject map = new JSONObject();
                map.put("u_id", conInfo.getU_id());
                map.put("u_name", conInfo.getU_name());
                array.put(map);
            }
        } catch (JSONException e) {
            // On a JSON error null is returned and passed on as the user_list parameter.
            array = null;
        }
        return array;
    }
}
