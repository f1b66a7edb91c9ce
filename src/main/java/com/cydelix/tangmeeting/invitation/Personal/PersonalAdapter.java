/*
 * Binds a list of local contacts to rows of a RecyclerView and also serves as a letter index for
 * it. Each row shows a letter header only on the first contact of its letter group, a
 * two-character head label and, in invitation mode, a check mark that shows whether the contact is
 * in the shared ContactCollection. Row clicks go to the listener set through
 * setOnItemViewClickListener, and getPositionForSection lets a side bar jump to the first row of a
 * letter. The list given to the constructor or to updateListView is held by reference.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private List<BeanContactLocal> mDatas = new ArrayList<>();

    private Context mContext = null;

    private OnRecyclerViewItemClickListener mOnItemClick = null;

    /**
     * When true, rows show the selection check mark; init(false) hides it.
     */
    private boolean mIsInvitation = true;

    public PersonalAdapter(Context context, List<BeanContactLocal> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void init(boolean isInvitation) {
        this.mIsInvitation = isInvitation;
    }

    public void updateListView(List<BeanContactLocal> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener itemViewClickListener) {
        this.mOnItemClick = itemViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gnet_layout_invitation_personal_item, parent, false);
        return new PersonalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanContactLocal item = mDatas.get(position);

        PersonalViewHolder viewHolder = (PersonalViewHolder) holder;
        // The section is the character code of the first letter, e.g. letters starting with "B"
        // give 66; a row that is the first with that letter starts a group and shows the header
        // and its dividers, any other row shows the in-group divider. For letters A, A, B at rows
        // 0 to 2, rows 0 and 2 get headers.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(item.getSzm());
            viewHolder.vDevide.setVisibility(View.GONE);
            viewHolder.vlineSpite.setVisibility(View.VISIBLE);
            viewHolder.vBottomSplit.setVisibility(View.VISIBLE);
        } else { // 设置分类隐藏
            viewHolder.tv_catalog.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            viewHolder.vlineSpite.setVisibility(View.GONE);
            viewHolder.vBottomSplit.setVisibility(View.GONE);
        }

        String name = item.getName();
        viewHolder.tv_contact.setText(item.getName());
        if (StringUtils.isNotBlank(name)) {
            // The head label is the last two characters of the name; for a one-character name the
            // start of -1 is clamped to 0, so the whole name is used.
            String alais = StringUtils.substring(name, name.length() - 2, name.length());
            viewHolder.tv_head.setText(alais);
            ThemeUtil.setHeadImage(item.getAvatar(), viewHolder.tv_head);
        }

        // Built only to look up membership in the collection; the avatar is passed empty here.
        ContactData tempData = new ContactData(item.getUserId(), item.getName(), item.getPhone(), item.getEmail(), "", "", item.getCompany());

        if (mIsInvitation) {
            viewHolder.image_select.setVisibility(View.VISIBLE);

            BeanCollection collection = new BeanCollection(tempData);

            // Membership is looked up on every bind, so a change to the collection shows once the
            // row is rebound through notifyItemChanged or notifyDataSetChanged.
            if (ContactCollection.getInstance().haveContact(collection)) {
                viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_f);
            } else {
                viewHolder.image_select.setImageResource(R.drawable.gnet_check_bg_n);
            }

        } else {
            viewHolder.image_select.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time rather than captured at bind time, so
                // the index stays right if rows moved after binding.
                mOnItemClick.onItemClick(viewHolder.tv_head, viewHolder.getLayoutPosition());
            }
        });

        viewHolder.id_contact_details_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public Object getItemAtPosition(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose letters, uppercased, begin with the given
        // character, so sectionIndex is a character code such as 'C' (67); null rows and rows with
        // empty letters are skipped, and -1 means no row matched.
        for (int i = 0; i < getItemCount(); i++) {
            if (mDatas.get(i) == null) {
                continue;
            }
            String sortStr = mDatas.get(i).getLetters();
            if (TextUtils.isEmpty(sortStr) || TextUtils.isEmpty(sortStr.toUpperCase())) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 when the list, the row or its letters is null; the character is taken as
        // stored, without uppercasing.
        return (mDatas != null && mDatas.get(position) != null && mDatas.get(position).getLetters() != null) ? mDatas.get(position).getLetters().charAt(0) : 0;
    }
}
