/*
 * Stand-in for the analytics SDK's browse event: what was viewed (id, name, type) and for how
 * long (the analytics SDK is not served; README, "Stand-ins").
 */
package cn.jiguang.analytics.android.api;

public class BrowseEvent extends Event {
    private final String browseId;
    private final String browseName;
    private final String browseType;
    private final float browseDuration;

    public BrowseEvent(String browseId, String browseName, String browseType, float browseDuration) {
        this.browseId = browseId;
        this.browseName = browseName;
        this.browseType = browseType;
        this.browseDuration = browseDuration;
    }

    @Override
    protected String describe() {
        return browseId + " " + browseName + " " + browseType + " " + browseDuration;
    }
}
