/*
 * Draws the invitation list. Each BeanInvitation row is either a department node (type 1) or a
 * contact (type 2), and both use one inflated layout whose sections are shown or hidden. Tapping a
 * department row passes the row position and node id to IChooseAllDepartmentListener. Tapping a
 * contact row toggles the contact in the shared ContactCollection singleton, swaps the check
 * image, calls IChoosePersonalListener when the contact is added, and posts InvitationCountEvent.
 * A contact is drawn checked if it is in ContactCollection or its own flag is set, so selections
 * made elsewhere appear on redraw.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class InvitationAdapter extends BaseAdapter<BeanInvitation> {

	/**
	 * Optional; when null, tapping a department row does nothing.
	 */
	private IChooseAllDepartmentListener listener;
	/**
	 * Called only when a contact is added, never when one is removed.
	 */
	private IChoosePersonalListener mAnimListener;
    /**
     * Applied to every row at the end of getView.
     */
    private boolean readOnly;

	/**
	 * When readOnly is true, every row's click targets are disabled, so the list is read-only.
	 */
	public InvitationAdapter(Context mContext, List<BeanInvitation> list,boolean readOnly) {
		super(mContext, list);
        this.readOnly=readOnly;
	}

	/**
	 * 
	 * 设置部门点击监听器
	 * 
	 * @param listener 选择部门监听器
	 */
	public void setChooseListener(IChooseAllDepartmentListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 设置个人选择监听器
	 * 
	 * @param listener 个人选择的监听器
	 */
	public void setChoosePersonalListener(IChoosePersonalListener listener) {
		this.mAnimListener = listener;
	}

	/**
	 * 
	 * 更新ListView
	 *
	 * @param list 数据集合
	 */
	public void updateListView(List<BeanInvitation> list) {
			// Passes the list to the inherited addAll.
			addAll(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Standard holder reuse: views are looked up once per inflated row, then read back from
		// the tag when Android recycles the row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflate(R.layout.gnet_invitation_item, null);
			viewHolder.rl_node = (RelativeLayout) convertView.findViewById(R.id.rl_node);
			viewHolder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
			viewHolder.rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
			viewHolder.image_select = (ImageView) convertView.findViewById(R.id.image_select);
			viewHolder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
			viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
			viewHolder.lineView = convertView.findViewById(R.id.id_line_split_color_view);
			viewHolder.vDevide = convertView.findViewById(R.id.vDevide);
			viewHolder.contactIv = (ImageView) convertView.findViewById(R.id.id_invitation_item_iv);
			viewHolder.chooseLl = (LinearLayout) convertView.findViewById(R.id.id_invitation_item_ll);
			viewHolder.personView = (View) convertView.findViewById(R.id.id_item_invitation_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BeanInvitation item = getItem(position);

		if (item.getType() == 1) {
			viewHolder.rl_node.setVisibility(View.VISIBLE);
			viewHolder.rl_contact.setVisibility(View.GONE);

			viewHolder.vDevide.setVisibility(View.GONE);

			viewHolder.contactIv.setVisibility(View.VISIBLE);

			viewHolder.tv_node.setText(item.getmNode().getName());
			// A department's check image depends only on the item's own flag, not on
			// ContactCollection.
			if (item.isChecked()) {
				viewHolder.contactIv.setImageResource(R.drawable.gnet_check_bg_f);
			} else {
				viewHolder.contactIv.setImageResource(R.drawable.gnet_check_bg_n);
			}
			// The click listener is set again on every bind because rows are recycled; it captures
			// this row's position and item.
			viewHolder.chooseLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.chooseDepart(position, item.getmNode().getNode_id());
					}
				}
			});

		} else if (item.getType() == 2) {
			viewHolder.rl_node.setVisibility(View.GONE);
			viewHolder.rl_contact.setVisibility(View.VISIBLE);

			viewHolder.vDevide.setVisibility(View.VISIBLE);

			viewHolder.contactIv.setVisibility(View.GONE);

			ContactData tempData = item.getmContact();
			BeanCollection collection = new BeanCollection(tempData);
			// A contact with no phone is drawn disabled and cannot be toggled.
			if (TextUtils.isEmpty(item.getmContact().getPhone())) {
				convertView.setEnabled(false);
				viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_enable);
			} else {
				convertView.setEnabled(true);
				// Checked if the contact is already in the shared collection or the item itself is
				// flagged.
				if (ContactCollection.getInstance().haveContact(collection) || item.isChecked()) {
					viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
				} else {
					viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
				}
			}

			// A final copy so the anonymous click listener can update this row's check image.
			final ViewHolder holder = viewHolder;
			String name = item.getmContact().getName();
			viewHolder.tv_contact.setText(name);
			if (StringUtils.isNotBlank(name)) {
				// Avatar text is the last two characters of the name. For example, "Li Na" gives
				// "Na". For a one-character name such as "A", the start is -1, which commons-lang
				// counts from the end, so the whole name is used.
				String alais = StringUtils.substring(name, name.length() - 2, name.length());
				viewHolder.tv_head.setText(alais);
				// ThemeUtil derives a head value from the name and applies it to tv_head, so the
				// same name always gets the same result.
				String head = ThemeUtil.getRandomAvator(item.getmContact().getName());
				ThemeUtil.setHeadImage(head, viewHolder.tv_head);
			}
			viewHolder.personView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContactData tempContact = item.getmContact();
					BeanCollection collection = new BeanCollection(tempContact);
					// The phone is checked again when tapped, so a row without a phone never
					// changes the selection.
					if (TextUtils.isEmpty(tempContact.getPhone())) {
						holder.image_select.setImageResource(R.drawable.gnet_check_bg_enable);
					} else {
						// Toggle: a fresh BeanCollection built from the contact is looked up in
						// the shared collection; if found it is removed, otherwise it is added.
						if (ContactCollection.getInstance().haveContact(collection)) {
							holder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
							ContactCollection.getInstance().removeContact(collection);
						} else {
							// Only contacts added by tapping here are tagged with setFrom(1).
							collection.setFrom(1);
							holder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
							ContactCollection.getInstance().addContact(collection);
							if (mAnimListener != null)
								mAnimListener.choosePersonal(holder.tv_head, position);
						}
					}
					// Posted on every tap, including phoneless rows, so subscribers recount the
					// selection.
					EventBus.getDefault().post(new InvitationCountEvent());
				}
			});
		}
        // Set on every bind, so a recycled row always reflects the current readOnly value; only
        // the two click targets are affected.
        if(readOnly){
            viewHolder.personView.setEnabled(false);
            viewHolder.chooseLl.setEnabled(false);
        }else{
            viewHolder.personView.setEnabled(true);
            viewHolder.chooseLl.setEnabled(true);
        }
		return convertView;
	}

	/**
	 * Caches the child views of one inflated gnet_invitation_item row.
	 */
	static final class ViewHolder {
		RelativeLayout rl_node;
		TextView tv_node;
		RelativeLayout rl_contact;
		ImageView image_select;
		TextView tv_head;
		TextView tv_contact;
		View lineView;
		View vDevide;

		ImageView contactIv;
		LinearLayout chooseLl;

		View personView;
	}

	public interface IChooseAllDepartmentListener {
		/**
		 * 
		 * 选中某个部门就选中该部门下的全部人
		 * 
		 * @param position
		 * 
		 */
		public void chooseDepart(int position, int nodeId);
	}

	// 个人选择动画的接口
	public interface IChoosePersonalListener {

		/**
		 * 
		 * 选中某个人的动画和逻辑
		 * 
		 * @param tv_head
		 * 
		 * @param mPosition
		 * 
		 */
		public void choosePersonal(TextView tv_head, int mPosition);
	}
}
