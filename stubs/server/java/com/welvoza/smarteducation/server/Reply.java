/*
 * Part of the stand-in for the app's backend (not served); see the README, "Stand-ins".
 */
package com.welvoza.smarteducation.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's envelope {code, msg, data}: code 0 is success. */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(0, "成功", data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }
}
