/*
 * Fills the conference member cells from a shared list of ContactUserInfo. An entry with a null
 * mobile phone is drawn as the add button; every other entry shows its avatar, name and a state
 * label. The list is held by reference, so callers change it and then notify the adapter.
 */
package com.welvoza.smarteducation.tel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactUserInfo;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircleImage;

import java.util.List;

/**
 * 电话会议的成员格子：头像、姓名和状态（已禁言 / 通话中）；没有号码的一格是"添加"。
 */
public class PrepareAdapter extends BaseAdapter {
    private List<ContactUserInfo> list;
    private Context context;
    private BitmapUtils mBitmapUtils;

    public PrepareAdapter(List<ContactUserInfo> list, Context context) {
        this.list = list;
        this.context = context;
        mBitmapUtils = Util.getBitmapUtils(context, R.drawable.talk_portrait);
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated without a parent, so the item's root layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_tel_prepare, null);
            holder.avatar = (CircleImage) view.findViewById(R.id.civ_tel_avatar);
            holder.name = (TextView) view.findViewById(R.id.tv_tel_name);
            holder.state = (TextView) view.findViewById(R.id.tv_tel_state);
            view.setTag(holder);
        } else {
            // Recycled views carry their Holder in the tag, avoiding repeated findViewById.
            holder = (Holder) view.getTag();
        }
        ContactUserInfo info = list.get(position);
        if (info.getMobile_phone() == null) {
            holder.avatar.setImageResource(R.drawable.task_member_add);
            holder.name.setText("添加");
            // Cleared so a recycled cell does not keep an old member's label.
            holder.state.setText("");
        } else {
            mBitmapUtils.display(holder.avatar, info.getAvatar());
            // The mute check below runs before the call state, so stateID 3 with communication
            // state 4 shows 已禁言, not 通话中.
            holder.name.setText(info.getName());
            // stateID 3：已禁言；通话状态大于 2：已接通
            if (info.getStateID() == 3) {
                holder.state.setText("已禁言");
            } else if (info.getStateCommunication() > 2) {
                holder.state.setText("通话中");
            } else {
                // Any other member gets an empty label, which also clears a recycled one.
                holder.state.setText("");
            }
        }
        return view;
    }

    class Holder {
        CircleImage avatar;
        TextView name;
        TextView state;
    }
}
