/*
 * Fills a grid with workspace entries, each an icon and a title. An entry whose resource id is 0
 * shows the addimg drawable in place of its own icon. The caller's list is used directly, item ids
 * are positions, and each cell caches its views in a ViewHolder in the tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.WorkSpace;

import java.util.List;

/**
 * 工作台的格子：图标和标题；没有标题的一格（放在最后）是"管理工作台"，显示添加图标
 */
public class SimpleGridAdapter extends BaseAdapter {
    private final List<WorkSpace> list;
    private final Context context;

    public SimpleGridAdapter(List<WorkSpace> list, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only for a new cell. The holder stored in the tag avoids repeat lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workspace_grid, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_workspace_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_workspace_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkSpace item = list.get(position);
        // A resource id of 0 means the entry has no icon of its own, so addimg is shown. Any
        // non-zero id is used as a drawable.
        holder.icon.setImageResource(item.getRes() == 0 ? R.drawable.addimg : item.getRes());
        // Set on every bind, so a recycled cell never keeps a previous entry's title.
        holder.title.setText(item.getTitile());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
