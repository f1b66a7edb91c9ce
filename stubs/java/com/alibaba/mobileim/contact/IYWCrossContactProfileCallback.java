/*
 * Stand-in for the IM SDK's profile callback (the IM SDK is not served; README, "Stand-ins"):
 * the app supplies the profile (e.g. the avatar) of a user the kit loads; null leaves the
 * stand-in's plain profile (user id and app key only).
 */
package com.alibaba.mobileim.contact;

public interface IYWCrossContactProfileCallback {
    IYWContact onFetchContactInfo(String userId, String appKey);
}
