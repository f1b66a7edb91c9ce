/*
 * Binds search results to RecyclerView rows, each row being either a local contact (type 1,
 * carrying a BeanContact) or a server contact (type 2, carrying a ContactData). A row shows a
 * section heading when it is the first of its type in the list, so the list must already be
 * grouped by type, as the presenter builds it. Selection marks come from the shared
 * ContactCollection, and clicks are passed with the row's layout position to the listener set
 * through setOnItemViewClickListener.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BeanSearchItem> mDatas = null;
    private OnRecyclerViewItemClickListener mOnItemClick;
    /**
     * When false, the selection check image is hidden on every row; it is set through init.
     */
    private boolean mIsInvitation = true;

    public SearchAdapter(Context context, List<BeanSearchItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void init(boolean isInvitation){
        mIsInvitation = isInvitation;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows.
     */
    public void updateListView(List<BeanSearchItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_layout_invitation_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BeanSearchItem item = mDatas.get(position);
        final SearchViewHolder viewHolder = (SearchViewHolder) holder;
        // The section is the row's type; for rows of types [1, 1, 2] the first index of type 1 is
        // 0 and of type 2 is 2, so only rows 0 and 2 show a heading and hide the divider.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.vDevide.setVisibility(View.GONE);
            if (item.getType() == 1) {
                viewHolder.tv_catalog.setText(mContext.getString(R.string.gnet_meeting_invitation_personal_address));
            } else if (item.getType() == 2) {
                viewHolder.tv_catalog.setText(mContext.getString(R.string.gnet_meeting_invitation_company_address));
            }else {
                viewHolder.tv_catalog.setText("");
            }
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
        }

        if (item.getType() == 1) {
            BeanContact contact = item.getContact();
            if (contact != null) {
                String name = contact.getName();
                viewHolder.tv_contact.setText(name);
                if (StringUtils.isNotBlank(name)) {
                    // The avatar text is the name's last two characters, e.g. "Alexander" gives
                    // "er"; a one-character name gives a start of -1, which commons-lang counts
                    // from the end, yielding the whole name.
                    String alais = StringUtils.substring(
                            name, name.length() - 2, name.length());
                    viewHolder.tv_head.setText(alais);
                    ThemeUtil.setHeadImage(contact.getAvatar(),viewHolder.tv_head);
                }
                // The local contact is turned into a ContactData with an empty position, the same
                // form the fragment builds when adding it, so the membership check compares like
                // with like.
                ContactData tempData = new ContactData(contact.getUserId(),
                        contact.getName(), contact.getPhone(), contact.getEmail(),
                        contact.getAvatar(), "", contact.getCompany());
                BeanCollection collection = new BeanCollection(tempData);
                if (ContactCollection.getInstance().haveContact(collection)) {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
                } else {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
                }
            }
        } else if (item.getType() == 2) {
            ContactData contract = item.getContactData();
            if (contract != null) {
                String name = contract.getName();
                viewHolder.tv_contact.setText(name);
                if (StringUtils.isNotBlank(name)) {
                    String alais = StringUtils.substring(
                            name, name.length() - 2, name.length());
                    viewHolder.tv_head.setText(alais);
                    ThemeUtil.setHeadImage(contract.getAvatar(),viewHolder.tv_head);
                }
                BeanCollection collection = new BeanCollection(contract);
                if (ContactCollection.getInstance().haveContact(collection)) {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
                } else {
                    viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
                }
            }
        }
        viewHolder.image_select.setVisibility(mIsInvitation ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, not the position bound earlier, so
                // the index stays right if rows shift after binding.
                mOnItemClick.onItemClick(v, viewHolder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Linear scan returning the first index whose type equals the section, or -1 if none; it runs
     * on every bind, so binding cost grows with list length.
     */
    private int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mDatas.get(i).getType() == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return mDatas.get(position).getType();
    }

    /**
     * Returns the raw list element; the fragment casts it back to BeanSearchItem.
     */
    public Object getItemAtPosition(int position) {
        return mDatas.get(position);
    }
}
