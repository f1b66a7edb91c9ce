/*
 * Stand-in for the analytics SDK's custom event (the analytics SDK is not served; README,
 * "Stand-ins").
 */
package cn.jiguang.analytics.android.api;

public class CustomEvent extends Event {
    private final String eventId;

    public CustomEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String describe() {
        return eventId;
    }
}
