/*
 * Stand-in for the analytics SDK's event (the analytics SDK is not served; README, "Stand-ins"):
 * what the event says plus its extra key/value pairs; toString() is what JAnalyticsInterface records.
 */
package cn.jiguang.analytics.android.api;

import java.util.Map;
import java.util.TreeMap;

public abstract class Event {
    private final Map<String, String> extra = new TreeMap<String, String>();

    public void addKeyValue(String key, String value) {
        extra.put(key, value);
    }

    public void addExtMap(Map<String, String> map) {
        if (map != null) {
            extra.putAll(map);
        }
    }

    protected abstract String describe();

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + describe() + " " + extra;
    }
}
