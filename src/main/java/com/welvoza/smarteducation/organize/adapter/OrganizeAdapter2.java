/*
 * Shows one row per organization group and can expand a clicked group in place into rows of its
 * contacts, with checkbox behaviour set by the type given to the constructor. getView binds each
 * group row; in type 1 it shows a group checkbox whose clicks call the OrganizeInterface set
 * through setOrgInterface, and it clears the contacts passed to setContactsToDeselect. OrgClick
 * fills the clicked row's container with views built by getViewChild; for a group without contacts
 * it hands the group to the handler under code 6001 instead. The groupHolder and childHolder
 * fields are scratch references that these calls overwrite, not per-row state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean.ContactsSqlEntity;
import com.welvoza.smarteducation.bean.OrganizeSqlBean.OrganizeSqlEntity;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;
import com.welvoza.smarteducation.widget.SmoothCheckBox.OnCheckedChangeListener;

import java.util.List;

public class OrganizeAdapter2 extends BaseAdapter implements OrganizeChildAdapter2.OrgChildInterface {
	private OrganizeInterface orgInter;
	private List<OrganizeSqlEntity> OrgList;
	private List<OrganizeSqlEntity> list;
	private Context ctx;
	private OrganizeChildAdapter oAdapter;
	private List<ContactsSqlEntity> conList;
	/**
	 * Mode chosen by the caller: 1 shows group and contact checkboxes, 2 shows contact checkboxes
	 * only and refuses the current user, and any other value hides all checkboxes.
	 */
	private int type;
	/**
	 * Receives 6001 from OrgClick through a direct handleMessage call, and 4005 through
	 * sendMessage from type 2 contact checkboxes.
	 */
	private Handler orgHandler;
	private BitmapUtils mBitmapUtils;
	/**
	 * Set by every getView call to the row being bound, and by OrgClick to the clicked row.
	 */
	private GroupHolder groupHolder;
	/**
	 * Holder of the child view most recently built by getViewChild; each call replaces it.
	 */
	private ChildHolder childHolder;
	/**
	 * Ids to clear from every group's contact selection. It is read once in getView and
	 * then set back to null.
	 */
	private List<ContactsSqlEntity> listDel;

	/**
	 * The group list is kept by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public OrganizeAdapter2(Context ctx, List<OrganizeSqlEntity> getOrg,
			int intentType, Handler orgHandler) {
		this.ctx = ctx;
		OrgList = getOrg;
		type = intentType;
		this.orgHandler = orgHandler;
		// Used by getViewChild to load each contact's avatar into its header image.
		mBitmapUtils = Util.getBitmapUtils(ctx, R.drawable.talk_portrait);

	}

	/**
	 * Must be called before any group checkbox is clicked in type 1, because the click handler
	 * calls orgInter without a null check.
	 */
	public void setOrgInterface(OrganizeInterface organInter) {
		this.orgInter = organInter;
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

	/**
	 * Stores the list used to filter contacts on the next getView with type 1. It does not look
	 * anything up.
	 */
	public void setContactsToDeselect(List<ContactsSqlEntity> listDel) {
		this.listDel = listDel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled: a row is inflated and its GroupHolder stored as the view tag only
		// when there is no view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_contacts_group, null);
			groupHolder = new GroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.title.setText(OrgList.get(position).getOrg_name());
		// The contacts container is tagged by OrgClick with the group it was filled for. A
		// recycled row that now shows another group, or a container that was never filled (tag
		// null), is emptied and hidden. A row that still shows the same group keeps its expanded
		// contacts, so the notifyDataSetChanged in OrgClick does not collapse it.
		if (groupHolder.ll_contactsGroup.getTag() != OrgList.get(position)) {
			groupHolder.ll_contactsGroup.removeAllViews();
			groupHolder.ll_contactsGroup.setVisibility(View.GONE);
			groupHolder.ll_contactsGroup.setTag(null);
		}

		if (type == 1) {
			groupHolder.chk_Selector.setVisibility(View.VISIBLE);
			groupHolder.chk_Selector.setChecked(OrgList.get(position).isSelect(), false);
			// The listener below stays with the recycled view, so the current position goes into
			// the tag and is read back at click time.
			groupHolder.chk_Selector.setTag(position);
			groupHolder.chk_Selector
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								SmoothCheckBox checkBox, boolean isChecked) {
						}
					});
			// A click toggles the box first and then reports the group to orgInter: GroupSelect
			// when it became checked, GroupDel when it became unchecked.
			groupHolder.chk_Selector.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SmoothCheckBox sb = (SmoothCheckBox) v;
					sb.toggle();
					if (sb.isChecked()) {
					}
					int pos = Integer.parseInt(v.getTag().toString());

					//点击选中整组
					if (!sb.isChecked()) {
						orgInter.GroupDel(OrgList.get(pos));
					} else {
						orgInter.GroupSelect(OrgList.get(pos));
					}
					// The group's flag is updated only after the callback, so during GroupSelect
					// or GroupDel isSelect still holds the previous state.
					OrgList.get(pos).setSelect(sb.isChecked());
				}
			});

			//过滤已被选中的信息
			if (listDel != null) {
					// For each contact in every group whose id matches an entry in listDel, the
					// selection is cleared. The work is contacts times entries.
					for (OrganizeSqlEntity org : OrgList) {
					if (org.getContactsData() == null) {
						continue;
					}
					for (int i = 0; i < org.getContactsData()
							.size(); i++) {
						for (int j = 0; j < listDel.size(); j++) {
							if (listDel
									.get(j)
									.getId()
									.equals(org
											.getContactsData().get(i).getId())) {
								org.getContactsData().get(i)
										.setSelecter(false);
							}
						}
					}
					}
					// Cleared so that later getView calls skip the loop until a new list is set.
					listDel = null;
				}
				

		} else {
			groupHolder.chk_Selector.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void OrgChildSelect(ContactsSqlEntity contactsSqlEntity, int position) {

	}

	@Override
	public void OrgChildCheck(ContactsSqlEntity contactsSqlEntity, int position) {
	}

	@Override
	public void OrgChildDel(ContactsSqlEntity contactsSqlEntity, int position) {

	}

	/**
	 * Expands a group in its row, the clicked view. A selected group marks all its contacts
	 * selected first.
	 */
	public void OrgClick(OrganizeSqlEntity organizeSqlEntity, View row) {
		// row must be a view returned by getView, whose tag is its GroupHolder.
		groupHolder = (GroupHolder) row.getTag();
		// Only a selected group pushes its state down: each of its contacts is marked selected
		// before its view is built, so the child checkboxes show as checked. An unselected group
		// leaves the contact flags as they are.
		if (organizeSqlEntity.isSelect() && organizeSqlEntity.getContactsData() != null) {
			for (int i = 0; i < organizeSqlEntity.getContactsData().size(); i++) {
				organizeSqlEntity.getContactsData().get(i).setSelecter(true);
			}
		}

		if (organizeSqlEntity.getContactsData() != null
				&& organizeSqlEntity.getContactsData().size() > 0) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) groupHolder.ll_contactsGroup
					.getLayoutParams();
			// The height is 125 pixels per contact, so a group with 4 contacts gets a container
			// 500 pixels high.
			linearParams.height = organizeSqlEntity.getContactsData().size()
					* 125;
			groupHolder.ll_contactsGroup.setLayoutParams(linearParams);
			groupHolder.ll_contactsGroup.setVisibility(View.VISIBLE);
			// Earlier child views are removed before the contacts are added.
			groupHolder.ll_contactsGroup.removeAllViews();
			// The tag lets getView recognise this group and keep the container expanded when the
			// row is bound again.
			groupHolder.ll_contactsGroup.setTag(organizeSqlEntity);
			for (int i = 0; i < organizeSqlEntity.getContactsData().size(); i++) {
				final View childView = getViewChild(organizeSqlEntity
						.getContactsData().get(i));
				groupHolder.ll_contactsGroup.addView(childView);
			}
			// Rebinds all rows. The row just filled keeps its children because of the tag check in
			// getView.
			notifyDataSetChanged();
		} else {
			// A group with null or empty contact data is collapsed and handed to orgHandler as
			// code 6001. handleMessage runs it at once on this thread instead of queuing it.
			groupHolder.ll_contactsGroup.setVisibility(View.GONE);

			Message mess = new Message();
			mess.what = 6001;
			mess.obj = organizeSqlEntity;
			orgHandler.handleMessage(mess);

		}

	}

	/**
	 * Builds a new, unrecycled view for one contact on each call. Selection state lives on the
	 * contact entity, so it carries over when OrgClick rebuilds the views.
	 */
	private View getViewChild(final ContactsSqlEntity contactsData) {
		View convertView = LayoutInflater.from(ctx).inflate(
				R.layout.contact_child_item, null);
		childHolder = new ChildHolder(convertView);
		convertView.setTag(childHolder);
		if (type == 1) {
			childHolder.chk_contactSelector.setVisibility(View.VISIBLE);
			childHolder.chk_contactSelector.setChecked(contactsData
					.isSelecter());
			childHolder.chk_contactSelector
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								SmoothCheckBox checkBox, boolean isChecked) {
						}
					});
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
							sb.toggle();
							if (sb.isChecked()) {
							}
							int pos = Integer.parseInt(v.getTag().toString());
							contactsData.setSelecter(sb.isChecked());
							if (!sb.isChecked()) {
								contactsData.setSelecter(false);
								
								Message mess = new Message();
								mess.what = 6005;
								mess.obj = contactsData;
								mess.arg1 = pos;
							} else {
								contactsData.setSelecter(true);
								Message mag = new Message();
								mag.what = 2006;
								mag.obj = OrgList.get(pos);
								mag.arg1 = pos;
							}
							notifyDataSetChanged();

						}
					});
			childHolder.layout_content.setTag(R.id.position);
			childHolder.layout_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type == 1) {
						// The row's first child is taken to be its checkbox, so the layout_content
						// layout must keep the SmoothCheckBox at index 0.
						RelativeLayout rl = (RelativeLayout) v;
						SmoothCheckBox scb = (SmoothCheckBox) rl.getChildAt(0);
						scb.toggle();
						int pos = Integer.parseInt(v.getTag().toString());
						contactsData.setSelecter(scb.isChecked());
						if (!scb.isChecked()) {
							Message mess = new Message();
							mess.what = 6005;
							mess.obj = contactsData;
							mess.arg1 = pos;
						} else {
							Message mag = new Message();
							mag.what = 2006;
							mag.obj = contactsData;
							mag.arg1 = pos;
						}
					}

				}
			});
		} else if (type == 2) {
			childHolder.chk_contactSelector.setVisibility(View.VISIBLE);
			childHolder.chk_contactSelector.setChecked(contactsData
					.isSelecter());
			childHolder.chk_contactSelector
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								SmoothCheckBox checkBox, boolean isChecked) {
						}
					});
			childHolder.chk_contactSelector
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SmoothCheckBox sb = (SmoothCheckBox) v;
							// Type 2 refuses the current user: a contact whose id equals the
							// logged-in user's id from AppLoader gets a toast and a box forced
							// off. Any other contact has its toggled state stored on the entity
							// and is queued to orgHandler as 4005.
							if(contactsData.getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())){
								ToastUtils.show(ctx, "不能选择自己");
								sb.setChecked(false, false);
							}else{
								sb.toggle();
								contactsData.setSelecter(sb.isChecked());
								Message mess = new Message();
								mess.what = 4005;
								mess.obj = contactsData;
								orgHandler.sendMessage(mess);
							}
						}
					});
			childHolder.layout_content.setTag(R.id.position);
			childHolder.layout_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type == 1) {
						RelativeLayout rl = (RelativeLayout) v;
						SmoothCheckBox scb = (SmoothCheckBox) rl.getChildAt(0);
						int pos = Integer.parseInt(v.getTag().toString());
						if(contactsData.getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())){
							ToastUtils.show(ctx, "不能选择自己");
							scb.setChecked(false, false);
						}else{
							scb.toggle();
							contactsData.setSelecter(scb.isChecked());
							if (!scb.isChecked()) {
							Message mess = new Message();
							mess.what = 6005;
							mess.obj = contactsData;
							mess.arg1 = pos;
						} else {

							Message mag = new Message();
							mag.what = 2006;
							mag.obj = contactsData;
							mag.arg1 = pos;
						}
						}
					}

				}
			});
		} else {
			childHolder.chk_contactSelector.setVisibility(View.GONE);
		}

		// The binding below runs for every type.
		mBitmapUtils.display(childHolder.img_header,
				contactsData.getAvatar());
		childHolder.tv_contactName.setText(contactsData.getName());
		childHolder.tv_department.setText(contactsData.getNick_name());
		childHolder.message.setText(contactsData.getSign_text());
		// A null or blank sign text gives a white background; for example "  " trims to length 0
		// and counts as blank. Any other text uses line_color2.
		if (contactsData.getSign_text() == null
				|| contactsData.getSign_text().trim().length() <= 0) {
			childHolder.message
					.setBackgroundResource(R.color.white);
		} else {
			childHolder.message
					.setBackgroundResource(R.color.line_color2);
		}

		return convertView;

	}

	/**
	 * Callbacks for the type 1 group checkbox; each receives the group whose box was clicked.
	 */
	public interface OrganizeInterface {
		void GroupSelect(OrganizeSqlEntity organizeSqlEntity);

		void GroupDel(OrganizeSqlEntity organizeSqlEntity2);
	}

	/**
	 * Its views are looked up once per inflated group row and stored as that row's tag.
	 */
	class GroupHolder {
		TextView title;
		LinearLayout ll_contactsGroup;
		ImageView img_contacts_pg;
		SmoothCheckBox chk_Selector;
		RelativeLayout rl_contacts_btn;

		public GroupHolder(View v) {
			title = (TextView) v.findViewById(R.id.group_title);
			chk_Selector = (SmoothCheckBox) v
					.findViewById(R.id.chk_groupSelector);
			ll_contactsGroup = (LinearLayout) v
					.findViewById(R.id.ll_contactsGroup);
			img_contacts_pg = (ImageView) v.findViewById(R.id.img_contacts_pg);
			rl_contacts_btn = (RelativeLayout) v
					.findViewById(R.id.rl_Organize_btn);
		}
	}

	class  ChildHolder{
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
