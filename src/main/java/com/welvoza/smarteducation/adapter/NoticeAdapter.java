/*
 * Binds notices to list rows, each showing the notice's title, publisher name and created time as
 * plain text. The adapter reads the caller's list directly, so changes show only after
 * notifyDataSetChanged. Item ids are simply positions. Each row's three text views are looked up
 * once and cached in a ViewHolder kept in the row's tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.Notice;

import java.util.List;

/**
 * 公告列表的一行：标题、发布人、发布时间
 */
public class NoticeAdapter extends BaseAdapter {
    private final Context context;
    private final List<Notice> list;

    public NoticeAdapter(Context context, List<Notice> list) {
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
            // Inflating with parent and false takes the list's layout params without attaching the
            // row. Reused rows skip this branch.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.publisher = (TextView) convertView.findViewById(R.id.tv_notice_publisher);
            holder.time = (TextView) convertView.findViewById(R.id.tv_notice_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, overwriting whatever a recycled row showed.
        Notice notice = list.get(position);
        holder.title.setText(notice.getTitle());
        holder.publisher.setText(notice.getU_name());
        holder.time.setText(notice.getCreated_time());
        return convertView;
    }

    /**
     * Holds the row's three text views so reuse avoids findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView publisher;
        TextView time;
    }
}
