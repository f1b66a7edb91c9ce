/*
 * Binds reports to list rows showing the title and a line with the submitter's name and created
 * time. Reports with is_read 0 also get a grey badge, and every other is_read value hides it. The
 * caller's list is read directly, item ids are positions, and child views are cached in a
 * ViewHolder kept in the tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ReportBean;

import java.util.List;

/**
 * 汇报列表的行：标题、提交人和时间，未查阅的标出
 */
public class ReportAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportBean> list;

    public ReportAdapter(Context context, List<ReportBean> list) {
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
            // Inflated only when there is no view to reuse. Later binds fetch the cached holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.read = (TextView) convertView.findViewById(R.id.read);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // Name and time share one text view, separated by two spaces.
        holder.name.setText(bean.getU_name() + "  " + bean.getCreated_time());
        // Only 0 shows the badge; any other value hides it.
        if (bean.getIs_read() == 0) {
            holder.read.setVisibility(View.VISIBLE);
            holder.read.setText("未查阅");
            // Text colour and background are set on every show, so the badge looks the same
            // whatever row the view was recycled from.
            holder.read.setTextColor(Color.parseColor("#999999"));
            holder.read.setBackgroundResource(R.drawable.textview_read_nomal);
        } else {
            // Hiding it explicitly stops a recycled row from keeping a badge that belonged to
            // another report.
            holder.read.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's three text views.
     */
    static class ViewHolder {
        TextView title;
        TextView read;
        TextView name;
    }
}
