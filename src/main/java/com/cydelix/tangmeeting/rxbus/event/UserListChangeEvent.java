/*
 * Carries the number of users now in the meeting, fixed at construction.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 会中人数有变化
 */
public class UserListChangeEvent {
    private final int joinUserCount;

    public UserListChangeEvent(int joinUserCount) {
        this.joinUserCount = joinUserCount;
    }

    public int getJoinUserCount() {
        return joinUserCount;
    }
}
