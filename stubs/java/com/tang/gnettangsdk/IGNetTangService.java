package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's service proxy (see GNetTangEngine): its settings, its
 * version, its logger, and the conferences made from a call string.
 */
public class IGNetTangService {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGNetTangService(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGNetTangService obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public int setGNetTangConfig(String pszKey, CGNetTangVariant value) {
        return gnettangsdkJNI.IGNetTangService_setGNetTangConfig(swigCPtr, this, pszKey, CGNetTangVariant.getCPtr(value), value);
    }

    /**
     * GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM gives the number of conferences made and not yet
     * left, ended or deleted, as TANG_VT_UINT; other keys give what was set.
     */
    public int getGNetTangConfig(String pszKey, CGNetTangVariant value) {
        return gnettangsdkJNI.IGNetTangService_getGNetTangConfig(swigCPtr, this, pszKey, CGNetTangVariant.getCPtr(value), value);
    }

    public String getGNetTangVersion() {
        return gnettangsdkJNI.IGNetTangService_getGNetTangVersion(swigCPtr, this);
    }

    /**
     * Returns null for a blank call string; the conference joins on joinConf().
     */
    public IGNetTangConference createGNetTangConference(String pszCallString, IGNetTangConferenceSink pSink) {
        long cPtr = gnettangsdkJNI.IGNetTangService_createGNetTangConference(swigCPtr, this, pszCallString, pSink);
        return (cPtr == 0) ? null : new IGNetTangConference(cPtr, false);
    }

    public int deleteGNetTangConference(IGNetTangConference pConf) {
        return gnettangsdkJNI.IGNetTangService_deleteGNetTangConference(swigCPtr, this, IGNetTangConference.getCPtr(pConf), pConf);
    }

    public GNetTangLogger getGNetTangLogger() {
        return GNetTangLogger.getInstance();
    }
}
