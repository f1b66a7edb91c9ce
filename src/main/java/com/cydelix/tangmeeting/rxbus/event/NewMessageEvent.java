/*
 * Pairs a sender's user id with whether the private chat with that sender has unread messages;
 * both values are fixed at construction.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 与某人的私聊有无未读消息
 */
public class NewMessageEvent {
    private final long senderId;
    private final boolean newMessage;

    public NewMessageEvent(long senderId, boolean newMessage) {
        this.senderId = senderId;
        this.newMessage = newMessage;
    }

    public long getSenderId() {
        return senderId;
    }

    public boolean isNewMessage() {
        return newMessage;
    }
}
