/*
 * Lists notice receivers by name. When the style passed to the constructor is 1, it also shows
 * each receiver's confirmation state. The style is fixed for the adapter's lifetime and applies to
 * every row. Rows reuse their views through a ViewHolder in the tag, and the caller's list is read
 * directly.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.NoticeReceiver;

import java.util.List;

/**
 * 公告接收人：姓名；公告要求回执时（style 1）另显示回执状态
 */
public class RecevierAdapter extends BaseAdapter {
    private final Context context;
    private final List<NoticeReceiver> list;
    /**
     * Only the value 1 shows the state column; any other value hides it.
     */
    private final int style;

    public RecevierAdapter(Context context, List<NoticeReceiver> list, int style) {
        this.context = context;
        this.list = list;
        this.style = style;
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
            // Inflated only for a new row. The holder stored in the tag is reused afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_receiver, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
            holder.state = (TextView) convertView.findViewById(R.id.tv_receiver_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeReceiver receiver = list.get(position);
        holder.name.setText(receiver.getReceiver_name());
        // Both branches set visibility, because a recycled row could carry either state.
        if (style == 1) {
            holder.state.setVisibility(View.VISIBLE);
            // A confirm_status of 1 shows one text; any other value, including 0, shows the other.
            holder.state.setText(receiver.getConfirm_status() == 1 ? "已回执" : "未回执");
        } else {
            // GONE rather than INVISIBLE, so the hidden state column takes no room in the row.
            holder.state.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView state;
    }
}
