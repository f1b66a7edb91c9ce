/*
 * Stand-in for the IM SDK's tribe member (the IM SDK is not served; README, "Stand-ins").
 * Roles: 1 the owner (the user who created the tribe), 4 an ordinary member.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.YWAppContact;

public class YWTribeMember extends YWAppContact {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_MEMBER = 4;

    private final int tribeRole;

    public YWTribeMember(String userId, String appKey, int tribeRole) {
        super(userId, appKey);
        this.tribeRole = tribeRole;
    }

    public int getTribeRole() {
        return tribeRole;
    }
}
