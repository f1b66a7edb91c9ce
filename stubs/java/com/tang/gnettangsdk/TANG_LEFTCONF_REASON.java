/*
 * Maps the engine's leave reason codes to constants; swigToEnum throws IllegalArgumentException
 * for any code not listed.
 */
package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's enum TANG_LEFTCONF_REASON (see GNetTangEngine): why
 * onConfLeft or onConfEnded came.
 */
public enum TANG_LEFTCONF_REASON {
    LEFTCONFREASON_SELFLEFT(0),
    LEFTCONFREASON_HOSTENDMEETING(1),
    LEFTCONFREASON_HOSTKICKOUT(2),
    LEFTCONFREASON_UNKNOWN(3),
    LEFTCONFREASON_SERVERSTOPPED(4),
    LEFTCONFREASON_NETWORKDISCONNECT(5);

    private final int swigValue;

    TANG_LEFTCONF_REASON(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static TANG_LEFTCONF_REASON swigToEnum(int swigValue) {
        for (TANG_LEFTCONF_REASON e : values()) {
            if (e.swigValue == swigValue) {
                return e;
            }
        }
        throw new IllegalArgumentException("No enum " + TANG_LEFTCONF_REASON.class + " with value " + swigValue);
    }
}
