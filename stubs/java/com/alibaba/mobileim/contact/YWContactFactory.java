/*
 * Stand-in for the IM SDK's contact factory (the IM SDK is not served; README, "Stand-ins").
 */
package com.alibaba.mobileim.contact;

public class YWContactFactory {
    public static IYWContact createAPPContact(String userId, String appKey) {
        return new YWAppContact(userId, appKey);
    }
}
