/*
 * Immutable flag event: true when group chat has unread messages, false when it has none.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 群聊（所有人）有无未读消息
 */
public class NewAllMessageEvent {
    private final boolean hasMessage;

    public NewAllMessageEvent(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
