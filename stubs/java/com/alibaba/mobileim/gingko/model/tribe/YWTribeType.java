/*
 * Stand-in for the IM SDK's tribe types (the IM SDK is not served; README, "Stand-ins"):
 * a chatting group (discussion) or a tribe (group).
 */
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_GROUP, CHATTING_TRIBE
}
