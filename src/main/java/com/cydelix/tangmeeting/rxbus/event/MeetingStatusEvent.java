/*
 * Wraps one meeting status string, fixed at construction.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 会议状态（自定义数据 66）
 */
public class MeetingStatusEvent {
    private final String status;

    public MeetingStatusEvent(String status) {
        this.status = status;
    }
}
