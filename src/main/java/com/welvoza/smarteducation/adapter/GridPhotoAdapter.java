/*
 * Shows selected attachment paths as a grid of tiles. The literal "add" entry is drawn as an add
 * tile; the rest show as image thumbnails, or as file icons with names. The delete icon removes
 * that path from the list passed in, then re-appends "add" when need_add is set and "add" is not
 * already last. Tile heights are evened out through static fields shared by every instance.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.Util;

import java.util.List;

public class GridPhotoAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	BitmapUtils mBitmapUtils;
	/**
	 * Updated from layout callbacks of every instance; the row reset below assumes five cells per
	 * row.
	 */
	public static int GRIVIEW_COLUMN_HEIGHT = 0;
	public static int GRIVEW_COLUMN_NUMS = 5;
	boolean need_add;

	public GridPhotoAdapter(Context mContext, List<String> selectItems,
							boolean need_add) {
		super();
		this.mContext = mContext;
		this.list = selectItems;
		this.need_add = need_add;
		mBitmapUtils = Util.getBitmapUtils(mContext);
	}

	public void setData(List<String> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.delIcon = (ImageView) convertView.findViewById(R.id.delIcon);
			holder.filename = (TextView) convertView.findViewById(R.id.filename);
			holder.layout_photo = (LinearLayout) convertView.findViewById(R.id.layout_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "add" is a sentinel, not a path, and its delete icon is hidden.
		if ("add".equals(list.get(position))) {
			holder.delIcon.setVisibility(View.INVISIBLE);
			holder.image.setImageResource(R.drawable.addimg);
			holder.filename.setText("添加附件");
			holder.filename.setTextColor(Color.parseColor(mContext.getString(R.color.color_6ED8FA)));

		} else {
			holder.delIcon.setVisibility(View.VISIBLE);
			holder.filename.setTextColor(Color.parseColor(mContext.getString(R.color.title_text_color)));
			if (Util.isImage(list.get(position))) {
				mBitmapUtils.display(holder.image, "file://"
						+ list.get(position));
				holder.filename.setText("");
			} else {
				holder.filename.setText(getFilename(list.get(position)));
				String mName = getFilename(list.get(position));
				holder.image.setImageResource(Util.getFileIcon(mName));
			}
		}
		initKeyTextView(holder.layout_photo, position);
		holder.delIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time, then notifyDataSetChanged rebinds every
				// tile. Example: ["a","b","add"] minus index 0 gives ["b","add"]; with need_add
				// set, ["a","b"] becomes ["b","add"].
				list.remove(position);
				//如果需要添加图片按钮
				if (need_add && !"add".equals(list.get(list.size() - 1))) {
					list.add("add");
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		ImageView delIcon;
		TextView filename;
		LinearLayout layout_photo;
	}

	public void initKeyTextView(final View view, final int position){

		ViewTreeObserver vto = view.getViewTreeObserver();
		    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first layout pass, so it runs once per
					// bind. A first-column tile resets the shared height. Example: heights 100,
					// 120, 110 in one row are set to 100, 120, 120.
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (position % GRIVEW_COLUMN_NUMS == 0) {
						GRIVIEW_COLUMN_HEIGHT = 0;
					}
					if (view.getHeight() > GRIVIEW_COLUMN_HEIGHT) {
						GRIVIEW_COLUMN_HEIGHT = view.getHeight();
					}

					setHeight(view, GRIVIEW_COLUMN_HEIGHT);
				}
			});

	}

	public void setHeight(View mKeySetItem,int height){
		mKeySetItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
	}

	/**
	 * Returns the part after the last '/', e.g. "/sdcard/docs/a.pdf" gives "a.pdf".
	 */
	private String getFilename(String path){
		int index=0;
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) == '/') {
				index = i;
			}
		}

		return path.substring(index + 1, path.length());
	}

}
