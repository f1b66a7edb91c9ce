/*
 * Stand-in for the phone-conference SDK's member-list listener (the SDK is not served; README,
 * "Stand-ins"): the whole member list after it changed.
 */
package com.lianyou.tcsdk.voc.openapi;

public interface ConfMembersRefreshListener {
    void onRefresh(MemberState[] list);
}
