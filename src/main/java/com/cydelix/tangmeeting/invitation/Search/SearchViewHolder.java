/*
 * Holds the row views of a search result item, looked up once when the holder is created so
 * SearchAdapter can set heading, divider, avatar text, name and selection mark on each bind
 * without searching the layout again.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    TextView tv_catalog;
    ImageView image_select;
    TextView tv_head;
    TextView tv_contact;
    View vDevide;

    public SearchViewHolder(View itemView) {
        super(itemView);
        tv_catalog = (TextView) itemView.findViewById(R.id.tv_catalog);
        image_select = (ImageView) itemView.findViewById(R.id.image_select);
        tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
        vDevide = itemView.findViewById(R.id.vDevide);
    }
}
