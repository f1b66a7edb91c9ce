package com.cydelix.tangmeeting.rxbus.event;

/**
 * 邀请中选中的部门有变化
 */
public class DelInvitationEvent {
}
