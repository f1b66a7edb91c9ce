/*
 * Adapter for contact rows whose check mark reflects membership in the shared ContactCollection.
 * Tapping a row adds or removes that person, redraws the list and posts an InvitationCountEvent on
 * the default EventBus so count displays can update. Each row shows the last two characters of the
 * name on the avatar background chosen by the stored index.
 */
package com.cydelix.tangmeeting.invitation.selected;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 联系人名单（已选的或一条邀请记录里的）：勾选框反映并切换该人是否在邀请名单中
 */
class SelectedContactsAdapter extends BaseAdapter<BeanCollection> {

    SelectedContactsAdapter(Context context, List<BeanCollection> list) {
        super(context, list);
    }

    /**
     * Uses the same name-plus-phone match as InvitationRecordAdapter, so two entries with equal
     * name and phone count as one person whatever their ids.
     */
    static boolean isChosen(BeanCollection contact) {
        List<BeanCollection> chosen = ContactCollection.getInstance().getContacts();
        if (chosen != null) {
            for (BeanCollection item : chosen) {
                if (TextUtils.equals(item.getName(), contact.getName())
                        && TextUtils.equals(item.getPhone(), contact.getPhone())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.gnet_layout_selected_contact_item, parent);
        }
        final BeanCollection contact = getItem(position);
        TextView head = (TextView) convertView.findViewById(R.id.tv_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_contact);
        TextView phone = (TextView) convertView.findViewById(R.id.tv_phone);
        ImageView select = (ImageView) convertView.findViewById(R.id.image_select);
        String text = contact.getName() == null ? "" : contact.getName();
        // Keeps only the last two characters, e.g. "ABCD" shows "CD"; a null name shows nothing.
        head.setText(text.length() > 2 ? text.substring(text.length() - 2) : text);
        ThemeUtil.setHeadImage(contact.getAvatar(), head);
        name.setText(text);
        phone.setText(contact.getPhone());
        // Fixed at bind time; notifyDataSetChanged in the click handler rebinds the rows so the
        // next tap sees the new state.
        final boolean chosen = isChosen(contact);
        select.setImageResource(chosen ? R.drawable.gnet_check_bg_f : R.drawable.gnet_check_bg_n);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen) {
                    ContactCollection.getInstance().removeContact(contact);
                } else {
                    ContactCollection.getInstance().addContact(contact);
                }
                notifyDataSetChanged();
                // Posted after the change so subscribers read the updated collection.
                EventBus.getDefault().post(new InvitationCountEvent());
            }
        });
        return convertView;
    }
}
