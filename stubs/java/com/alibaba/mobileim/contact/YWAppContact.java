/*
 * Stand-in for the IM SDK's contact of an app (the IM SDK is not served; README, "Stand-ins").
 * Two contacts are equal when user id and app key are, so lists that hold copies of a member
 * (the app removes members by equals) still match.
 */
package com.alibaba.mobileim.contact;

public class YWAppContact implements IYWContact {
    private final String userId;
    private final String appKey;

    public YWAppContact(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAvatarPath() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YWAppContact)) {
            return false;
        }
        YWAppContact c = (YWAppContact) o;
        return String.valueOf(userId).equals(String.valueOf(c.userId))
                && String.valueOf(appKey).equals(String.valueOf(c.appKey));
    }

    @Override
    public int hashCode() {
        return String.valueOf(userId).hashCode() * 31 + String.valueOf(appKey).hashCode();
    }
}
