package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's JNI setup (see GNetTangEngine): binds the engine's
 * callbacks to the main thread, where it calls every sink.
 */
public class TangJniInterface {
    public static void initJNI() {
        GNetTangEngine.handler();
    }
}
