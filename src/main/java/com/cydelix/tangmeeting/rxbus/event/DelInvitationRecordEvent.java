package com.cydelix.tangmeeting.rxbus.event;

/**
 * 邀请记录有变化
 */
public class DelInvitationRecordEvent {
}
