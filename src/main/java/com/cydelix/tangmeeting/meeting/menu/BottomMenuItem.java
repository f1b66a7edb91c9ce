/*
 * Contract for bottom menu buttons: callers push a STATE, and each implementation redraws for the
 * values it handles.
 */
package com.cydelix.tangmeeting.meeting.menu;

public interface BottomMenuItem {
    public enum STATE{
        ON,
        OFF,
        VOIP,
        PSTN,
        NONE,
        VOIP_MUTE_ON,
        VOIP_MUTE_OFF,
        PSTN_MUTE_ON,
        PSTN_MUTE_OFF,
        ENABLE,
        DISABLE,
    }
    void setState(STATE state);
}
