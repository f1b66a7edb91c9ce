/*
 * Lists the contacts under one organisation group, and each row's mode comes from `type`. With
 * type 1 the row checkbox tracks the entity's selecter flag and reports each change through
 * OrgChildSelect or OrgChildDel. With type 2 a tap on the checkbox toggles it and calls
 * OrgChildCheck, but the signed-in user's own contact is refused. With any other type the checkbox
 * is hidden. Every row shows the avatar, name, nick name and signature, and each callback also
 * receives the group index `oidPosition`.
 */
package com.welvoza.smarteducation.organize.adapter;

import android.content.Context;
import android.os.Handler;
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

import java.util.List;

public class OrganizeChildAdapter2 extends BaseAdapter {
	private Context ctx;
	private List<ContactsSqlEntity> OrgList;
	private BitmapUtils mBitmapUtils;
	/**
	 * Holds the views of the row bound most recently, and each getView call reassigns it.
	 */
	private ChildHolder childHolder;
	/**
	 * `type` picks the row mode (1, 2, or any other value for display only), and `oidPosition` is
	 * passed back unchanged with every callback.
	 */
	private int type, oidPosition;
	/**
	 * setOrgInterface must set this before a row in mode 1 or 2 is tapped, because the click
	 * handlers call it without a null check.
	 */
	private OrgChildInterface orgChild;

	public OrganizeChildAdapter2(Context ctx,
			List<ContactsSqlEntity> contactsData, int type, int position,
			Handler orgHandler) {
		this.ctx = ctx;
		OrgList = contactsData;
		this.type = type;
		mBitmapUtils = Util.getBitmapUtils(ctx, R.drawable.talk_portrait);
		this.oidPosition = position;

	}

	public void setOrgInterface(OrgChildInterface orgChild) {
		this.orgChild = orgChild;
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
		// Ids are plain positions, so an id follows the slot and not the contact when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows keep their ChildHolder in the view tag, so findViewById runs only once for
		// each inflated row.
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
			// The checkbox state is restored from the entity on every bind, because a recycled row
			// still shows the previous row's state.
			childHolder.chk_contactSelector.setChecked(OrgList.get(position)
					.isSelecter());
			// The row index is stored in the tag, and the click handlers read it back to find
			// their entity.
			childHolder.chk_contactSelector.setTag(position);
			childHolder.chk_contactSelector
					.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {}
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
							// The handler flips the box itself and then reads the new state to
							// choose between select and delete.
							sb.toggle();
							boolean isChecked = sb.isChecked();
							if(isChecked){
								
							}
							int pos = Integer.parseInt(v.getTag().toString());
							// The entity's flag follows the box, then the matching callback runs:
							// a box just unchecked calls OrgChildDel(entity, oidPosition), and a
							// box just checked calls OrgChildSelect.
							OrgList.get(pos).setSelecter(sb.isChecked());
							if (!sb.isChecked()) {
								OrgList.get(pos).setSelecter(false);
								orgChild.OrgChildDel(OrgList.get(pos), oidPosition);
							} else {
								OrgList.get(pos).setSelecter(true);
								orgChild.OrgChildSelect(OrgList.get(pos), oidPosition);
							}
							// Rebinding every row makes the visible checkboxes match the updated
							// flags.
							notifyDataSetChanged();
						}
					});
			childHolder.layout_content.setTag(position);
			childHolder.layout_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type == 1) {
						// This depends on the checkbox being the first child of layout_content in
						// contact_child_item.
						RelativeLayout item = (RelativeLayout) v;
						SmoothCheckBox scb = (SmoothCheckBox) item
								.getChildAt(0);
						scb.toggle();
						int pos = Integer.parseInt(v.getTag().toString());
						OrgList.get(pos).setSelecter(scb.isChecked());
						if (!scb.isChecked()) {
							OrgList.get(pos).setSelecter(false);
							orgChild.OrgChildDel(OrgList.get(pos), oidPosition);
						} else {
							OrgList.get(pos).setSelecter(true);
							orgChild.OrgChildSelect(OrgList.get(pos), oidPosition);
						}

					}

				}
			});

		} else if (type == 2) {
			childHolder.chk_contactSelector.setVisibility(View.VISIBLE);
			childHolder.chk_contactSelector.setChecked(OrgList.get(position)
					.isSelecter());
			childHolder.chk_contactSelector.setTag(position);
			childHolder.chk_contactSelector
					.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								SmoothCheckBox smoothCheckBox, boolean isChecked) {

						}
					});

			childHolder.chk_contactSelector
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SmoothCheckBox sb = (SmoothCheckBox) v;
							int pos = Integer.parseInt(v.getTag().toString());
							// The row's id is compared with the signed-in user's id, and a match
							// shows a toast and leaves the box unchecked.
							if (OrgList.get(pos).getId()
									.equals(AppLoader.getInstance().mUserInfo.getUser_id())) {
								ToastUtils.show(ctx, "不能选择自己");
								// Unchecks the box without animation; its listener still hears the
								// change.
								sb.setChecked(false, false);
							} else {

								// In this mode the adapter changes neither the selecter flag nor
								// the list, so the OrgChildCheck receiver decides what the toggle
								// means.
								sb.toggle();
								orgChild.OrgChildCheck(OrgList.get(pos),
										oidPosition);

							}

						}
					});

			childHolder.layout_content.setTag(position);
			childHolder.layout_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type == 1) {
						RelativeLayout item = (RelativeLayout) v;
						SmoothCheckBox scb = (SmoothCheckBox) item
								.getChildAt(0);
						int pos = Integer.parseInt(v.getTag().toString());
						if (OrgList.get(pos).getId()
								.equals(AppLoader.getInstance().mUserInfo.getUser_id())) {
							ToastUtils.show(ctx, "不能选择自己");
							scb.setChecked(false, false);
						} else {

							scb.toggle();
							OrgList.get(pos).setSelecter(scb.isChecked());
							if (!scb.isChecked()) {
								OrgList.get(pos).setSelecter(false);
								orgChild.OrgChildDel(OrgList.get(pos),
										oidPosition);
							} else {
								OrgList.get(pos).setSelecter(false);
								orgChild.OrgChildSelect(OrgList.get(pos),
										oidPosition);
							}

						}

					}

				}
			});

		} else {
			// Any type other than 1 or 2 hides the checkbox and adds no click handlers, so the
			// rows only display data.
			childHolder.chk_contactSelector.setVisibility(View.GONE);
		}
		ContactsSqlEntity cSqlEntity = OrgList.get(position);
		// BitmapUtils loads the avatar into the header image from the entity's avatar value.
		mBitmapUtils.display(childHolder.img_header, cSqlEntity.getAvatar());
		childHolder.tv_contactName.setText(cSqlEntity.getName());
		childHolder.tv_department.setText(cSqlEntity.getNick_name());
		childHolder.message.setText(cSqlEntity.getSign_text());
		// A signature that is null, empty or only spaces gets a white background, so "  " becomes
		// white and "hi" gets line_color2.
		if(cSqlEntity.getSign_text()!=null && cSqlEntity.getSign_text().trim().length()>0){
			childHolder.message.setBackgroundResource(R.color.line_color2);
		}else{
			childHolder.message.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated contact_child_item row.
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
			img_header = (ImageView) v.findViewById(R.id.img_header);
			tv_contactName = (TextView) v.findViewById(R.id.tv_contactName);
			tv_department = (TextView) v.findViewById(R.id.tv_department);
			message = (TextView) v.findViewById(R.id.message);
		}

	}

	/**
	 * Each callback receives the contact entity and the index of the group that holds it.
	 */
	public interface OrgChildInterface {
		public void OrgChildSelect(ContactsSqlEntity contacts, int position);// 选择

		public void OrgChildCheck(ContactsSqlEntity contacts, int position);// 选择

		public void OrgChildDel(ContactsSqlEntity contacts, int position);// 删除

	}
}
