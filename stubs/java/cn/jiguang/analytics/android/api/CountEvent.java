/*
 * Stand-in for the analytics SDK's count event, one occurrence of an event (the analytics SDK is
 * not served; README, "Stand-ins").
 */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    private final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String describe() {
        return eventId;
    }
}
