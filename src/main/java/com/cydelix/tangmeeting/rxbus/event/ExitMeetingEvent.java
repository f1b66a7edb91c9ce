package com.cydelix.tangmeeting.rxbus.event;

/**
 * 请求退出会议（如入会动画中点了取消）
 */
public class ExitMeetingEvent {
}
