package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's enum GNetTangSessionType (see GNetTangEngine): the
 * session kinds of a conference. The values are bit positions in the conference property
 * createSessionReady (Conference shifts 1 by them), so they stay distinct and under 31.
 */
public enum GNetTangSessionType {
    TMC_SESSIONTYPE_AUDIO(1),
    TMC_SESSIONTYPE_VIDEO(2),
    TMC_SESSIONTYPE_DESKTOP(3),
    TMC_SESSIONTYPE_DOCUMENT(4),
    TMC_SESSIONTYPE_WHITEBOARD(5),
    TMC_SESSIONTYPE_CHAT(6);

    private final int swigValue;

    GNetTangSessionType(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static GNetTangSessionType swigToEnum(int swigValue) {
        for (GNetTangSessionType e : values()) {
            if (e.swigValue == swigValue) {
                return e;
            }
        }
        throw new IllegalArgumentException("No enum " + GNetTangSessionType.class + " with value " + swigValue);
    }
}
