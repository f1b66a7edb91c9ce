package com.cydelix.tangmeeting.rxbus.event;

/**
 * 会议结束，会中各界面关闭
 */
public class FinishMeetingEvent {
}
