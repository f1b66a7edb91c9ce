/*
 * Adapter over invitation history records that rebuilds each record's people from its joined name
 * and phone strings and compares them with the shared ContactCollection to draw each row's check
 * box. Row clicks and check box clicks go to the InvitationListener with the position; the adapter
 * never changes the selection itself.
 */
package com.cydelix.tangmeeting.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近邀请记录：每行是一次邀请的一组人。点勾选框整组选中或取消，点行进入这组人的名单。
 */
public class InvitationRecordAdapter extends BaseAdapter<BeanContactInvitation> {

    /**
     * Optional; with no listener set, clicks on rows and check boxes do nothing.
     */
    private InvitationListener mListener;

    public InvitationRecordAdapter(Context context, List<BeanContactInvitation> list) {
        super(context, list);
    }

    public void setInvitationListener(InvitationListener listener) {
        mListener = listener;
    }

    /**
     * 把一条记录还原成它的联系人（名字、电话按 Constant.CONTACT_SPLIT 拆开，一一对应）
     */
    public List<BeanCollection> getContactList(int position) {
        BeanContactInvitation record = getItem(position);
        // The -1 limit keeps trailing empty fields, so names and phones stay aligned by index even
        // when the last entry is blank; a null string gives an empty array.
        String[] names = record.getName() == null ? new String[0] : record.getName().split(Constant.CONTACT_SPLIT, -1);
        String[] phones = record.getPhone() == null ? new String[0] : record.getPhone().split(Constant.CONTACT_SPLIT, -1);
        List<BeanCollection> contacts = new ArrayList<>();
        // Stops at the shorter array: three names and two phones give two contacts.
        for (int i = 0; i < names.length && i < phones.length; i++) {
            // id and email are empty and the avatar index comes from the name, so the same name
            // always gets the same background.
            contacts.add(new BeanCollection("", names[i], phones[i], "", ThemeUtil.getRandomAvator(names[i])));
        }
        return contacts;
    }

    /**
     * 这组人是否都已选中
     */
    private boolean isChosen(int position) {
        List<BeanCollection> contacts = getContactList(position);
        // A record that yields no people is never shown as chosen.
        if (contacts.isEmpty()) {
            return false;
        }
        for (BeanCollection contact : contacts) {
            if (!hasContact(contact)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches on name plus phone rather than id, because rebuilt contacts carry an empty id; the
     * whole selection is scanned for each member, once per bound row.
     */
    private static boolean hasContact(BeanCollection contact) {
        List<BeanCollection> chosen = ContactCollection.getInstance().getContacts();
        if (chosen == null) {
            return false;
        }
        for (BeanCollection item : chosen) {
            if (android.text.TextUtils.equals(item.getName(), contact.getName())
                    && android.text.TextUtils.equals(item.getPhone(), contact.getPhone())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.gnet_layout_invitation_record_item, parent);
        }
        TextView names = (TextView) convertView.findViewById(R.id.record_item_names);
        ImageView select = (ImageView) convertView.findViewById(R.id.record_item_select);
        names.setText(getItem(position).getName());
        // Captured at bind time and passed to chooseItem as the state before the click, so the
        // list must be rebound after the selection changes for the next click to report the new
        // state.
        final boolean chosen = isChosen(position);
        select.setImageResource(chosen ? R.drawable.gnet_check_bg_f : R.drawable.gnet_check_bg_n);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.chooseItem(position, chosen);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.gotoNext(position);
                }
            }
        });
        return convertView;
    }
}
