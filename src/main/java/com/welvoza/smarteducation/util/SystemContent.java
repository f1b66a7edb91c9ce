/*
 * Process-wide static counters that start at zero and can be changed by any code.
 */
package com.welvoza.smarteducation.util;

/**
 * 未读消息计数，底部菜单的未读标记据此显示。
 */
public class SystemContent {
    public static int UNREAD_NOTICE = 0;
    public static int UNREAD_MSG = 0;
    public static int UNREAD_MAIL = 0;
}
