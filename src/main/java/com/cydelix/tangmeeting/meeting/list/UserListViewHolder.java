/*
 * Row holder for the meeting user list that resolves the name, photo, role, voice, video, call
 * result, chat dot and client type views once per row.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 用户列表的一行
 */
public class UserListViewHolder extends RecyclerView.ViewHolder {
    TextView txtUserName;
    ImageView imgUserPhoto;
    TextView txtHostSpeaker;
    ImageView imgVoice;
    ImageView imgVideo;
    TextView txtCallResult;
    View mDotView;
    ImageView imgClientType;

    /**
     * Lookups run once when the row is created and recycled rows reuse these references; a missing
     * id leaves its field null.
     */
    public UserListViewHolder(View itemView) {
        super(itemView);
        txtUserName = (TextView) itemView.findViewById(R.id.user_list_item_name);
        imgUserPhoto = (ImageView) itemView.findViewById(R.id.user_list_item_photo);
        txtHostSpeaker = (TextView) itemView.findViewById(R.id.user_list_item_role);
        imgVoice = (ImageView) itemView.findViewById(R.id.user_list_item_voice);
        imgVideo = (ImageView) itemView.findViewById(R.id.user_list_item_video);
        txtCallResult = (TextView) itemView.findViewById(R.id.user_list_item_call_result);
        mDotView = itemView.findViewById(R.id.id_item_user_list_chat_dot);
        imgClientType = (ImageView) itemView.findViewById(R.id.user_list_item_client_type);
    }
}
