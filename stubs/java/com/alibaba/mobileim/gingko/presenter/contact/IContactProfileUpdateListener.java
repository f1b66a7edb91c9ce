/*
 * Stand-in for the IM SDK's profile-update listener (the IM SDK is not served; README,
 * "Stand-ins"). The stand-in sends onProfileUpdate(userId, appKey) when a profile is loaded.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IContactProfileUpdateListener {
    void onProfileUpdate(String userId, String appKey);

    void onProfileUpdate();
}
