/*
 * Carries one flag set at construction; true once an application for a formal account has been
 * made.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 试用用户的状态：是否已申请正式账号
 */
public class TrailUserStateEvent {
    private final boolean applyed;

    public TrailUserStateEvent(boolean applyed) {
        this.applyed = applyed;
    }

    public boolean isApplyed() {
        return applyed;
    }
}
