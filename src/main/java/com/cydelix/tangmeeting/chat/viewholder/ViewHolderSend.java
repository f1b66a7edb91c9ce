/*
 * View holder for one chat message the user sent.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.view.View;

/**
 * 自己发出的聊天消息一行
 */
public class ViewHolderSend extends BaseChatViewHolder {

    public ViewHolderSend(View itemView) {
        super(itemView);
    }
}
