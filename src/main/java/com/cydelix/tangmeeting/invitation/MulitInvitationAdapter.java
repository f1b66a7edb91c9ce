/*
 * Renders the invitation list, where each BeanInvitation is either an organisation node (type 1)
 * or a contact (type 2) shown with a selection checkbox. The adapter keeps no selection state of
 * its own. It reads the state on every bind from the ContactCollection singleton, which
 * InvitationPresenter.chooseItem updates, so redrawing the list shows the latest picks.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MulitInvitationAdapter extends BaseAdapter<BeanInvitation> {


    public MulitInvitationAdapter(Context mContext, List<BeanInvitation> list) {
        super(mContext, list);
    }

    public void updateListView(List<BeanInvitation> list) {
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Each row is inflated only when no recycled view exists, and its child views are cached
        // in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_layout_invitation_item, null);
            viewHolder.rl_node = (RelativeLayout) convertView.findViewById(R.id.rl_node);
            viewHolder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);

            viewHolder.rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
            viewHolder.image_select = (ImageView) convertView.findViewById(R.id.image_select);
            viewHolder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            viewHolder.lineView = convertView.findViewById(R.id.id_line_split_color_view);
            viewHolder.vDevide = convertView.findViewById(R.id.vDevide);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanInvitation item = getItem(position);
        // Node and contact rows share one layout; the item type decides which part is visible.
        if (item.getType() == 1) {
            //企业通讯录组织结构
            viewHolder.rl_node.setVisibility(View.VISIBLE);
            viewHolder.rl_contact.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.GONE);
            viewHolder.tv_node.setText(item.getmNode().getName());
        } else if (item.getType() == 2) {
            //联系人
            viewHolder.rl_node.setVisibility(View.GONE);
            viewHolder.rl_contact.setVisibility(View.VISIBLE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            final ContactData tempData = item.getmContact();
            final BeanCollection collection = new BeanCollection(tempData);
            // A contact without a phone number is disabled and shows the disabled check image
            // whatever its selection state.
            if (TextUtils.isEmpty(item.getmContact().getPhone())) {

                convertView.setEnabled(false);
                viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_enable);
            } else {
                convertView.setEnabled(true);

                // Selection is looked up in ContactCollection with a fresh BeanCollection built
                // from the contact's data.
                if (ContactCollection.getInstance().haveContact(collection)) {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
                } else {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
                }


            }
            final String name = item.getmContact().getName();
            viewHolder.tv_contact.setText(name);
            if (StringUtils.isNotBlank(name)) {

                // Takes the last two characters of the name as the avatar text, e.g. "Alice" gives
                // "ce"; for a one-character name the start is -1, which StringUtils.substring
                // counts from the end, so the whole name is used.
                String alais = StringUtils.substring(name, name.length() - 2, name.length());
                viewHolder.tv_head.setText(alais);
                ThemeUtil.setHeadImage(tempData.getAvatar(), viewHolder.tv_head);
            }
        }
        // 仅最后一项显示分隔线
        viewHolder.lineView.setVisibility(position == getList().size() - 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    static final class ViewHolder {

        TextView tv_node;
        RelativeLayout rl_node;

        RelativeLayout rl_contact;

        ImageView image_select;
        TextView tv_head;

        TextView tv_contact;
        View vDevide;
        View lineView;
    }


}
