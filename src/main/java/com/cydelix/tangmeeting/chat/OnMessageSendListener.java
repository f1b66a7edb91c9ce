/*
 * Callback for the chat input bar's send button, which hands over the text typed.
 */
package com.cydelix.tangmeeting.chat;

/**
 * 聊天输入栏点了发送
 */
public interface OnMessageSendListener {

    void onMessageSend(String msgContent);
}
