/*
 * View holder for one chat message received from others.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.view.View;

/**
 * 收到的聊天消息一行
 */
public class ViewHolderRecv extends BaseChatViewHolder {

    public ViewHolderRecv(View itemView) {
        super(itemView);
    }
}
