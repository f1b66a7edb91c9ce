/*
 * Supplies function-menu rows to an AdapterView, each with an icon, a name resource, an optional
 * new-message dot and a text colour chosen by status. addAll replaces the whole list and notifies
 * observers. getView recycles rows through a ViewHolder kept in the view's tag.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.UserListFuncBean;

import java.util.ArrayList;
import java.util.List;

public class UserListFunAdapter extends BaseAdapter {
    private List<UserListFuncBean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public UserListFunAdapter(Context context) {
        this.mContext = context;
        // The list starts empty and is only replaced in place, so getList returns the live list
        // being shown.
        this.list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is cleared before copying, so a call replaces rather than appends. A null funList
     * throws after the list is already cleared.
     */
    public void addAll(List<UserListFuncBean> funList) {
        this.list.clear();
        this.list.addAll(funList);
        notifyDataSetChanged();
    }

    public List<UserListFuncBean> getList() {
        return  this.list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserListFuncBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different item after addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gnet_item_user_list_func,null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.id_item_user_list_func_iv);
            holder.title = (TextView) convertView.findViewById(R.id.id_item_user_list_func_tv);
            holder.dotView = convertView.findViewById(R.id.id_item_user_list_chat_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        UserListFuncBean bean = list.get(position);
        holder.iv.setImageResource(bean.getResId());
        holder.title.setText(bean.getNameId());
        Log.i("TAG", "bean.isHasMessage()->" + bean.isHasMessage() + ":bean.getType()->" + bean.getType());
        // The dot shows only for a type 3 item that has a message. It is hidden otherwise, so a
        // recycled row does not keep a stale dot.
        if(bean.isHasMessage() && bean.getType() == 3) {
            holder.dotView.setVisibility(View.VISIBLE);
        } else {
            holder.dotView.setVisibility(View.GONE);
        }
        // Disabled greys the text out, on highlights it, and every other value uses the normal
        // colour.
        if(bean.getStatus() == UserListFuncBean.STATUS_DISABLE) {//禁用状态
            holder.title.setTextColor(Color.parseColor("#e5e5e5"));
        } else if(bean.getStatus() == UserListFuncBean.STATUS_ON){//高亮状态
            holder.title.setTextColor(Color.parseColor("#fa9f00"));
        } else{//普通状态
            holder.title.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }

    /**
     * Caches the child views of one row so getView can skip findViewById on reuse.
     */
    static class ViewHolder {
        ImageView iv;
        TextView title;
        View dotView;//当有新消息时
    }
}
