package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's module entry (see GNetTangEngine): hands out the one
 * service of the engine.
 */
public class gnettangsdk {
    public IGNetTangService getGNetTangService() {
        long cPtr = gnettangsdkJNI.gnettangsdk_getGNetTangService();
        return (cPtr == 0) ? null : new IGNetTangService(cPtr, false);
    }
}
