package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's audio session callback (see GNetTangEngine): audio
 * properties (loudSpeakerStatus, isServiceReady, conferMuteStatus, devicePermission) and errors,
 * e.g. a phone call that failed (status code = reason, description = the number).
 */
public abstract class IGNetTangAudioSessionSink extends IGNetTangBaseSessionSink {
    public abstract void onAudioSessionPropertyChanged(String propName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue);
}
