/*
 * Stand-in for the IM SDK's core (the IM SDK is not served; README, "Stand-ins"): the kit's user
 * and whether that user is logged in (set by IYWLoginService). Also serves as the user context
 * the head loader is given.
 */
package com.alibaba.mobileim;

public class YWIMCore {
    private final String userId;
    private final String appKey;
    boolean loggedIn;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** The kit's user while logged in, else null. */
    public String getLoginUserId() {
        return loggedIn ? userId : null;
    }

    public String getAppKey() {
        return appKey;
    }

    String getUserId() {
        return userId;
    }
}
