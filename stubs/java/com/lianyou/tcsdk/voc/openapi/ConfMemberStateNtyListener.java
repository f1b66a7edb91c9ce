/*
 * Stand-in for the phone-conference SDK's member listener (the SDK is not served; README,
 * "Stand-ins"): onChange when a member joins or is muted/unmuted, onRemove when one is removed.
 * onSpeak (a member speaking) never comes from the stand-in, which carries no voice.
 */
package com.lianyou.tcsdk.voc.openapi;

public interface ConfMemberStateNtyListener {
    void onSpeak(String tel);

    void onChange(MemberState member);

    void onRemove(String tel);
}
