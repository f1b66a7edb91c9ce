/*
 * Binds organization groups and their contacts to an expandable list, and lets the user select
 * entries according to type. With type 1, groups and contacts both get checkboxes and every change
 * is reported. With type 2, only contacts get checkboxes and the logged-in user cannot be
 * selected. With any other type, no checkboxes are shown. Selection flags are written straight
 * into the entities of the shared groupData list (isSelect on groups, isSelecter on contacts), and
 * each change is passed to the handler through a direct handleMessage call. getGroupView records
 * each group's arrow image, which setIndicatorState then depends on.
 */
package com.welvoza.smarteducation.organize.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录adapter
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "IndicatorExpandableList";

    /**
     * Receives every selection message. Messages are delivered by calling handleMessage directly,
     * so the handler code runs synchronously inside the click, not from the message queue. It must
     * be non-null whenever type is 1 or 2.
     */
    private Handler orgHandler = null;

    private Context ctx;
    /**
     * Maps a group position to the arrow ImageView last bound for it in getGroupView. Because rows
     * are recycled, an entry holds whichever view most recently displayed that position.
     */
    private SparseArray<ImageView> mIndicators;
    private onGroupExpandedListener mOnGroupExpandedListener;
    /**
     * Held by reference and changed in place: selection flags are set on its entities, and null
     * contact lists are replaced with empty ones.
     */
    private List<OrganizeSqlBean.OrganizeSqlEntity> groupData;
    private BitmapUtils mBitmapUtils;
    // 类型 1 多选 2 单选 0默认
    private int type;

    /**
     * Only stores references; groupData is not copied, so the caller and this adapter see the same
     * entities and flags. The BitmapUtils instance is built once here with the talk_portrait
     * drawable and reused for every avatar.
     */
    public IndicatorExpandableListAdapter(Context ctx,
                                          List<OrganizeSqlBean.OrganizeSqlEntity> groupData, int type, Handler handler) {
        this.ctx = ctx;
        this.groupData = groupData;
        this.type = type;
        mIndicators = new SparseArray<>();
        mBitmapUtils = Util.getBitmapUtils(ctx, R.drawable.talk_portrait);
        orgHandler = handler;
    }

    /**
     * Only onGroupExpanded forwards to this listener; passing null simply turns the callback off.
     */
    public void setOnGroupExpandedListener(onGroupExpandedListener onGroupExpandedListener) {
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }

    /**
     * 根据展开状态设置标识(向上或向下箭头)
     *
     * @param groupPosition 组位置
     * @param isExpanded    是否展开
     **/
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Requires that getGroupView has already run for groupPosition. Otherwise mIndicators.get
        // returns null and the setImageResource call throws a NullPointerException.
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.drawable.indicator_expanded);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.drawable.indicator_unexpanded);
        }
    }


    /****************************** group ***********************************************/
    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null contacts list is replaced by an empty one in the shared entity. The count is then
        // 0, and later getChild and getChildView calls can index the list without checking for
        // null.
        if (groupData.get(groupPosition).getContactsData() == null) {
            List<ContactsSqlBean.ContactsSqlEntity> cListSql = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
            groupData.get(groupPosition).setContactsData(cListSql);
        }
        return groupData.get(groupPosition).getContactsData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes getChildrenCount has already replaced a null list for this group, since the list
        // is indexed here directly.
        return groupData.get(groupPosition).getContactsData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so child ids repeat across groups; for example, the first
        // child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates the row only when no recycled view is available, and caches the view lookups in
        // a holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Only multi-select mode touches the group checkbox. For any other type, its visibility is
        // whatever the layout defines.
        if (type == 1) {
            groupViewHolder.chkSelector.setVisibility(View.VISIBLE);
            // The checked state is re-applied from isSelect on every bind, because a recycled row
            // may still show another group's state.
            if (groupData.get(groupPosition).isSelect()) {
                groupViewHolder.chkSelector.setChecked(true);
            } else {
                groupViewHolder.chkSelector.setChecked(false);
            }
            // Stores the group position on the checkbox itself. The click handler reads it back
            // through toString and parseInt, so a recycled checkbox always acts on the group it is
            // currently bound to.
            groupViewHolder.chkSelector.setTag(groupPosition);
            // This change listener only shows a toast. Selection logic lives in the click listener
            // below.
            groupViewHolder.chkSelector.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {

                    ToastUtils.show(ctx, "");
                }
            });
            // The order is: toggle the box, then derive arg1 from the new state (1 checked, 0
            // unchecked), send what 2004 for checked or 2005 for unchecked with the group entity
            // as obj, then store the state in isSelect and refresh.
            groupViewHolder.chkSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmoothCheckBox sb = (SmoothCheckBox) v;
                    // Because the toggle comes before the message and setSelect comes after it,
                    // the handler still sees the group's previous isSelect value while it runs.
                    sb.toggle();
                    int isbo;

                    if (sb.isChecked()) {
                        isbo = 1;
                    } else {
                        isbo = 0;
                    }
                    int pos = Integer.parseInt(v.getTag().toString());

                    // 如果当前的为非选中状态  取消组选择
                    if (!sb.isChecked()) {
                        Message mess = new Message();
                        mess.what = 2005;
                        mess.obj = groupData.get(pos);
                        mess.arg1 = isbo;
                        // Runs the handler immediately on the click's thread; the Message is never
                        // queued.
                        orgHandler.handleMessage(mess);
                    } else {
                        Message mag = new Message();
                        mag.what = 2004;
                        mag.obj = groupData.get(pos);
                        mag.arg1 = isbo;
                        orgHandler.handleMessage(mag);
                    }

                    // 设置当前的为选中或非选中
                    groupData.get(pos).setSelect(sb.isChecked());

                    // Redraws every row, so child checkboxes show whatever the handler changed in
                    // the contact entities.
                    notifyDataSetChanged();
                }
            });
        }
        groupViewHolder.tvTitle.setText(groupData.get(groupPosition).getOrg_name());
        // Must come before setIndicatorState on the next line, which looks the image up in
        // mIndicators.
        mIndicators.put(groupPosition, groupViewHolder.img_contacts_pg);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    /**
     * Caches the three views of a group row, so findViewById runs only when a row is first
     * inflated.
     */
    private static class GroupViewHolder {
        TextView tvTitle;
        SmoothCheckBox chkSelector;
        ImageView img_contacts_pg;

        public GroupViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.group_title);
            chkSelector = (SmoothCheckBox) v.findViewById(R.id.chk_groupSelector);
            img_contacts_pg = (ImageView) v.findViewById(R.id.img_contacts_pg);
        }
    }

    /**************************** child ************************************************/
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Multi-select branch: contacts get a visible checkbox, and both a checkbox click and a
        // row click change the selection.
        if (type == 1) {
            childViewHolder.chk_contactSelector.setVisibility(View.VISIBLE);
            // Re-applied from isSelecter on each bind, because recycled rows keep the last
            // contact's check state.
            childViewHolder.chk_contactSelector.setChecked(groupData.get(groupPosition).getContactsData().get(childPosition).isSelecter());
            childViewHolder.chk_contactSelector.setTag(childPosition);
            childViewHolder.chk_contactSelector.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                }
            });
            childViewHolder.img_header.setTag(childPosition);
            childViewHolder.img_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Listeners are replaced on every bind, so the captured groupPosition always matches
            // the group this row currently shows. The child index comes from the tag. The new
            // state goes into isSelecter, then what 2006 (checked) or 6005 (unchecked) is sent
            // with obj as the contact, arg1 as the child index and arg2 as the group index.
            childViewHolder.chk_contactSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmoothCheckBox sb = (SmoothCheckBox) v;
                    sb.toggle();
                    if (sb.isChecked()) {

                    }

                    int pos = Integer.parseInt(v.getTag().toString());

                    // Writing isSelecter before sending means the handler already sees the new
                    // state on the contact. This is the reverse of the group handler above.
                    groupData.get(groupPosition).getContactsData().get(pos).setSelecter(sb.isChecked());

                    // 未选中
                    if (!sb.isChecked()) {
                        groupData.get(groupPosition).getContactsData().get(pos).setSelecter(false);

                        Message mess = new Message();
                        mess.what = 6005;
                        mess.obj = groupData.get(groupPosition).getContactsData().get(pos);
                        mess.arg1 = pos;
                        mess.arg2 = groupPosition;
                        orgHandler.handleMessage(mess);
                        // 选中
                    } else {
                        groupData.get(groupPosition).getContactsData().get(pos).setSelecter(true);

                        Message mag = new Message();
                        mag.what = 2006;
                        mag.obj = groupData.get(groupPosition).getContactsData().get(pos);
                        mag.arg1 = pos;
                        mag.arg2 = groupPosition;
                        orgHandler.handleMessage(mag);
                    }

                    // Refreshes all rows, so group checkboxes redraw with whatever the handler may
                    // have changed.
                    notifyDataSetChanged();
                }
            });

            //联系人的item点击
            childViewHolder.layout_content.setTag(childPosition);
            // A click anywhere on the row behaves like a checkbox click. The layout must keep the
            // SmoothCheckBox as the first child of layout_content, or the cast on the next lines
            // fails.
            childViewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.多选  2 单选
                    if (type == 1) {

                        // The box is toggled first, so scb.isChecked() below reads the state after
                        // the click.
                        SmoothCheckBox scb = (SmoothCheckBox) ((RelativeLayout) v).getChildAt(0);
                        scb.toggle();

                        // 当前item的位置
                        int pos = Integer.parseInt(v.getTag().toString());

                        groupData.get(groupPosition).getContactsData().get(pos).setSelecter(scb.isChecked());

                        if (!scb.isChecked()) {

                            Message mess = new Message();
                            mess.what = 6005;
                            mess.obj = groupData.get(groupPosition).getContactsData().get(pos);
                            mess.arg1 = pos;
                            mess.arg2 = groupPosition;
                            orgHandler.handleMessage(mess);
                        } else {

                            Message mag = new Message();
                            mag.what = 2006;
                            mag.obj = groupData.get(groupPosition).getContactsData().get(pos);
                            mag.arg1 = pos;
                            mag.arg2 = groupPosition;
                            orgHandler.handleMessage(mag);
                        }
                        // Same message codes and arguments as the checkbox click above, so the
                        // handler cannot tell which of the two produced the change.
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (type == 2) {
            // Single-select branch: the contact checkbox is shown and bound from isSelecter, as in
            // multi-select.
            childViewHolder.chk_contactSelector.setVisibility(View.VISIBLE);
            childViewHolder.chk_contactSelector.setChecked(groupData.get(groupPosition).getContactsData().get(childPosition).isSelecter());
            childViewHolder.chk_contactSelector.setTag(childPosition);
            childViewHolder.chk_contactSelector.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                }
            });


            //联系人的选择框点击
            childViewHolder.chk_contactSelector.setOnClickListener(new View.OnClickListener() {
                // The contact's id is compared with the logged-in user id, so getId must not
                // return null here. For the user's own row, a toast is shown and the box is forced
                // unchecked. For any other contact, the box is toggled and what 4005 is sent with
                // the contact, its index and the group index.
                @Override
                public void onClick(View v) {
                    SmoothCheckBox sb = (SmoothCheckBox) v;
                    // 当前item的位置
                    int pos = Integer.parseInt(v.getTag().toString());

                    //自己不能选不中自己
                    if (groupData.get(groupPosition).getContactsData().get(pos).getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())) {
                        ToastUtils.show(ctx, "不能选择自己");
                        // The box is reset without toggling, so a click on one's own row always
                        // leaves it unchecked.
                        sb.setChecked(false, false);
                    } else {
                        sb.toggle();

                        Message mess = new Message();
                        mess.what = 4005;
                        mess.obj = groupData.get(groupPosition).getContactsData().get(pos);
                        mess.arg1 = pos;
                        mess.arg2 = groupPosition;
                        orgHandler.handleMessage(mess);
                    }


                }
            });

            //联系人的item点击
            childViewHolder.layout_content.setTag(childPosition);
            childViewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.多选  2 单选
                    if (type == 1) {

                        SmoothCheckBox scb = (SmoothCheckBox) ((RelativeLayout) v).getChildAt(0);
                        // 当前item的位置
                        int pos = Integer.parseInt(v.getTag().toString());
                        //自己不能选不中自己
                        if (groupData.get(groupPosition).getContactsData().get(pos).getId().equals(AppLoader.getInstance().mUserInfo.getUser_id())) {
                            ToastUtils.show(ctx, "不能选择自己");
                            scb.setChecked(false, false);
                        } else {


                            scb.toggle();

                            groupData.get(groupPosition).getContactsData().get(pos).setSelecter(scb.isChecked());

                            if (!scb.isChecked()) {

                                Message mess = new Message();
                                mess.what = 6005;
                                mess.obj = groupData.get(groupPosition).getContactsData().get(pos);
                                mess.arg1 = pos;
                                mess.arg2 = groupPosition;
                                orgHandler.handleMessage(mess);
                            } else {

                                Message mag = new Message();
                                mag.what = 2006;
                                mag.obj = groupData.get(groupPosition).getContactsData().get(pos);
                                mag.arg1 = pos;
                                mag.arg2 = groupPosition;
                                orgHandler.handleMessage(mag);
                            }
                        }
                    }
                }
            });
        } else {
            // GONE removes the checkbox from the layout entirely, so with no selection mode the
            // row's other views take its space.
            childViewHolder.chk_contactSelector.setVisibility(View.GONE);
        }
        // Shared binding for every type: avatar, name, nick name and sign text.
        ContactsSqlBean.ContactsSqlEntity cSqlEntity = groupData.get(groupPosition).getContactsData().get(childPosition);
        // BitmapUtils loads the avatar into img_header.
        mBitmapUtils.display(childViewHolder.img_header, cSqlEntity.getAvatar());
        childViewHolder.tv_contactName.setText(cSqlEntity.getName());
        childViewHolder.tv_department.setText(cSqlEntity.getNick_name());
        childViewHolder.message.setText(cSqlEntity.getSign_text());
        // The background depends on whether the sign text has any non-whitespace content. For
        // example, "  " trims to length 0 and gets white, while "hi" gets line_color2. A null sign
        // text also gets white.
        if (cSqlEntity.getSign_text() != null && cSqlEntity.getSign_text().trim().length() > 0) {
            childViewHolder.message.setBackgroundResource(R.color.line_color2);
        } else {
            childViewHolder.message.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    /**
     * Holds the views of a contact row. layout_content is both the click target and the parent
     * whose first child is cast to the checkbox.
     */
    private static class ChildViewHolder {
        RelativeLayout layout_content;
        SmoothCheckBox chk_contactSelector;
        TextView tv_contactName;
        TextView tv_department;
        TextView message;
        ImageView img_header;

        public ChildViewHolder(View v) {
            layout_content = (RelativeLayout) v.findViewById(R.id.layout_content);
            chk_contactSelector = (SmoothCheckBox) v.findViewById(R.id.chk_smoothSelector);
            img_header = (ImageView) v.findViewById(R.id.img_header);
            tv_contactName = (TextView) v.findViewById(R.id.tv_contactName);
            tv_department = (TextView) v.findViewById(R.id.tv_department);
            message = (TextView) v.findViewById(R.id.message);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and receive list clicks.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Logs the expansion, then forwards it to the listener if one is set. The arrow itself is
        // updated by getGroupView through isExpanded when the list redraws.
        Log.d(TAG, "onGroupExpanded() called with: " + "groupPosition = [" + groupPosition + "]");
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Only logs. Collapsing calls no listener, and the arrow changes when the group row is
        // bound again.
        Log.d(TAG, "onGroupCollapsed() called with: " + "groupPosition = [" + groupPosition + "]");
    }

}
