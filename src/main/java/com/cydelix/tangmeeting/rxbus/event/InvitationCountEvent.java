package com.cydelix.tangmeeting.rxbus.event;

/**
 * 邀请选中的人数有变化
 */
public class InvitationCountEvent {
}
