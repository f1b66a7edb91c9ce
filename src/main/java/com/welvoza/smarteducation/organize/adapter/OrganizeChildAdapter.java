/*
 * Lists the contacts of one group in recycled rows, with checkbox behaviour set by type. In type 1
 * the checkbox or the whole row toggles a contact. In type 2 only the checkbox toggles it, and the
 * current user is refused. Any other type hides the checkbox. Each change is reported to the
 * handler as a Message whose obj is the contact, arg1 its position in this list and arg2 the group
 * position given to the constructor: 2006 for selected and 6005 for deselected in type 1, and 4005
 * in type 2. The messages go through handler.handleMessage, so they run at once on the calling
 * thread instead of through the message queue.
 */
package com.welvoza.smarteducation.organize.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean.ContactsSqlEntity;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;
import com.welvoza.smarteducation.widget.SmoothCheckBox.OnCheckedChangeListener;

import java.util.List;

public class OrganizeChildAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Held by reference; selection flags are written straight into these entities.
	 */
	private List<ContactsSqlEntity> OrgList;
	private int type;
	private Handler handler;
	private BitmapUtils mBitmapUtils;
	/**
	 * Position of the owning group, sent as arg2 of every message.
	 */
	private int oidPosition;
	/**
	 * Set by each getView to the holder of the row being bound.
	 */
	private ChildHolder childHolder;
	public OrganizeChildAdapter(Context ctx,
			List<ContactsSqlEntity> getOrg,
			int type, Handler handler,int oidPos) {
		this.ctx = ctx;
		OrgList = getOrg;
		this.type = type;
		this.handler = handler;
		mBitmapUtils=Util.getBitmapUtils(ctx, R.drawable.talk_portrait);
		oidPosition=oidPos;
	}

	
	@Override
	public int getCount() {

		return OrgList.size();
	}

	@Override
	public Object getItem(int position) {

		return OrgList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated, and its holder stored as its tag, only when no view is offered for
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.contact_child_item, null);
			childHolder = new ChildHolder(convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		if (type == 1) {
			childHolder.chk_contactSelector.setVisibility(View.VISIBLE);
			childHolder.chk_contactSelector.setChecked(OrgList
					.get(position).isSelecter());
			// The click listeners are kept with the recycled view, so they read the current
			// position from the tag at click time.
			childHolder.chk_contactSelector.setTag(position);
			childHolder.chk_contactSelector
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								SmoothCheckBox checkBox, boolean isChecked) {
						}
					});
			childHolder.img_header.setTag(position);
			childHolder.img_header.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			childHolder.chk_contactSelector
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SmoothCheckBox sb = (SmoothCheckBox) v;
							// The toggled state decides the rest: checked writes true and sends
							// 2006, unchecked writes false and sends 6005.
							sb.toggle();
							if (sb.isChecked()) {
							}
							int pos = Integer.parseInt(v.getTag().toString());
							OrgList.get(pos).setSelecter(sb.isChecked());
							if (!sb.isChecked()) {
								OrgList.get(pos).setSelecter(false);
								Message mess = new Message();
								mess.what = 6005;
								mess.obj = OrgList.get(pos);
								mess.arg1 = pos;
								mess.arg2 = oidPosition;
								handler.handleMessage(mess);
							}else{
								OrgList.get(pos).setSelecter(true);
								Message mag = new Message();
								mag.what = 2006;
								mag.obj = OrgList.get(pos);
								mag.arg1 = pos;
								mag.arg2 = oidPosition;
								handler.handleMessage(mag);
							}
							// Rebinding makes every visible row read its checkbox state from the
							// entities again.
							notifyDataSetChanged();

						}
					});
			childHolder.layout_content.setTag(position);
			childHolder.layout_content.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (type==1) {
						RelativeLayout rl=(RelativeLayout) v;
						// Index 0 of the row layout must be the SmoothCheckBox. A row click
						// toggles it and reports it like a checkbox click, but it does not call
						// notifyDataSetChanged.
						SmoothCheckBox scb=(SmoothCheckBox) rl.getChildAt(0);
						scb.toggle();
						int pos=Integer.parseInt(v.getTag().toString());
						OrgList.get(pos).setSelecter(scb.isChecked());
						if (!scb.isChecked()) {
							Message mess = new Message();
							mess.what = 6005;
							mess.obj = OrgList.get(pos);
							mess.arg1 = pos;
							mess.arg2 = oidPosition;
							handler.handleMessage(mess);
						}else{
							
							Message mag = new Message();
							mag.what = 2006;
							mag.obj = OrgList.get(pos);
							mag.arg1 = pos;
							mag.arg2 = oidPosition;
							handler.handleMessage(mag);
						}
					}
					
				}
			});
		} else if (type == 2) {
				childHolder.chk_contactSelector.setVisibility(View.VISIBLE);
				childHolder.chk_contactSelector.setChecked(OrgList
						.get(position).isSelecter());
				childHolder.chk_contactSelector.setTag(position);
				childHolder.chk_contactSelector
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									SmoothCheckBox checkBox, boolean isChecked) {
							}
						});
				childHolder.chk_contactSelector
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								SmoothCheckBox sb = (SmoothCheckBox) v;
								int pos = Integer.parseInt(v.getTag().toString());
								// The contact's id is compared with the logged-in user's id from
								// AppLoader. On a match a toast is shown, the box is forced off
								// and no message is sent. Otherwise the box toggles and 4005 is
								// sent with the contact, its position and the group position.
								if(OrgList.get(pos).getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())){
									ToastUtils.show(ctx, "不能选择自己");
									sb.setChecked(false, false);
								}else{
								sb.toggle();
								Message mess = new Message();
								mess.what = 4005;
								mess.obj = OrgList.get(pos);
								mess.arg1 = pos;
								mess.arg2=oidPosition;
								handler.handleMessage(mess);
								}
							}
						});
				childHolder.layout_content.setTag(position);
				childHolder.layout_content.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (type==1) {
							RelativeLayout rl=(RelativeLayout) v;
							SmoothCheckBox scb=(SmoothCheckBox) rl.getChildAt(0);
							int pos=Integer.parseInt(v.getTag().toString());
							if(OrgList.get(pos).getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())){
								ToastUtils.show(ctx, "不能选择自己");
								scb.setChecked(false, false);
							}else{
								scb.toggle();
							OrgList.get(pos).setSelecter(scb.isChecked());
							if (!scb.isChecked()) {
								Message mess = new Message();
								mess.what = 6005;
								mess.obj = OrgList.get(pos);
								mess.arg1 = pos;
								mess.arg2=oidPosition;
								handler.handleMessage(mess);
							}else{
								
								Message mag = new Message();
								mag.what = 2006;
								mag.obj = OrgList.get(pos);
								mag.arg1 = pos;
								mag.arg2=oidPosition;
								handler.handleMessage(mag);
							}
							}
						}
						
					}
				});
		} else {
			childHolder.chk_contactSelector.setVisibility(View.GONE);
		}
		// Content binding runs for every type. A null or blank sign text, such as " ", which trims
		// to length 0, gets a white background; any other text gets line_color2.
		ContactsSqlEntity cSqlEntity = OrgList.get(position);
		mBitmapUtils.display(childHolder.img_header, cSqlEntity.getAvatar());
		childHolder.tv_contactName.setText(cSqlEntity.getName());
		childHolder.tv_department.setText(cSqlEntity.getNick_name());
		childHolder.message.setText(cSqlEntity.getSign_text());
		if (cSqlEntity.getSign_text()==null||cSqlEntity.getSign_text().trim().length()<=0) {
			childHolder.message.setBackgroundResource(R.color.white);
		}else{
			childHolder.message.setBackgroundResource(R.color.line_color2);
		}
		      
		

		return convertView;
	}
	
	/**
	 * Its views are looked up once per inflated row and kept as the row's tag, so getView skips
	 * the lookups when the row is reused.
	 */
	class ChildHolder {

		RelativeLayout layout_content;
		SmoothCheckBox chk_contactSelector;
		ImageView img_header;
		TextView tv_contactName;
		TextView tv_department;
		TextView message;
		
		public ChildHolder(View v) {

			layout_content = (RelativeLayout) v
					.findViewById(R.id.layout_content);

			chk_contactSelector = (SmoothCheckBox) v
					.findViewById(R.id.chk_smoothSelector);

			img_header = (ImageView) v.findViewById(R.id.img_header); // 联系人头像
			tv_contactName = (TextView) v.findViewById(R.id.tv_contactName); // 联系人姓名
			tv_department = (TextView) v.findViewById(R.id.tv_department);
			message = (TextView) v.findViewById(R.id.message);// 联系人状态

		}

	}
}
