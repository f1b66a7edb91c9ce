/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The meeting SDK's envelope {status, result}: status 0 is success. */
public final class SdkReply {
    private SdkReply() {
    }

    public static Map<String, Object> ok(Object result) {
        return envelope(0, result);
    }

    /** A failure status; result is what the SDK shows for some statuses (e.g. a reason), or null. */
    public static Map<String, Object> fail(int status, Object result) {
        return envelope(status, result);
    }

    private static Map<String, Object> envelope(int status, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("result", result);
        return m;
    }
}
