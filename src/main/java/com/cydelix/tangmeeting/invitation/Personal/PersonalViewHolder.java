/*
 * Row holder for the phone contacts list that resolves each child view once, so binding a recycled
 * row skips repeated lookups. The fields are package-private so adapter code in this package
 * writes to them directly.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 手机通讯录的一行：字母分组标题、分隔线、头像文字、姓名、选择框、详情图标
 */
public class PersonalViewHolder extends RecyclerView.ViewHolder {
    TextView tv_catalog;
    View vDevide;
    View vlineSpite;
    View vBottomSplit;
    TextView tv_contact;
    TextView tv_head;
    ImageView image_select;
    ImageView id_contact_details_iv;

    /**
     * Each cast assumes the row layout declares that id with a matching widget type; a mismatch
     * throws ClassCastException here, and a missing id leaves the field null.
     */
    public PersonalViewHolder(View itemView) {
        super(itemView);
        tv_catalog = (TextView) itemView.findViewById(R.id.tv_catalog);
        vDevide = itemView.findViewById(R.id.vDevide);
        vlineSpite = itemView.findViewById(R.id.vlineSpite);
        vBottomSplit = itemView.findViewById(R.id.vBottomSplit);
        tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
        tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        image_select = (ImageView) itemView.findViewById(R.id.image_select);
        id_contact_details_iv = (ImageView) itemView.findViewById(R.id.id_contact_details_iv);
    }
}
