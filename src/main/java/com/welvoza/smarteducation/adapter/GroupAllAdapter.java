/*
 * Lists group chats as rows that show only each item's source name. The list passed in is kept as
 * the public gscList, so callers can change it directly and then call notifyDataSetChanged.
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
import com.welvoza.smarteducation.bean.GroupAllChatEntity;

import java.util.List;

public class GroupAllAdapter extends BaseAdapter{
	private Context ctx;
	private ViewHolder holder;
	public List<GroupAllChatEntity.GroupAllChatBean> gscList;
	private ViewHolder viewHolder;

	public GroupAllAdapter(Context ctx, List<GroupAllChatEntity.GroupAllChatBean> gacEntity){
		this.ctx=ctx;
		this.gscList=gacEntity;
	}
	

	@Override
	public int getCount() {
		return gscList.size();
	}

	@Override
	public Object getItem(int position) {
		return gscList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(ctx).inflate(R.layout.contact_group_item,null);
			// The holder is made once per inflated row and stored in its tag. Only tvContect is
			// filled in getView, so the image view keeps whatever the layout gives it.
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.tvContect.setText(gscList.get(position).getSource_name());
		return convertView;
	}

	private class ViewHolder {
		/** 头像 */
		ImageView imgView;
		/** 昵称 */
		TextView tvContect;
		public ViewHolder(View view) {
			imgView = (ImageView) view.findViewById(R.id.img_groupImg);
			tvContect= (TextView) view.findViewById(R.id.tv_content_group);
		}
	}
}
