package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's pointer to unsigned ints (see GNetTangEngine): what
 * intArray.cast() hands to the audio session's mute, unmute and hang-up calls.
 */
public class SWIGTYPE_p_unsigned_int {
    private transient long swigCPtr;

    protected SWIGTYPE_p_unsigned_int(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(SWIGTYPE_p_unsigned_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
