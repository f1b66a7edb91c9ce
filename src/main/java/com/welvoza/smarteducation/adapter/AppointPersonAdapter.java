/*
 * Feeds a grid of people, each cell holding a round head image loaded from a URL and the
 * receiver's name. It keeps the caller's list by reference, so after changing that list the caller
 * must call notifyDataSetChanged. Positions double as item ids. Cells reuse their child views
 * through a ViewHolder kept in the view's tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.AppointPerson;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircleImage;

import java.util.List;

/**
 * 预约抄送人的格子：头像和姓名
 */
public class AppointPersonAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppointPerson> list;
    private final BitmapUtils bitmapUtils;

    public AppointPersonAdapter(Context context, List<AppointPerson> list) {
        this.context = context;
        this.list = list;
        // Created once per adapter and shared by every cell rather than built on each bind.
        bitmapUtils = Util.getBitmapUtils(context, R.drawable.talk_portrait);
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
            // Passing parent with false applies the grid's layout params without attaching the
            // view. The holder stored in the tag saves the findViewById calls when the cell is
            // reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appoint_person, parent, false);
            holder = new ViewHolder();
            holder.image = (CircleImage) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getReceiver_name());
        // Runs on every bind, so a recycled cell is given the current person's image.
        bitmapUtils.display(holder.image, list.get(position).getHead_img());
        return convertView;
    }

    /**
     * Caches a cell's two child views.
     */
    static class ViewHolder {
        CircleImage image;
        TextView name;
    }
}
