/*
 * Shows people as rows of avatar and name; in selection modes each row's check box reports the
 * tapped entity back through a Handler supplied by the caller. The integer type picks the mode for
 * the whole adapter. Type 2 reports any tap, type 1 toggles a check box bound to the entity's
 * selection flag, and any other value hides the box. The list passed in is used directly, so the
 * caller and the deletion callback share it. Deleting a member sends a GET request and, on
 * success, removes the row from that shared list.
 */
package com.welvoza.smarteducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.CustomPersonInfoEntity;
import com.welvoza.smarteducation.bean.PubEntity;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.util.List;

public class CustomDetAdapter extends BaseAdapter{
	private Context ctx;
	private ViewHolder holder;
	public List<CustomPersonInfoEntity.CustomInfoData> CustomData;
	private boolean deleteMode;
	private BitmapUtils mBitmapUtils;
	private String groupid;
	private Dialog dialog;
	private int type;
	private Handler handler;
	private PopupWindowUtil winPopup;

	/**
	 * ctx is cast to Activity to build the progress dialog, so an application or service context
	 * fails here with a ClassCastException.
	 */
	public CustomDetAdapter(Context ctx, List<CustomPersonInfoEntity.CustomInfoData> customData,Handler handler ,String groupid , int type) {
		this.ctx = ctx;
		this.CustomData = customData;
		this.groupid = groupid;
		this.mBitmapUtils = Util.getBitmapUtils(ctx, R.drawable.talk_portrait);
		this.dialog = DialogUtil.getprocessDialog((Activity) ctx, "正在加载...");
		this.type = type;
		this.handler = handler;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public int getCount() {
		return CustomData.size();
	}

	@Override
	public Object getItem(int position) {
		return CustomData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.demo_tribe_members_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mBitmapUtils.display(holder.headView, CustomData.get(position).getU_img());
		holder.nick.setText(CustomData.get(position).getU_name());
		if(type == 2){
			holder.checkBox.setVisibility(View.VISIBLE);
			// The row index travels in the view's tag and is parsed back on click, so a recycled
			// view reports the row it was last bound to.
			holder.checkBox.setTag(position);
			holder.checkBox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag()+"");
					Message msg= new Message();
					msg.what=2;
					msg.obj=CustomData.get(pos);
					// handleMessage is called directly instead of being sent, so the caller's
					// handler runs at once inside the click and the Message never enters a queue;
					// what 2 carries only the entity, with no check state.
					handler.handleMessage(msg);
				}
			});
		}else if(type ==1){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setTag(position);
			// Restoring the tick from the entity on every bind keeps a recycled view from showing
			// the previous row's state.
			holder.checkBox.setChecked(CustomData.get(position).isSelecter());
			holder.checkBox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag()+"");
					SmoothCheckBox checkBox =  ((SmoothCheckBox) v);
					// The box is toggled before isChecked is read, so the state reported is the
					// one after this tap: an unticked box yields 6006, with arg1 holding the row
					// index.
					checkBox.toggle();
					Message msg= new Message();
					msg.obj = CustomData.get(pos);
					msg.arg1 = pos;
					if(checkBox.isChecked()){
						msg.what=6006;
					}else{
						msg.what=6007;
						// Only unticking clears the entity's flag here; a tick leaves the flag
						// unchanged in this adapter.
						CustomData.get(pos).setSelecter(false);
					}
					
					handler.handleMessage(msg);
				}
			});
			holder.rl_tribe_members.setTag(position);
			holder.rl_tribe_members.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag()+"");
					RelativeLayout rl = ((RelativeLayout) v);
					// A tap anywhere on the row drives the same check box, taken as the layout's
					// first child, so the item layout must keep the check box at index 0.
					SmoothCheckBox checkBox =  ((SmoothCheckBox) rl.getChildAt(0));
					checkBox.toggle();
					Message msg= new Message();
					msg.obj = CustomData.get(pos);
					msg.arg1 = pos;
					if(checkBox.isChecked()){
						msg.what=6006;
					}else{
						msg.what=6007;
						CustomData.get(pos).setSelecter(false);
					}
					
					handler.handleMessage(msg);
				}
			});
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shows the blocking progress dialog, then asks the server to remove the person at index i
	 * from groupid.
	 */
	private void deleteGroupPerson(final int i)  {
		dialog.show();
		// groupid and the person's id go in the query string; the shared base parameters from
		// ParamUtils travel as request params.
		String url=(UrlUtils.getUrl("delgroupperson"))+"?groupid="+ groupid +"&uid="+CustomData.get(i).getU_id();
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, ParamUtils.getBaseRequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 PubEntity puEntity=new Gson().fromJson(responseInfo.result, PubEntity.class);
					// A code of 0 counts as success: the row is dropped from the shared list,
					// delete mode is switched off and the list is redrawn. Any other code shows
					// the server's message.
					if(puEntity.getCode()==0){
						ToastUtils.show(ctx,"删除成功");
						//删除群聊联系人
						CustomData.remove(i);
						deleteMode=false;
						notifyDataSetChanged();
						winPopup.dismiss();
					
					}else{
						ToastUtils.show(ctx,puEntity.getMsg());
					}
					// The dialog is dismissed after either kind of code, and in onFailure too.
					dialog.dismiss();
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(ctx,arg1);
					
					dialog.dismiss();
				}
			});
	}

	/**
	 * Caches one row's views so getView skips repeated findViewById lookups; it lives in the row
	 * view's tag.
	 */
	class ViewHolder {
		/** 头像 */
		WXNetworkImageView headView;
		/** 昵称 */
		TextView nick;
		/** 角色 */
		TextView role;
		/**checkbox */
		SmoothCheckBox checkBox;
		/** 点击整个item */
		RelativeLayout rl_tribe_members;
		public ViewHolder(View view) {
			headView = (WXNetworkImageView) view.findViewById(R.id.head);
			nick = (TextView) view.findViewById(R.id.nick);
			role = (TextView) view.findViewById(R.id.role);
			checkBox = (SmoothCheckBox) view.findViewById(R.id.chk_groupSelector);
			rl_tribe_members = (RelativeLayout) view.findViewById(R.id.rl_tribe_members);
		}
	}
}
