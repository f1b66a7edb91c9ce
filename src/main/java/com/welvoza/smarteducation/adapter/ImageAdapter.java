/*
 * Shows attachments as cells, each with a visual above its file name. When Util.isImage accepts
 * the attachment URL, the picture is loaded from that URL; otherwise a type icon chosen by
 * Util.getFileIcon from the file name is set. The adapter keeps the caller's list by reference,
 * uses positions as ids and caches child views in a ViewHolder stored in the tag.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.Attachment;
import com.welvoza.smarteducation.util.Util;

import java.util.List;

/**
 * 附件格子：图片显示缩略图，其他文件显示文件类型图标；下面是文件名
 */
public class ImageAdapter extends BaseAdapter {
    /**
     * The caller's list, not a copy. Changes need notifyDataSetChanged to appear.
     */
    private final List<Attachment> list;
    private final Context context;
    private final BitmapUtils bitmapUtils;

    public ImageAdapter(List<Attachment> list, Context context) {
        this.list = list;
        this.context = context;
        // One loader per adapter, configured with file_other and shared by all cells.
        bitmapUtils = Util.getBitmapUtils(context, R.drawable.file_other);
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
            // Inflated only when there is no recycled view. The holder in the tag skips the
            // lookups on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_attachment, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_attach_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_attach_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Attachment attachment = list.get(position);
        // The URL decides between loading a picture and setting an icon. Either branch sets the
        // image, so a recycled cell is always rebound.
        if (Util.isImage(attachment.getAttach_url())) {
            bitmapUtils.display(holder.image, attachment.getAttach_url());
        } else {
            // For non-image attachments the icon is picked from the name rather than the URL.
            holder.image.setImageResource(Util.getFileIcon(attachment.getAttach_name()));
        }
        holder.name.setText(attachment.getAttach_name());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
