/*
 * Lets the user either create a new IM group or rename an existing one, depending on the
 * "tribe_op" intent extra ("tribe_create" or "tribe_edit"). The name field controls whether the
 * Done button is enabled, and Done sends the request to the tribe service. Creation runs in two
 * asynchronous steps: the IM SDK creates the group, then its id and name are posted to the app
 * server, and only a server code of 0 opens the group details screen. A rename that succeeds
 * returns the new name to the caller as an activity result.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.PubEntity;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe  新建群界面
 */
public class AddGroupActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mImgBack; 
	private TextView mTitle ,txtPublicView;
	private EditText editGroupName;
	private String oldTribeName;//群名称
	private String oldTribeNotice;//群公告
	private YWIMKit mIMKit;
	private IYWTribeService mTribeService;
	/**
	 * Created on the first rename attempt and reused after that, so repeated Done taps share one
	 * callback instance.
	 */
	private ModifyTribeInfoCallback callback;
	/**
	 * Read only in create mode, where it is compared against the string form of
	 * YWTribeType.CHATTING_GROUP or CHATTING_TRIBE.
	 */
	private String mTribeType ;//群类型
	/**
	 * Stays 0 in create mode, because it is assigned from the "tribe_id" extra only when editing.
	 */
	private long mTribeId;//群id
	private String mTribeOp;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(View.inflate(this, R.layout.activity_add_group, null));
		// The views must be bound before initData runs, because initData writes to the title, the
		// Done button and the name field.
		init();
	}
	
	private void init() {
		initView();
		initData();
	}
	
	private void initView() {
		mImgBack = (ImageView) findViewById(R.id.iv_public_back);
		mTitle = (TextView) findViewById(R.id.tv_public_title);
		txtPublicView = (TextView) findViewById(R.id.txt_public_view);
		txtPublicView.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		
		editGroupName = (EditText) findViewById(R.id.edit_groupName);
		editGroupName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty, so "  " keeps Done disabled while " a"
				// enables it.
				if (!s.toString().trim().equals("")) {
					txtPublicView.setEnabled(true);
					txtPublicView.setTextColor(getResources().getColor(R.color.white));
				}else {
					txtPublicView.setTextColor(getResources().getColor(R.color.light_gray_1));
					txtPublicView.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	private void initData() {
		
		// Done starts disabled and grey. In edit mode the setText below fires the text watcher,
		// which re-enables Done when the existing name is non-blank, so these lines must come
		// before the prefill.
		txtPublicView.setText("完成");
		txtPublicView.setTextColor(getResources().getColor(R.color.light_gray_1));
		txtPublicView.setEnabled(false);
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
        mTribeService = mIMKit.getTribeService();
        mTribeOp = getIntent().getStringExtra("tribe_op");
        if (mTribeOp.equals("tribe_create")) {
        	mTitle.setText("创建群");
        	mTribeType = getIntent().getStringExtra("tribe_type");
		}else if (mTribeOp.equals("tribe_edit")) {
			mTitle.setText("编辑群名称");
			mTribeId = getIntent().getLongExtra("tribe_id", 0);
		}
        
        // In create mode this looks up id 0, and the field is prefilled only when the service
        // returns a group.
        YWTribe wt = mTribeService.getTribe(mTribeId);
        
        if (wt != null) {
        	oldTribeName = wt.getTribeName(); // 先将旧的信息记录下来
        	editGroupName.setText(wt.getTribeName());
        	oldTribeNotice = " ";
		}
	}
	

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_back:
			finish();
			break;
		case R.id.txt_public_view://完成
			// Any operation other than "tribe_edit" takes the create branch, and a type string
			// that matches neither group type does nothing.
			if (mTribeOp.equals("tribe_edit")) {
				updateTribeInfo();
			}else {
				if (mTribeType.equals(YWTribeType.CHATTING_GROUP.toString())) {
					createTribe(YWTribeType.CHATTING_GROUP);
				}else if (mTribeType.equals(YWTribeType.CHATTING_TRIBE.toString())) {
					createTribe(YWTribeType.CHATTING_TRIBE);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * @describe 更新群信息（修改群名称）
	 */
	private void updateTribeInfo() {
		// The name is sent untrimmed, because the button guard only checks that the trimmed text
		// is non-empty.
		String name = editGroupName.getText().toString();
        String notice = null;

        if (callback == null) {
            callback = new ModifyTribeInfoCallback();
        }
        
        mTribeService.modifyTribeInfo(callback, mTribeId, name, notice);
	}
	
	private void createTribe(final YWTribeType type) {
		// The new group starts with a single member, the logged-in user.
		List<String> userIds = new ArrayList<String>();
        String userid = mIMKit.getIMCore().getLoginUserId();
        userIds.add(userid);
        
        YWTribeCreationParam tribeParam = new YWTribeCreationParam();
        tribeParam.setTribeType(type);
        tribeParam.setTribeName(editGroupName.getText().toString());
        tribeParam.setNotice(" ");
        tribeParam.setUsers(userIds);
        
        mTribeService.createTribe(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {

                // A success that carries no result is ignored, so neither a toast nor the server
                // registration happens.
                if (result != null && result.length > 0) {
                    YWTribe tribe = (YWTribe)result[0];
                    if (type.equals(YWTribeType.CHATTING_TRIBE)) {  
                    	IMNotificationUtils.getInstance().showToast(AddGroupActivity.this, "创建群组成功！");  
        			}else { // 讨论组    
        				IMNotificationUtils.getInstance().showToast(AddGroupActivity.this, "创建群组成功！");  
        			}                  
                    // The group now exists in the IM service; the app server record is created
                    // next, and the details screen opens only once that succeeds.
                    AddGroupInfo(tribe.getTribeId()); 
                }     
            }        
            
            @Override
            public void onError(int code, String info) {   
                IMNotificationUtils.getInstance().showToast(AddGroupActivity.this, "创建群组失败"); 
            }   

            @Override
            public void onProgress(int i) {
                // do nothing
            }
        }, tribeParam);
	}
	
	private void AddGroupInfo(final long tribeID) {
		AppLoader appLoader = AppLoader.getInstance();
		UserInfo mUserInfo = appLoader.mUserInfo;
		String url = UrlUtils.getUrl("getaddcustomgroup");
		
		ParamUtils paramUtils = new ParamUtils();
		// The name is read from the field again here, so it reflects the field's content when the
		// IM creation returns, and the group_type is always 1.
		paramUtils.addBizParam("group_name", editGroupName.getText().toString());
		paramUtils.addBizParam("group_id", tribeID);
		paramUtils.addBizParam("group_owner_id",mUserInfo.getUser_id());
		paramUtils.addBizParam("group_type",1);
		
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, paramUtils.getRequestParams(),
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PubEntity entity = new Gson().fromJson(responseInfo.result, PubEntity.class);
				// A server code of 0 counts as success. Any other code shows the server's message
				// and leaves the user on this screen, with the IM group already created.
				if (entity.getCode() == 0) {
					openGroupDetails(tribeID);
				} else {
					ToastUtils.show(AddGroupActivity.this, entity.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.show(AddGroupActivity.this, s);
			}
		});
	}
	
	private void openGroupDetails(long tribeID){
		Intent intent = new Intent(this,GroupDetailsActivity.class);
		intent.putExtra("tribe_id", tribeID);
		startActivity(intent);
		// Finishing here means Back from the details screen does not return to the creation form.
		finish();
	}
	
	/**
	 * Result callback for modifyTribeInfo. On success it returns the new name under "groupName"
	 * with RESULT_OK and closes the screen; on error it only shows a toast, so the user can tap
	 * Done again.
	 */
	class ModifyTribeInfoCallback implements IWxCallback {

        @Override
        public void onSuccess(Object... objects) {
        	IMNotificationUtils.getInstance().showToast(AddGroupActivity.this, "修改群信息成功！");
        	Intent mIntent = new Intent();
        	mIntent.putExtra("groupName", editGroupName.getText().toString());
			// 设置结果，并进行传送
        	AddGroupActivity.this.setResult(RESULT_OK, mIntent);
        	finish();
        }

        @Override
        public void onError(int i, String s) {
        	IMNotificationUtils.getInstance().showToast(AddGroupActivity.this, "修改群信息失败");
        }

        @Override
        public void onProgress(int i) {
            // 进度回调，该接口不用实现也可以
        }

    }
}
