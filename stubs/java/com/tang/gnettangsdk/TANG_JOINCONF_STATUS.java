/*
 * Maps the engine's join status codes to constants; swigToEnum throws IllegalArgumentException for
 * any code not listed.
 */
package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's enum TANG_JOINCONF_STATUS (see GNetTangEngine): the
 * status onConfJoined and onConfReconnected report.
 */
public enum TANG_JOINCONF_STATUS {
    JOINCONFSTATUS_SUCCEEDED(0),
    JOINCONFSTATUS_RECONNECTSUCCEEDED(1),
    JOINCONFSTATUS_NETWORKCONNECTFAILED(2),
    JOINCONFSTATUS_NETWORKAUTHFAILED(3),
    JOINCONFSTATUS_GETCONFINFOFAILED(4),
    JOINCONFSTATUS_GETUSERINFOFAILED(5);

    private final int swigValue;

    TANG_JOINCONF_STATUS(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static TANG_JOINCONF_STATUS swigToEnum(int swigValue) {
        for (TANG_JOINCONF_STATUS e : values()) {
            if (e.swigValue == swigValue) {
                return e;
            }
        }
        throw new IllegalArgumentException("No enum " + TANG_JOINCONF_STATUS.class + " with value " + swigValue);
    }
}
