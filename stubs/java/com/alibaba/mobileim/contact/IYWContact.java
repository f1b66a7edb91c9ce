/*
 * Stand-in for the IM SDK's contact (the IM SDK is not served; README, "Stand-ins"):
 * a user of an app, named by user id and app key.
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    /** Avatar URL of the profile; "" while none is known (the stand-in keeps no avatars). */
    String getAvatarPath();
}
