/*
 * Shows the people on a task, one row each, with avatar, name and a read badge. Ordinary tasks
 * also get a report badge, a leader marker and a remind button. The task id "99" switches every
 * row to a simpler receiver layout; the id is set once per adapter, so all views this adapter
 * inflates share one layout. Status codes fall into the bands 0–10, 11–20 and 21–30, which set the
 * report badge and decide whether remind can be tapped. Tapping remind sends one POST naming that
 * person and toasts the outcome.
 */
package com.welvoza.smarteducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.TaskExecuter;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.Parser;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircularImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuterAdapter extends BaseAdapter{
	List<TaskExecuter> list;
	Context context;
	String task_id;
	String charge_id;
	boolean is_sender;
	BitmapUtils bitmapUtils;
	Dialog dialog;
	UserInfo info;
	/**
	 * The current user is read once from the app-wide singleton; it later decides who may be
	 * reminded and is sent as the reminder's sender. The context must be an Activity for the
	 * dialog cast.
	 */
	public ExecuterAdapter(List<TaskExecuter> list, Context context,String task_id,boolean is_sender,String charge_id) {
		super();
		this.list = list;
		this.context = context;
		this.task_id = task_id;
		this.charge_id = charge_id;
		this.is_sender = is_sender;
		bitmapUtils = Util.getBitmapUtils(context, R.drawable.talk_portrait);
		dialog = DialogUtil.getprocessDialog((Activity) this.context, "正在催办...");
		info = AppLoader.getInstance().mUserInfo;
	}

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// The layout is chosen only at inflation, by the same test the binding below uses. The
			// receiver layout has no report, remind or leader views, so those holder fields stay
			// null for it.
			if(task_id.equals("99")){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_task_receiver, null);
				viewHolder.image =(CircularImage)convertView.findViewById(R.id.head_img);
				viewHolder.name =(TextView)convertView.findViewById(R.id.name);
				viewHolder.read = (TextView)convertView.findViewById(R.id.read);
				convertView.setTag(viewHolder);
			}else{//执行人
				convertView = LayoutInflater.from(context).inflate(R.layout.item_task_executer, null);
				viewHolder.image =(CircularImage)convertView.findViewById(R.id.head_img);
				viewHolder.name =(TextView)convertView.findViewById(R.id.name);
				viewHolder.charge_person = (TextView)convertView.findViewById(R.id.charge_person);
				viewHolder.read = (TextView)convertView.findViewById(R.id.read);
				viewHolder.report = (TextView)convertView.findViewById(R.id.report);
				viewHolder.remind = (TextView)convertView.findViewById(R.id.remind);
				convertView.setTag(viewHolder);
			}
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(task_id.equals("99")){
			viewHolder.name.setText(list.get(position).getExecuter_name());
			bitmapUtils.display(viewHolder.image, list.get(position).getHead_img());
			// An is_read of 0 gets the grey badge; any other value, not only 1, gets the
			// title-colored badge.
			if(list.get(position).getIs_read()==0){
				viewHolder.read.setText("未查阅");
				viewHolder.read.setTextColor(Color.parseColor("#999999"));
				viewHolder.read.setBackgroundResource(R.drawable.textview_read_nomal);
			}else{
				viewHolder.read.setText("已查阅");
				// The color resource is fetched in its string form and parsed back into a color
				// int.
				viewHolder.read.setTextColor(Color.parseColor(context.getResources().getString(R.color.title_bg)));
				viewHolder.read.setBackgroundResource(R.drawable.textview_read_yet);
			}
		}else{
			viewHolder.name.setText(list.get(position).getExecuter_name());
			bitmapUtils.display(viewHolder.image, list.get(position).getHead_img());
			int status = list.get(position).getStatus();
			if(list.get(position).getIs_read()==0){
				viewHolder.read.setText("未查阅");
				viewHolder.read.setTextColor(Color.parseColor("#999999"));
				viewHolder.read.setBackgroundResource(R.drawable.textview_read_nomal);
			}else{
				viewHolder.read.setText("已查阅");
				viewHolder.read.setTextColor(Color.parseColor(context.getResources().getString(R.color.title_bg)));
				viewHolder.read.setBackgroundResource(R.drawable.textview_read_yet);
			}
			// The bands are separate if statements, not else-if, but they do not overlap, so at
			// most one applies. A status below 0 or above 30 changes neither the report badge nor
			// remind.
			if(status>=0&&status<=10){//未完成
				viewHolder.report.setText("未汇报");
				viewHolder.report.setTextColor(Color.parseColor("#999999"));
				viewHolder.report.setBackgroundResource(R.drawable.textview_read_nomal);
				// Remind is offered only when the current user sent the task and this row is
				// someone else. For example, a sender viewing another executer with status 5 sees
				// remind, but not on their own row.
				if(is_sender&&!info.getUser_id().equals(list.get(position).getExecuter_id())){//是发任务的人,并且任务执行人不是自己
					viewHolder.remind.setEnabled(true);
					viewHolder.remind.setVisibility(View.VISIBLE);
					viewHolder.remind.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener captures the final position of this bind and reminds
							// only that row's executer.
							RemindExecuter(position);
						}
					});
				}else{
					// Remind is disabled and hidden for rows that do not qualify; qualifying rows
					// re-enable it above.
					viewHolder.remind.setEnabled(false);
					viewHolder.remind.setVisibility(View.INVISIBLE);
				}
			}if(status>=11&&status<=20){//已完成
				// Bands 11–20 and 21–30 both use the title-colored badge and hide remind; they
				// differ only in the text.
				viewHolder.report.setText("已完成");
				viewHolder.report.setTextColor(Color.parseColor(context.getResources().getString(R.color.title_bg)));
				viewHolder.report.setBackgroundResource(R.drawable.textview_read_yet);
				viewHolder.remind.setEnabled(false);
				viewHolder.remind.setVisibility(View.INVISIBLE);
			}if(status>=21&&status<=30){//已汇报
				viewHolder.report.setText("已汇报");
				viewHolder.report.setTextColor(Color.parseColor(context.getResources().getString(R.color.title_bg)));
				viewHolder.report.setBackgroundResource(R.drawable.textview_read_yet);
				viewHolder.remind.setEnabled(false);
				viewHolder.remind.setVisibility(View.INVISIBLE);
			}
			// The leader marker shows only on the row whose executer id equals charge_id; other
			// rows use GONE so the marker takes no space.
			if(charge_id.equals(list.get(position).getExecuter_id())){//是负责人
				viewHolder.charge_person.setVisibility(View.VISIBLE);
			}else{
				viewHolder.charge_person.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder{
		CircularImage image;
		TextView name;
		TextView charge_person;
		TextView read;
		TextView report;
		TextView remind;
	}
	
	/**
	 * Shows the progress dialog, then posts the task id, the current user's id and name, and the
	 * one-person list to the reminder URL. Both callbacks dismiss the dialog before their toast.
	 */
	private void RemindExecuter(final int position){
		dialog.show();
		ParamUtils paramUtils = new ParamUtils();
		paramUtils.addBizParam("task_id", task_id);
		paramUtils.addBizParam("u_id", info.getUser_id());
		paramUtils.addBizParam("u_name",info.getTrue_name());
		paramUtils.addBizParam("task_executer_list", getExecuterList(position));
		String url = UrlUtils.getUrl("reminderurl");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, paramUtils.getRequestParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// Parser.isSuccess judges the response; a completed request it rejects shows the
				// same failure toast as a transport error.
				if (Parser.isSuccess(responseInfo)) {
					ToastUtils.show(context, "催办成功");
				} else {
					ToastUtils.show(context, "催办失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.show(context, "催办失败");
			}
		});
	}
	/**
	 * Builds a one-element array for the single executer being reminded; on a JSON error it
	 * returns null, and the parameter is then sent empty.
	 */
	private JSONArray getExecuterList(int position) {
		JSONArray array = null;
		try {
			array = new JSONArray();
			JSONObject object = new JSONObject();
			// Each entry carries the executer's id and name, giving a body like
			// [{"executer_id":…,"executer_name":…}].
			object.put("executer_id", list.get(position).getExecuter_id());
			object.put("executer_name", list.get(position).getExecuter_name());
			array.put(object);

		} catch (JSONException e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}
}
