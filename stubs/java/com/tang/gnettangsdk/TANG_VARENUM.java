package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's enum TANG_VARENUM (see GNetTangEngine): the type a
 * CGNetTangVariant holds; a variant nothing was written into holds TANG_VT_EMPTY.
 */
public enum TANG_VARENUM {
    TANG_VT_EMPTY(0),
    TANG_VT_I4(3),
    TANG_VT_BSTR(8),
    TANG_VT_BOOL(11),
    TANG_VT_I8(20),
    TANG_VT_UINT(23);

    private final int swigValue;

    TANG_VARENUM(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static TANG_VARENUM swigToEnum(int swigValue) {
        for (TANG_VARENUM e : values()) {
            if (e.swigValue == swigValue) {
                return e;
            }
        }
        throw new IllegalArgumentException("No enum " + TANG_VARENUM.class + " with value " + swigValue);
    }
}
