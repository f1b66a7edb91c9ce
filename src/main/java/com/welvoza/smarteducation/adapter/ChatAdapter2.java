/*
 * Binds a list of Comment entries to chat rows, putting other users' messages in a left-hand
 * layout and the signed-in user's in a right-hand one. getView compares each comment's user id
 * with the user held by AppLoader. That choice sets the layout and hides the sender name on the
 * user's own rows. It then fills in the avatar, a type marker, message text with expressions
 * converted by ExpressionUtil, and a shortened timestamp.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydelix.tangmeeting.chat.ExpressionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.Comment;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircularImage;

import java.util.List;

public class ChatAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Comments in display order, supplied by the caller and read by index on every bind, so
     * changes to it appear on the next redraw.
     */
    private List<Comment> list;
    BitmapUtils mBitmapUtils;

    public ChatAdapter2(Context context,List<Comment> list){
        this.context=context;
        this.list=list;
        // Avatar loader built with the default portrait drawable.
        mBitmapUtils=Util.getBitmapUtils(context, R.drawable.talk_portrait);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int  position, View view, ViewGroup viewGroup) {
        Holder holder;
        // Read on every bind; getUser_id() is called on it below, so a signed-in user must be
        // present whenever rows are drawn.
        UserInfo info = AppLoader.getInstance().getmUserInfo();
        // Only a keyed tag allows reuse; left and right rows use different layouts
        if (view == null || view.getTag(position + 2130839052) == null)
        {
            // A new row and holder are built whenever the keyed tag is absent; the holder itself
            // is stored under the plain tag by setTag(holder).
            holder = new Holder();
            String uid = list.get(position).getUser_id();
            // A different user id means someone else wrote the message and selects the left
            // layout; an equal id selects the right layout.
            if (!info.getUser_id().equals(uid))
                view = LayoutInflater.from(context).inflate(R.layout.speak_item_left2, viewGroup, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.speak_item_right2, null);

            holder.avatar = (CircularImage) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.content = (TextView) view.findViewById(R.id.textView2);
            holder.time = (TextView) view.findViewById(R.id.datetime);
            holder.msgType = (TextView) view.findViewById(R.id.msg_type);
            view.setTag(holder);
        }
        else {
            holder = (Holder) view.getTag();
        }

        mBitmapUtils.display(holder.avatar,list.get(position).getUser_head_img());
        // Type 2 shows the marker; other types use INVISIBLE rather than GONE, so the marker keeps
        // its space and rows stay aligned.
        holder.msgType.setVisibility(list.get(position).getType()==2?View.VISIBLE:View.INVISIBLE);
        holder.name.setText(list.get(position).getUser_name());
        // The sender's name is removed from the user's own messages, using the same id comparison
        // that picked the layout.
        holder.name.setVisibility(info.getUser_id().equals(list.get(position).getUser_id())?View.GONE:View.VISIBLE);
        CharSequence charSequence = ExpressionUtil.stringToExpression(context,
                list.get(position).getMsg(), true);
        holder.content.setText(charSequence);
        // Keeps characters 5 to 15 of the created time, so "yyyy-MM-dd HH:mm:ss" text becomes
        // "MM-dd HH:mm"; a string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        holder.time.setText(list.get(position).getCreated_time().substring("yyyy-".length(), "yyyy-MM-dd HH:mm".length()));
        return view;
    }
    /**
     * View references looked up once per inflated row and kept in its tag.
     */
    class Holder {
        CircularImage avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView msgType;
    }

}
