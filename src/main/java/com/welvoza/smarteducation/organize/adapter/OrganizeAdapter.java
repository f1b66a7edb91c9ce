/*
 * Shows organization groups as list rows, each with a title, an expand-state icon and a nested
 * contact list that appears once that group's contacts have been loaded. Tapping a group's button
 * either passes its child groups to the caller's Handler (what 6001) or, when it has none, loads
 * or clears its contacts from AppLoader's shared lists and rebinds. When type is 1, each row has a
 * checkbox whose clicks send what 2004 or 2005 to the same Handler. The group entities are shared
 * with the caller and changed in place; the Handler's handleMessage is called directly, so it runs
 * synchronously on the UI thread.
 */
package com.welvoza.smarteducation.organize.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.util.AnimUtils;
import com.welvoza.smarteducation.widget.ScrollListView;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrganizeAdapter extends BaseAdapter {
    /**
     * Mode from the caller: 1 shows group checkboxes, and 1 or 2 turn off opening a contact's
     * detail screen.
     */
    private int type;
    private Context ctx;
    private Handler orgHandler;
    private AnimUtils anim;
    private GroupHolder groupHolder;
    private OrganizeChildAdapter oAdapter;
    private List<ContactsSqlBean.ContactsSqlEntity> listDel;
    /**
     * list is rebuilt on each button click to hold the tapped group's child groups; OrgList is the
     * caller's list, held by reference.
     */
    private List<OrganizeSqlBean.OrganizeSqlEntity> OrgList, list;
    /**
     * Rebuilt on each expand, from AppLoader's contacts whose org_id matches the group's.
     */
    private List<ContactsSqlBean.ContactsSqlEntity> conList;

    /**
     * 适配器构造函数
     *
     * @param ctx         context
     * @param getOrg      组织机构
     * @param handlers    Handler
     * @param intentType  intent
     */
    public OrganizeAdapter(Context ctx, List<OrganizeSqlBean.OrganizeSqlEntity> getOrg, Handler handlers, int intentType) {
        // The list is stored, not copied, so the selection and contact changes made here show up
        // in the caller's entities.
        this.ctx = ctx;
        this.OrgList = getOrg;
        this.orgHandler = handlers;
        this.type = intentType;
        anim = new AnimUtils(ctx);
    }

    @Override
    public int getCount() {
        return OrgList.size();
    }

    @Override
    public Object getItem(int i) {
        return OrgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sets the contacts whose selection is cleared, in every group that has them loaded, the next
     * time a row with loaded contacts is bound.
     */
    public void setContactsToDeselect(List<ContactsSqlBean.ContactsSqlEntity> listDel) {
        this.listDel = listDel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_contacts_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        if (type == 1) {
            groupHolder.chk_Selector.setVisibility(View.VISIBLE);
            if (OrgList.get(position).isSelect()) {
                groupHolder.chk_Selector.setChecked(true);
            } else {
                groupHolder.chk_Selector.setChecked(false);
            }
            // Rows are recycled, so the click handler reads the row position from the tag set on
            // each bind instead of capturing it.
            groupHolder.chk_Selector.setTag(position);
            groupHolder.chk_Selector.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean b) {

                }
            });
            groupHolder.chk_Selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SmoothCheckBox sb = (SmoothCheckBox) view;
                    // The handler flips the box itself, so isChecked below is the new state.
                    sb.toggle();
                    int isbo = sb.isChecked() ? 1 : 0;
                    int pos = Integer.parseInt(view.getTag().toString());
                    // Unchecking sends 2005 and checking sends 2004, with arg1 1 or 0 matching the
                    // new state.
                    if (!sb.isChecked()) {
                        Message mess = new Message();
                        mess.what = 2005;
                        mess.obj = OrgList.get(pos);
                        mess.arg1 = isbo;
                        orgHandler.handleMessage(mess);
                    } else {
                        Message mag = new Message();
                        mag.what = 2004;
                        mag.obj = OrgList.get(pos);
                        mag.arg1 = isbo;
                        orgHandler.handleMessage(mag);
                    }
                    // The entity is updated only after the Handler call returns, so the Handler
                    // still sees the group's old isSelect value.
                    OrgList.get(pos).setSelect(sb.isChecked());
                }
            });
        } else {
            groupHolder.chk_Selector.setVisibility(View.GONE);
        }

        groupHolder.title.setText(OrgList.get(position).getOrg_name());
        // The icon's selected state follows isChild, which the button click sets when contacts are
        // loaded and clears when they are cleared.
        groupHolder.img_contacts_pg.setSelected(OrgList.get(position).isChild());
        if (OrgList.get(position).getContactsData() != null) {
            groupHolder.ll_contactsGroup.setVisibility(View.VISIBLE);
            // On every bind, a selected group re-marks all of its loaded contacts as selected,
            // which overrides any deselection made in the nested list.
            if (OrgList.get(position).isSelect()) {
                for (int i = 0; i < OrgList.get(position).getContactsData().size(); i++) {
                    OrgList.get(position).getContactsData().get(i).setSelecter(true);
                }
            }
            if (listDel != null) {
                for (OrganizeSqlBean.OrganizeSqlEntity org : OrgList) {
                    if (org.getContactsData() == null) {
                        continue;
                    }
                    for (int i = 0; i < org.getContactsData().size(); i++) {
                        for (int j = 0; j < listDel.size(); j++) {
                            // Matching is by contact id, so each loaded contact of every group is
                            // compared with every entry in the removal list.
                            if (listDel.get(j).getId().equals(org.getContactsData().get(i).getId())) {
                                org.getContactsData().get(i).setSelecter(false);
                            }
                        }
                    }
                }
                // The removal list is applied once, to every group, and then dropped, so later
                // calls to getView leave the contacts' selection alone until setContactsToDeselect
                // is called again.
                listDel = null;
            }
            // A new child adapter is made on each bind and is given the group position, so the
            // nested rows can report which group they belong to.
            oAdapter = new OrganizeChildAdapter(ctx, OrgList.get(position).getContactsData(), type, orgHandler, position);
            groupHolder.ll_contactsGroup.setAdapter(oAdapter);
            final int groupPosition = position;
            groupHolder.ll_contactsGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opening the detail screen only happens outside modes 1 and 2; the tapped
                    // contact is passed as the "account" extra.
                    if (type != 1 && type != 2) {
                        Intent intent = new Intent();
                        intent.setClass(ctx,ContactDetailActivity2.class);
                        intent.putExtra("account", (Serializable) OrgList.get(groupPosition).getContactsData().get(position));
                        ctx.startActivity(intent);
                    }
                }
            });
        } else {
            groupHolder.ll_contactsGroup.setVisibility(View.GONE);
        }

        groupHolder.rl_contacts_btn.setTag(position);
        groupHolder.rl_contacts_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag because the button view may have been rebound to
                // another row.
                int pos = Integer.parseInt(view.getTag().toString());
                RelativeLayout item = (RelativeLayout) view;
                // This relies on the button layout's first child being a SmoothCheckBox; its
                // checked state is sent as arg2 when child groups exist.
                SmoothCheckBox scb = (SmoothCheckBox) item.getChildAt(0);
                list = new ArrayList<>();

                // 查找是否有子节点
                for (int i = 0; i < AppLoader.getInstance().orgBean.size(); i++) {
                    // A group's children are the entries of AppLoader.orgBean whose parent_id
                    // equals its org_id, so the scan covers the whole shared list on each tap.
                    if (OrgList.get(pos).getOrg_id().equals(AppLoader.getInstance().orgBean.get(i).getParent_id())) {
                        list.add(AppLoader.getInstance().orgBean.get(i));
                    }
                }
                if(list.size() == 0){
                    //list为空，证明无子节点需要在AppLoader中查询是否有联系人
                    if(!(OrgList.get(pos).isChild())){//判断list中联系人是否加载
                        //未加载联系人 然后加载
                        conList = new ArrayList<>();
                        for(int i = 0;AppLoader.getInstance().contactBean.size()>i ;i++){
                            if(AppLoader.getInstance().contactBean.get(i).getOrg_id().equals(OrgList.get(pos).getOrg_id())){
                                conList.add(AppLoader.getInstance().contactBean.get(i));
                            }
                        }
                        // Contacts are ordered by their sort value, so the nested list shows them
                        // in that order, not in AppLoader's order.
                        Collections.sort(conList,new SortComparator());//根据sort字段排序
                        if(conList != null){
                            // Marking the group as expanded with loaded contacts makes the next
                            // bind show the nested list and the selected icon.
                            OrgList.get(pos).setChild(true);
                            OrgList.get(pos).setContactsData(conList);
                        }
                    }else{//如果加载
                        OrgList.get(pos).setChild(false);
                        if( OrgList.get(pos).getContactsData() != null && OrgList.get(pos).getContactsData().size() == 0 ){
                            for(int i = 0; OrgList.get(pos).getContactsData().size() > i;i++){
                                OrgList.get(pos).getContactsData().get(i).setSelecter(false);
                            }
                        }
                        // Collapsing sets an empty list instead of null, so on the next bind the
                        // nested list stays visible but has no rows.
                        OrgList.get(pos).setContactsData(new ArrayList<ContactsSqlBean.ContactsSqlEntity>());
                    }
                }else {
                    // Groups with children do not expand here; the Handler gets the child list in
                    // obj and the group position in arg1.
                    Message mess = new Message();
                    mess.what = 6001;
                    mess.obj = list;
                    mess.arg1 = pos;
                    mess.arg2 = scb.isChecked() ? 1 : 0;
                    orgHandler.handleMessage(mess);
                }
                // Rebinds every row, which also re-applies the selection rules above to all loaded
                // groups.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

     /**
      * Caches one row's view lookups so recycled rows skip findViewById.
      */
     class GroupHolder {
        public GroupHolder(View v) {
            title = (TextView) v.findViewById(R.id.group_title);
            chk_Selector = (SmoothCheckBox) v.findViewById(R.id.chk_groupSelector);
            ll_contactsGroup = (ScrollListView) v.findViewById(R.id.ll_contactsGroup);
            img_contacts_pg = (ImageView) v.findViewById(R.id.img_contacts_pg);
            // The button row's layout id differs from the field name; its first child is read as
            // the checkbox in the click handler.
            rl_contacts_btn = (RelativeLayout) v.findViewById(R.id.rl_Organize_btn);
        }

        TextView title;
        SmoothCheckBox chk_Selector;
        ScrollListView ll_contactsGroup;
        ImageView img_contacts_pg;
        RelativeLayout rl_contacts_btn;
    }

    // 排序集合
    static class SortComparator implements Comparator {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            ContactsSqlBean.ContactsSqlEntity p1 = (ContactsSqlBean.ContactsSqlEntity) object1;
            ContactsSqlBean.ContactsSqlEntity p2 = (ContactsSqlBean.ContactsSqlEntity) object2;
            // Both objects must be contact entities; sort values are compared with their own
            // compareTo, so a null sort in the first contact throws NullPointerException.
            return p1.getSort().compareTo(p2.getSort());
        }
    }

}
