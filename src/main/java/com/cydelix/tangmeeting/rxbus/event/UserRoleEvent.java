package com.cydelix.tangmeeting.rxbus.event;

/**
 * 我的聊天权限有变化
 */
public class UserRoleEvent {
    private final boolean allowChat;

    public UserRoleEvent(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isAllowChat() {
        return allowChat;
    }
}
