/*
 * Stand-in for the analytics SDK's entry point (the analytics SDK is not served; README,
 * "Stand-ins"). There is no analytics server: page starts/ends and events are only recorded in
 * memory, as lines ("pageStart NAME", "pageEnd NAME", Event.toString()), the last 200 kept.
 * Test hook: getRecords().
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JAnalyticsInterface {
    private static final List<String> RECORDS = new ArrayList<String>();

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd " + pageName);
    }

    /** For the app's JEventUtils: records a CustomEvent, CountEvent, LoginEvent or BrowseEvent. */
    public static void onEvent(Context context, Event event) {
        record(event.toString());
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<String>(RECORDS);
    }

    private static synchronized void record(String line) {
        RECORDS.add(line);
        if (RECORDS.size() > 200) {
            RECORDS.remove(0);
        }
    }
}
