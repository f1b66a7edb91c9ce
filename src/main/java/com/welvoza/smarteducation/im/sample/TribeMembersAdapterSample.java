/*
 * List adapter for tribe members. Each getView looks the member up in the local address book
 * through MySQLiteDAO and fills the name, owner label and avatar. In checkbox mode it keeps the
 * selected members in checked and reports every change to the Handler by calling handleMessage
 * directly, so the Handler runs at once on the calling thread instead of through a queue. The
 * selection survives scrolling and is cleared only by setIsCheckBox.
 */
package com.welvoza.smarteducation.im.sample;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表：姓名和头像取自本地通讯录，群主标"群主"。
 * 勾选模式下点勾选框或整行：勾上发 2003、取消发 6005（obj 为该成员）；点头像发 4004（arg1 为位置）。
 */
public class TribeMembersAdapterSample extends BaseAdapter {
    private Context ctx;
    private List<YWTribeMember> list;
    private Handler handler;
    private boolean isCheckBox;
    /**
     * Rows are recycled, so selection is kept here rather than in the checkbox views.
     */
    private List<YWTribeMember> checked = new ArrayList<YWTribeMember>();
    private MySQLiteDAO myDao;
    private BitmapUtils mBitmapUtils;

    public TribeMembersAdapterSample(Context ctx, List<YWTribeMember> list, Handler handler) {
        this.ctx = ctx;
        this.list = list;
        this.handler = handler;
        myDao = new MySQLiteDAO(ctx);
        // The loader is built with the talk_portrait drawable, which serves as the avatar image
        // for every row.
        mBitmapUtils = Util.getBitmapUtils(ctx, R.drawable.talk_portrait);
    }

    public void setIsCheckBox(boolean isCheckBox) {
        this.isCheckBox = isCheckBox;
        // Entering or leaving checkbox mode always starts with an empty selection.
        checked.clear();
    }

    public void refreshData(List<YWTribeMember> list) {
        // checked is not cleared here; members stay selected while checked.contains still finds
        // them.
        this.list = list;
        notifyDataSetChanged();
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
        // A recycled view is reused as is, so every text, visibility and listener below is reset
        // on each call; otherwise a row would keep another member's state.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.demo_tribe_members_item, null);
        }
        WXNetworkImageView head = (WXNetworkImageView) convertView.findViewById(R.id.head);
        TextView nick = (TextView) convertView.findViewById(R.id.nick);
        TextView role = (TextView) convertView.findViewById(R.id.role);
        final SmoothCheckBox checkBox = (SmoothCheckBox) convertView.findViewById(R.id.chk_groupSelector);
        RelativeLayout row = (RelativeLayout) convertView.findViewById(R.id.rl_tribe_members);

        final YWTribeMember member = list.get(position);
        // One database lookup per row per getView call, repeated as rows scroll back into view.
        ContactsSqlBean.ContactsSqlEntity contact = myDao.getContactsByUserId(member.getUserId());
        // Falls back to the user id when the address book has no name for the member.
        nick.setText(contact.getName() != null ? contact.getName() : member.getUserId());
        role.setText(member.getTribeRole() == YWTribeMember.ROLE_OWNER ? "群主" : "");
        mBitmapUtils.display(head, contact.getAvatar());
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4004;
                // arg1 is the position in the list at bind time, which refers to the member only
                // until the list is replaced.
                msg.arg1 = position;
                handler.handleMessage(msg);
            }
        });

        if (isCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
            // Restores the tick from checked, because the recycled checkbox may still show another
            // member's state.
            checkBox.setChecked(checked.contains(member), false);
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle first, then read the new state, so the message code matches it:
                    // ticked adds the member and sends 2003, unticked removes the member and sends
                    // 6005.
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        checked.add(member);
                    } else {
                        checked.remove(member);
                    }
                    Message msg = new Message();
                    msg.what = checkBox.isChecked() ? 2003 : 6005;
                    msg.obj = member;
                    handler.handleMessage(msg);
                }
            };
            checkBox.setOnClickListener(toggle);
            // The row shares the checkbox's listener, so tapping anywhere on it toggles the
            // selection the same way.
            row.setOnClickListener(toggle);
        } else {
            checkBox.setVisibility(View.GONE);
            // A row recycled from checkbox mode would still carry the toggle listener. Clearing it
            // and making the row unclickable stops taps from selecting outside checkbox mode.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return convertView;
    }
}
