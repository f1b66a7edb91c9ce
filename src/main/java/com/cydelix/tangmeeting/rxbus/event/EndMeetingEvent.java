/*
 * Immutable carrier of the end-of-meeting notice: the message is set once at construction and only
 * read afterwards.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 会议被结束（主持人结束或被移出），message 为提示内容
 */
public class EndMeetingEvent {
    private final String message;

    public EndMeetingEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
