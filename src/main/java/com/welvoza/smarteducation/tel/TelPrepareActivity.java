/*
 * Runs the screen where a phone conference is prepared, started, managed and hung up. It builds a
 * participant grid from contacts passed in the starting intent, puts the signed-in user first, and
 * keeps everything in mChoose. Starting or hanging up first sends a record request over HTTP, and
 * only when that succeeds does it call the conference API to dial or clear. Conference listeners
 * and API callbacks do not touch views directly: they post Messages to myHandler, which updates
 * mChoose and refreshes the adapter. While the list has fewer than 16 entries, a blank
 * ContactUserInfo with no phone sits last and acts as the add cell.
 */
package com.welvoza.smarteducation.tel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lianyou.tcsdk.voc.openapi.Action;
import com.lianyou.tcsdk.voc.openapi.ConfDescription;
import com.lianyou.tcsdk.voc.openapi.ConfMemberStateNtyListener;
import com.lianyou.tcsdk.voc.openapi.ConfMembersRefreshListener;
import com.lianyou.tcsdk.voc.openapi.ConfStateNtyListener;
import com.lianyou.tcsdk.voc.openapi.ErrorResult;
import com.lianyou.tcsdk.voc.openapi.MemberState;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.activity.MailListActivity;
import com.welvoza.smarteducation.base.PublicEntity;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.tel.adapter.PrepareAdapter;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.PopupWindowUtils;
import com.welvoza.smarteducation.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电话会议前界面
 */
public class TelPrepareActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    private ImageView imgBack;
    private ImageView imgCall;
    /**
     * Participants shown in the grid. After initData, index 0 is the signed-in user, and a
     * trailing entry with a null phone, when present, is the add cell.
     */
    private List<ContactUserInfo> mChoose;
    /**
     * Copy of mChoose without the user and the add cell, passed to the contact picker as the
     * already-chosen list.
     */
    private List<ContactUserInfo> mContactList;
    private PrepareAdapter cEAdapter;
    private UserInfo user;
    /**
     * Rebuilt each time the member popup or the dialing hint opens; handlers dismiss its
     * shared_popupWindow, so it is null until one of those has been shown.
     */
    private PopupWindowUtils popupUtils;
    private RelativeLayout rlPopup;
    /**
     * Member last tapped in the grid; the mute toggle, delete confirmation and removeMembers
     * callback all act on it.
     */
    private ContactUserInfo currentUser;
    /**
     * Mode sent to setMemberMode: 3 when muting a member, 2 when lifting the mute, matching the
     * stateID values the popup reads.
     */
    private int mode = 0;
    private boolean isMode;
    private TelClass telClass;
    /**
     * One timer per activity, created in initData and cancelled in onDestroy.
     */
    private Timer timer1;
    private ImageView imgGuaDuan;
    private RelativeLayout rlHangup;
    private TextView txtTelDate;
    private PopupWindowUtil winPopup;
    private LinearLayout llTelButtom;
    /**
     * Stays null until the first conference state change, which makes startCallTimer schedule only
     * once.
     */
    private TimerTask timerTask;
    /**
     * 0 for starting a call, 1 for hanging up; sent in the record URL and read by getPhoneRecord's
     * success path to choose between call and clear.
     */
    private int rtype;
    /**
     * Set once the conference call succeeds; gates the mute row in initPopup and whether picked
     * contacts are added to the live call.
     */
    private boolean isCall;
    /**
     * 下面4个监听事件
     */
    private ConfStateNtyListener confStateNtyListener=new ConfStateNtyListener() {
        @Override
        public void onChange(int onlineMembers, int lastSpeakTime, int state, ConfDescription[] confs) {
            // Forwarded as message 95, with online member count in arg1 and conference state in
            // arg2; the handler only uses it to start the elapsed-time display.
            Message msg = new Message();
            msg.what = 95;
            msg.obj = confs;
            msg.arg1 = onlineMembers;
            msg.arg2 = state;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onClear(String reason) {
            // Conference cleared: message 99 makes the handler finish the activity.
            Message msg = new Message();
            msg.what = 99;
            msg.obj = reason;
            myHandler.sendMessage(msg);
        }
    };
    private ConfMembersRefreshListener confMembersRefreshListener=new ConfMembersRefreshListener() {
        @Override
        public void onRefresh(MemberState[] list) {
            // Full member list forwarded as message 97.
            Message msg = new Message();
            msg.what = 97;
            msg.obj = list;
            myHandler.sendMessage(msg);
        }
    };
    private ConfMemberStateNtyListener confMemberStateNtyListener = new ConfMemberStateNtyListener() {
        @Override
        public void onSpeak(String tel) {
            // Both speak and remove events post message 98.
            Message msg = new Message();
            msg.what = 98;
            msg.obj = tel;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onChange(MemberState member) {
            // A single member's new state goes out as message 96, which copies its conference
            // state onto the matching grid entry by phone.
            Message msg = new Message();
            msg.what = 96;
            msg.obj = member;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onRemove(String tel) {
            Message msg = new Message();
            msg.what = 98;
            msg.obj = tel;
            myHandler.sendMessage(msg);
        }
    };
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives the actions registered in initData; each branch only breaks.
            String action = intent.getAction();
            switch (action) {
                case "action.tc.session.expired":
                    break;
                case "action.tc.voc.disconnected":
                    break;
                case "action.tc.conf.idle":
                    break;
                case "action.tc.login.err":
                    break;
            }
        }
    };

    /**
     * Receives the answers from the hang-up confirmation opened by the hang-up button.
     */
    private Handler myClearHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6002: //确定挂断
                    // Hang-up is logged first with rtype 1; clear() runs only from
                    // getPhoneRecord's success path.
                    rtype = 1;
                    getPhoneRecord();
                    break;
                case 6004: //取消挂断
                    winPopup.dismiss();
                    break;
            }

        };
    };
    /**
     * Central dispatcher for SDK events, popup answers and API results, so every change to mChoose
     * and the adapter goes through this handler.
     */
    private Handler myHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://成功拨打
                    // Listeners are registered only after the dial succeeds. Every entry,
                    // including the user and the add cell, gets stateID 2, which initPopup treats
                    // as not muted.
                    isCall = true;
                    telClass.getApi().register(confStateNtyListener);
                    telClass.getApi().register(confMembersRefreshListener);
                    telClass.getApi().register(confMemberStateNtyListener);
                    for(int i=0;i<mChoose.size();i++){
                        mChoose.get(i).setStateID(2);
                    }

                    cEAdapter.notifyDataSetChanged();
                    break;
                case 1://失败
                    // Closes the dialing hint from callLoading, then shows the error. The
                    // connection-failure description is replaced by an account message, while
                    // other descriptions are shown unchanged.
                    popupUtils.shared_popupWindow.dismiss();
                    if(msg.obj.equals("连接服务器失败")){
                        ToastUtils.show(TelPrepareActivity.this, "此账户未开通");
                    }else{
                        ToastUtils.show(TelPrepareActivity.this, msg.obj+"");
                    }
                    telClass.getApi().unregister(confStateNtyListener);
                    telClass.getApi().unregister(confMembersRefreshListener);
                    telClass.getApi().unregister(confMemberStateNtyListener);
                    finish();
                    break;
                case 92: //删除
                    // Opens the delete confirmation with myHandler as its target; the answers come
                    // back here as 6002 and 6007.
                    winPopup.show(TelPrepareActivity.this, R.id.rl_center_popup, myHandler, "是否确定删除?", -1);
                    break;
                case 93://删除与会人员

                    // Sent after removeMembers succeeds. 6002 already took the entry out locally,
                    // and removing an object that is no longer in the list leaves it unchanged.
                    mChoose.remove(currentUser);
                    cEAdapter.notifyDataSetChanged();
                    break;
                case 94://禁言
                    //通知适配器更新ui
                    if(winPopup.popupWindow != null){
                        winPopup.popupWindow.dismiss();
                    }
                    for(int j = 0;j<mChoose.size();j++){
                        // Entries without a phone, such as the add cell, are skipped. The matching
                        // member's stateID becomes 2 or 3, and mode 4 leaves it as it is.
                        if(mChoose.get(j).getMobile_phone() != null) {
                            if (mChoose.get(j).getMobile_phone().equals(msg.obj.toString())) {
                                switch (msg.arg1) {
                                    case 2:
                                        mChoose.get(j).setStateID(2);
                                        break;
                                    case 3:
                                        mChoose.get(j).setStateID(3);
                                        break;
                                    case 4:
                                        break;
                                }
                            }
                        }
                    }
                    cEAdapter.notifyDataSetChanged();
                    break;
                case 95:
                    ConfDescription[] obj= (ConfDescription[]) msg.obj;
                    // Conference state changes arrive repeatedly. startCallTimer starts the timer only
                    // once, so repeated changes do not stack up timers.
                    startCallTimer();
                    break;
                case 96://状态改变
                    MemberState member= (MemberState) msg.obj;
                    try {
                        // popupUtils is null until some popup has opened, so dismiss can throw
                        // here; the exception is logged and the member update still runs.
                        popupUtils.shared_popupWindow.dismiss();
                    }catch (Exception e){
                        Log.e("96",e.getMessage());
                    }
                    for(int i=0;i<mChoose.size();i++){
                        if(mChoose.get(i).getMobile_phone()!=null){
                            if (mChoose.get(i).getMobile_phone().equals(member.getTel())) {
                                // Only the first entry with the same phone is updated before the
                                // loop breaks.
                                mChoose.get(i).setStateCommunication(member.getConfmbstate());
                                cEAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }
                    break;
                case 97://成员刷新
                    MemberState[] members= (MemberState[]) msg.obj;
                    String states = "";
                    for(int i=0;i<members.length;i++){
                        states += members[i].getConfmbstate() + " ,  ";
                    }
                    break;
                case 98:
                    break;
                case 99://结束回掉
                    // Reached from onClear and from clear's success.
                    finish();
                    break;
                case 6002://确定删除
                    // Captured before the entry is removed, for the API call below.
                    String [] strs = new String[]{currentUser.getMobile_phone()};
                    // A full list of 16 real members has no add cell. One is appended before the
                    // removal so the add cell returns: 16 members, plus a blank, makes 17, and
                    // removing one leaves 16 ending in the blank.
                    if(mChoose.size()>=16){
                        if(mChoose.get(mChoose.size()-1).getMobile_phone()!=null){
                            mChoose.add(new ContactUserInfo());
                        }
                    }
                    // The entry leaves the grid right away, whatever the API result.
                    mChoose.remove(currentUser);
                    cEAdapter.notifyDataSetChanged();
                    removeMembers(strs);
                    break;
                case 6007: //取消删除
                    winPopup.dismiss();
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already has the
        // content view.
        setContentView(View.inflate(this, R.layout.activity_tel_prepare, null));
        super.onCreate(savedInstanceState);
        init();
    }
    private void init(){
        // Views come first because initData sets the adapter and listener on gridView.
        initView();
        initData();
    }
    private void initView(){
        gridView=(GridView)findViewById(R.id.gv_tel_prepare);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgCall=(ImageView)findViewById(R.id.img_call);
        imgBack.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        rlPopup=(RelativeLayout)findViewById(R.id.rl_center_popup);
        llTelButtom = (LinearLayout)findViewById(R.id.ll_tel_prepare_Buttom);
        rlHangup = (RelativeLayout)findViewById(R.id.rl_tel_guaduan);
        txtTelDate = (TextView)findViewById(R.id.txt_tel_pre_date);
        imgGuaDuan = (ImageView)findViewById(R.id.img_call_guaduan);
        imgGuaDuan.setOnClickListener(this);
    }
    private void initData(){
        telClass =new TelClass(TelPrepareActivity.this);
        // The intent must carry a modifiable list, because the user is inserted at index 0 next.
        mChoose = (List<ContactUserInfo>) getIntent().getSerializableExtra("choose");
        AppLoader.getInstance();
        user= AppLoader.mUserInfo;
        winPopup = new PopupWindowUtil(TelPrepareActivity.this);
        isCall=false;
        // The user's own entry starts with stateID and communication state 0.
        ContactUserInfo conUser = new ContactUserInfo();
        conUser.setId(user.getUser_id());
        conUser.setName(user.getTrue_name());
        conUser.setAvatar(user.getHead_img());
        conUser.setMobile_phone(user.getMobile_phone());
        conUser.setStateID(0);
        conUser.setStateCommunication(0);
        mChoose.add(0, conUser);
        timer1 = new Timer();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.tc.session.expired");
        filter.addAction("action.tc.voc.disconnected");
        filter.addAction("action.tc.conf.idle");
        // Only broadcasters holding app.permission.tc.voc can reach this receiver; it is
        // unregistered in onDestroy.
        registerReceiver(mReceiver, filter, "app.permission.tc.voc", null);
        List<ContactUserInfo> contactUserInfos = new ArrayList<>();
            // Removes entries with the same phone and keeps the first one, so the user at index 0
            // survives. For example [user, A(111), B(111)] becomes [user, A]. Each kept entry
            // needs a non-null phone because equals is called on it.
            for (int i = 0; i < mChoose.size(); i++) {
                boolean isbo = true;
                for (int j = 0; j < contactUserInfos.size(); j++) {
                    if (contactUserInfos.get(j).getMobile_phone().equals(mChoose.get(i).getMobile_phone())) {
                        isbo = false;
                    }
                }
                if (isbo) {
                    contactUserInfos.add(mChoose.get(i));
                }
            }
            mChoose = contactUserInfos;
        // At most 16 entries including the user, so 15 contacts, the same limit sent to the
        // picker; the add cell is added only below that.
        if(mChoose.size()< 16) {
            mChoose.add(new ContactUserInfo());
        }
        cEAdapter=new PrepareAdapter(mChoose,this);
        gridView.setAdapter(cEAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell has a null phone. The last entry is removed before index 0 so
                // the first removal does not shift the index of the second.
                if (mChoose.get(position).getMobile_phone() == null) {
                    mContactList = new ArrayList<ContactUserInfo>();
                    mContactList.addAll(mChoose);
                    mContactList.remove(mContactList.size() - 1);
                    mContactList.remove(0);
                    Intent intent = new Intent();
                    intent.setClass(TelPrepareActivity.this, MailListActivity.class);
                    intent.putExtra("executer_type", 1);
                    intent.putExtra("tel_limit",15);
                    intent.putExtra("choose_list", (Serializable) mContactList);
                    // Request code 10 is matched in onActivityResult.
                    startActivityForResult(intent, 10);
                } else {
                    AppLoader.getInstance();
                    // Tapping the user's own entry does nothing; anyone else opens the member
                    // popup.
                    if(!AppLoader.mUserInfo.getUser_id().equals(mChoose.get(position).getId())){
                        initPopup(mChoose.get(position));
                    }

                }
            }
        });
    }
    private void initPopup(ContactUserInfo contInfo){
        currentUser = contInfo;
        final View view=View.inflate(this, R.layout.tel_details_popup, null);
        popupUtils = new PopupWindowUtils(this, view, rlPopup);
        popupUtils.sharedWindowCenter();
        TextView tvSelectName=(TextView)view.findViewById(R.id.tv_selected_name);
        TextView tvGag=(TextView)view.findViewById(R.id.tv_tel_gag);
        TextView tvDelete=(TextView)view.findViewById(R.id.tv_tel_delete);
        RelativeLayout rlSelectedName=(RelativeLayout)view.findViewById(R.id.rl_selected_name);
        RelativeLayout rlGag=(RelativeLayout)view.findViewById(R.id.rl_tel_gag);
        RelativeLayout rlDelete=(RelativeLayout)view.findViewById(R.id.rl_tel_delete);
        tvSelectName.setText("已选中: " + contInfo.getName());
        // The mute row appears only for communication states above 2, and only during an active
        // call.
        switch (contInfo.getStateCommunication()){
            case 0:
            case 1:
            case 2:
                rlGag.setVisibility(View.GONE);
                break;
            default:
                rlGag.setVisibility(View.VISIBLE);
        }
        if(!isCall){
            rlGag.setVisibility(View.GONE);
        }
        // stateID 3 means muted, so the row offers to lift the mute instead.
        if(contInfo.getStateID() == 3){
            tvGag.setText("取消禁言");
        }else{
            tvGag.setText("禁言");
        }
        rlGag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUtils.shared_popupWindow.dismiss();
                // The grid is not changed here; the new stateID is applied in message 94 once the
                // API confirms.
                if(currentUser.getStateID()==3){
                    mode = 2;
                    isMode = false;
                }else{
                    mode = 3;
                    isMode = true;
                }
                setMemberMode(currentUser.getMobile_phone(),mode);
            }

        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through message 92 so the confirmation is opened by myHandler after this
                // popup closes.
                popupUtils.shared_popupWindow.dismiss();
                Message msg = new Message();
                msg.what = 92;
                myHandler.sendMessage(msg);
            }
        });
    }
    /**
     * 设置成员模式
     * @param tel
     * @param memberMode
     */
    public void setMemberMode(final String tel,final int memberMode) {
        // Failure is only logged, so the member's stateID stays as it was.
        telClass.getApi().setMemberMode(tel, memberMode, new Action<Boolean>() {

            @Override
            public void accept(Boolean arg0) {
                Message msg = new Message();
                msg.what = 94;
                msg.obj = tel;
                msg.arg1 = memberMode;
                myHandler.sendMessage(msg);
            }

            @Override
            public void fail(ErrorResult errorResult) {
                Log.e("==", "失败："+errorResult.getErrDesc());

            }
        });
    }
    /**
     *  移除会议成员
     * @param strs
     */
    public void removeMembers(String[] strs) {

        // The success message carries currentUser as it is when the callback runs, not the numbers
        // in strs.
        telClass.getApi().removeMembers(strs, new Action<Boolean>() {

            @Override
            public void accept(Boolean arg0) {
                Message msg = new Message();
                msg.what = 93;
                msg.obj = currentUser;
                myHandler.sendMessage(msg);
            }

            @Override
            public void fail(ErrorResult errorResult) {
                Log.e("==", "失败："+errorResult.getErrDesc());
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Back leaves without clearing or unregistering the conference listeners.
                finish();
                break;
            case R.id.img_call:
               //调取消息接口
                rtype = 0;
                getPhoneRecord();

                break;
            case R.id.img_call_guaduan:
                // Uses myClearHandler, so this confirmation's answers are kept apart from the
                // delete answers in myHandler.
                winPopup.show(TelPrepareActivity.this, R.id.rl_center_popup, myClearHandler, "是否确定挂断?", "");
                break;
        }
    }
    public void clear() {
        // Success posts 99, which finishes the activity; on failure the screen stays open and only
        // a log line is written.
        telClass.getApi().clear("挂断", new Action<Boolean>() {

            @Override
            public void accept(Boolean arg0) {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = "会议结束";

                myHandler.sendMessage(msg);
            }

            @Override
            public void fail(ErrorResult arg0) {
                Log.e("==", "失败"+arg0.getErrDesc());
            }
        });
    }

    private void call(String [] strs) {
        // The hang-up bar and dialing hint show before dialing, so the call can be hung up while
        // it connects.
        callLoading();
        try{
            // Success posts 0 and failure posts 1 with the error description. An exception thrown
            // synchronously by call is only logged, and the hint stays up.
            telClass.getApi().call(strs, new Action<Boolean>() {

            @Override
            public void accept(Boolean arg0) {
                Log.e("==", "成功");
                Message msg = new Message();
                msg.what = 0;
                myHandler.sendMessage(msg);
            }

            @Override
            public void fail(ErrorResult arg0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = arg0.getErrDesc();
                    myHandler.sendMessage(msg);
                }
            });
        }catch (Exception e1){
            Log.e("ss",e1.getMessage());
        }


    }
    //拨打提示对话框
    private void callLoading() {

        // Swaps the bottom call bar for the hang-up bar with the elapsed-time text.
        llTelButtom.setVisibility(View.GONE);
        rlHangup.setVisibility(View.VISIBLE);
        final View view = View.inflate(this,R.layout.tel_popup_dialing_hint,null);
        popupUtils = new PopupWindowUtils(this,view,rlPopup);
        popupUtils.sharedWindowAll();
        ImageView imgBack = (ImageView)view.findViewById(R.id.img_call_popup_guaduan);
        // The hang-up icon on the hint clears directly, with no confirmation and no record
        // request.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
    }
    //电话会议记录接口
    private void getPhoneRecord(){
        HttpUtils httpUtils =new HttpUtils();

        AppLoader.getInstance();
        UserInfo info = AppLoader.getmUserInfo();
        // The URL carries the user id, rtype and the user's phone; the request sends ParamUtils'
        // common parameters.
        String url = UrlUtils.getUrl("phone_meeting",info.getUser_id(),rtype,info.getMobile_phone());
        httpUtils.send(HttpRequest.HttpMethod.GET,url,new ParamUtils().getRequestParams(),new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson =new Gson();
                // A response code of 0 lets the call or hang-up go ahead; any other code only
                // shows the server message.
                PublicEntity<String> pubStr = gson.fromJson(responseInfo.result,PublicEntity.class);
                if (pubStr.getCode()==0){
                    //挂断
                    if (rtype == 1){
                        clear();
                    }else if(rtype==0){
                        String[] phones =null;
                        // The array holds every number except the current user's. A list whose
                        // last entry has a number has no blank cell, so it has size-1 numbers.
                        // Otherwise both the current user and the blank cell are left out. For
                        // example, the current user, 3 contacts and a blank cell make 5 entries,
                        // so the array has 3 slots.
                        if(mChoose.get(mChoose.size()-1).getMobile_phone()!=null){
                            phones = new String[mChoose.size() - 1];
                        }else{
                            phones = new String[mChoose.size() - 2];
                        }

                        // The user at index 0 is skipped by the phone comparison, so the entry at
                        // index i fills slot i-1. For [user, A, B, blank], A goes to phones[0] and
                        // B to phones[1]. The user's phone must be non-null because equals is
                        // called on it.
                        for(int i=0;i<mChoose.size();i++){
                            if(mChoose.get(i).getMobile_phone() != null) {
                                AppLoader.getInstance();
                                if (!AppLoader.mUserInfo.getMobile_phone().equals(mChoose.get(i).getMobile_phone())) {
                                    phones[i-1] = mChoose.get(i).getMobile_phone();
                                }
                            }
                        }
                       call(phones);
                    }

                }else{
                    ToastUtils.show(TelPrepareActivity.this,pubStr.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the failure text passed with the HTTP error.
                ToastUtils.show(TelPrepareActivity.this,s);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the contact picker opened by the add cell.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            List<ContactUserInfo> conList= (List<ContactUserInfo>) data.getSerializableExtra("select_contact");
            if(conList != null){
                List<ContactUserInfo> cons = new ArrayList<ContactUserInfo>();
                for(int i=0;i<conList.size();i++){
                    // Contacts already in mChoose, matched by id, are dropped. New ones start with
                    // stateID 2 and communication state 3.
                    boolean bo = false;
                    for(int j=0;j<mChoose.size();j++){
                        if(conList.get(i).getId().equals(mChoose.get(j).getId())){
                            bo = true;
                        }
                    }
                    if(!bo){
                        conList.get(i).setStateID(2);
                        conList.get(i).setStateCommunication(3);
                        cons.add(conList.get(i));
                    }
                }
                // The picker opens only from the add cell, so the last entry here is that blank
                // cell. It is removed and re-added after the new contacts if the list stays under
                // 16. For example, user, 3 contacts and the blank make 5 entries; with 2 new
                // contacts that becomes 4, then 6, then 7.
                mChoose.remove(mChoose.size()-1);
                mChoose.addAll(cons);
                if(mChoose.size()<16){
                    mChoose.add(new ContactUserInfo());
                }
                String[] strs = new String[cons.size()];
                for(int z=0;z<cons.size();z++){
                    strs[z] = cons.get(z).getMobile_phone();
                }
                // Before a call, new contacts only join mChoose and are dialed with everyone else
                // by getPhoneRecord.
                if(isCall){
                    addMembers(strs);
                }

                cEAdapter.notifyDataSetChanged();

            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Cancelling the timer stops the elapsed-time task as well.
        timer1.cancel();
    }
    public void startCallTimer() {
        // Schedules at most once per activity; a later call finds timerTask set and does nothing.
        if (timerTask == null) {
        timerTask = new TimerTask() {
            // The seconds counter lives in the task and starts at 0, so the first tick shows
            // 00:00:00.
            int cnt = 0;

            public void run() {
                // The timer thread only posts the text change; cnt is read and incremented on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtTelDate.setText(getStringTime(cnt++));
                    }
                });
            }
        };
            timer1.schedule(timerTask, 0, 1000);
        }
    }
    private String getStringTime(int cnt) {
        // Splits seconds into hours, minutes and seconds: 3725 gives 1 hour, 2 minutes, 5 seconds,
        // or 01:02:05. Hours are not capped at 24.
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }
    /*
    * 添加与会人员
    * */
    public void addMembers(final String[] tels) {

        // The result is only logged; onActivityResult has already added the contacts to the grid.
        telClass.getApi().addMembers(tels, new Action<Boolean>() {

            @Override
            public void accept(Boolean arg0) {
                Log.e("==", "成功");
            }

            @Override
            public void fail(ErrorResult errorResult) {
                Log.e("==", "失败："+errorResult.getErrDesc());

            }
        });
    }
}
