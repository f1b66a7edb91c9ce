/*
 * Stand-in for the IM SDK's tribe (group) (the IM SDK is not served; README, "Stand-ins").
 * A snapshot: the tribe service keeps the current one and replaces it when the tribe is renamed.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final long tribeId;
    private final String tribeName;
    private final String tribeNotice;
    private final YWTribeType tribeType;

    public YWTribe(long tribeId, String tribeName, String tribeNotice, YWTribeType tribeType) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeNotice = tribeNotice;
        this.tribeType = tribeType;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getTribeNotice() {
        return tribeNotice;
    }

    public YWTribeType getTribeType() {
        return tribeType;
    }
}
