/*
 * Binds tasks to list rows showing a title and a status label. The label is taken from
 * StoreConsts.mTaskFilter2 using the task's status as the index. The caller's list is read
 * directly, item ids are positions, and row views are cached in a ViewHolder in the tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.TaskItem;
import com.welvoza.smarteducation.widget.cascadingmenu.StoreConsts;

import java.util.List;

/**
 * 协同列表的行：标题和状态
 */
public class TasksAdapter extends BaseAdapter {
    private final Context context;
    private final List<TaskItem> list;

    public TasksAdapter(Context context, List<TaskItem> list) {
        this.context = context;
        this.list = list;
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
            // Inflated only when there is no recycled row. The holder saved in the tag serves
            // later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskItem item = list.get(position);
        holder.title.setText(item.getTitle());
        // 状态的文字与“按状态”筛选的选项一致
        int status = item.getStatus();
        // Only indexes from 1 to length minus 1 are used; 0, negative or too-large values show an
        // empty label. For example, with an array of length 4, status 3 shows entry 3 and status 4
        // shows nothing.
        holder.status.setText(status > 0 && status < StoreConsts.mTaskFilter2.length ? StoreConsts.mTaskFilter2[status] : "");
        return convertView;
    }

    /**
     * Holds the row's title and status views.
     */
    static class ViewHolder {
        TextView title;
        TextView status;
    }
}
