/*
 * Shows a grid of images from a list of strings, using the ImageView itself as the row tag instead
 * of a holder class. The literal "add" entry shows a fixed drawable; every other entry is handed
 * to BitmapUtils to load.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.Util;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private BitmapUtils mBitmapUtils;

	public GridViewAdapter(Context context, List<String> list) {
		this.list = list;
		this.context = context;
		mBitmapUtils = Util.getBitmapUtils(context);
	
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
		ImageView img;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
			img = (ImageView) convertView.findViewById(R.id.iv_itemgridview_img);
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		if ("add".equals(list.get(position))) {
			
			img.setImageResource(R.drawable.pic_dir);
		} else {
			// Entries are passed unchanged, so each must already be a path or URI that BitmapUtils
			// can load.
			mBitmapUtils.display(img, list.get(position));
			
			
		}
		return convertView;
	}

}
