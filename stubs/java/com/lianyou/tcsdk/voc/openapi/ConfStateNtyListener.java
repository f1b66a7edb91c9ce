/*
 * Stand-in for the phone-conference SDK's conference-state listener (the SDK is not served;
 * README, "Stand-ins"). onChange: members in the conference, seconds since the last speech
 * (always 0: nobody speaks in the stand-in), state (1 running) and the running conference;
 * onClear: the conference ended, with the reason given to clear.
 */
package com.lianyou.tcsdk.voc.openapi;

public interface ConfStateNtyListener {
    void onChange(int onlineMembers, int lastSpeakTime, int state, ConfDescription[] confs);

    void onClear(String reason);
}
