/*
 * Builds a snapshot of an audio session's state from one changed property value plus the session's
 * current values for the rest. `init` takes the variant that carried the change and copies it into
 * the matching field. It then reuses that same variant as a scratch buffer, filling it through
 * `AudioSession.getPropertyValue` to read the remaining properties. `changeType` records which
 * property triggered the snapshot, so listeners can tell the cause from the full state.
 */
package com.cydelix.client.bean;

import com.cydelix.client.tangsdkwapper.AudioSession;
import com.tang.gnettangsdk.CGNetTangVariant;

public class CbAudioProperty{

    /**
     * Picks the branch in `init`. `loudSpeakerStatus`, `isServiceReady` and `conferMuteStatus`
     * have their own cases. `none` and `devicePermission` reach `default`, which reads every
     * property from the session.
     */
    public enum AudioPropertyChangeType{
        none, loudSpeakerStatus , isServiceReady, conferMuteStatus,devicePermission,
    }

    private boolean isServiceReady;
    private boolean loudSpeakerStatus;
    /**
     * Filled from the variant's unsigned value (`getUintVal`), so it is kept as a long rather than
     * a boolean.
     */
    private long conferMuteStatus;
    private AudioPropertyChangeType changeType;
    private boolean devicePermission;
    /**
     * 获取声音变化对象
     */
    public static CbAudioProperty init(AudioSession audioSession, CGNetTangVariant newPropValue, AudioPropertyChangeType chgType){
        CbAudioProperty cp =new CbAudioProperty();
        // A null `chgType` makes this enum switch throw `NullPointerException`, so callers must
        // always pass a value; `none` covers a plain refresh.
        switch (chgType){
            case loudSpeakerStatus:
                // The changed value must be copied out before `getPropertyValue` overwrites the
                // same variant. Moving this line later would store another property's value here.
                // The caller's variant ends up holding the last property read.
                cp.setLoudSpeakerStatus(newPropValue.getBoolVal());
                audioSession.getPropertyValue("isServiceReady", newPropValue);
                cp.setServiceReady(newPropValue.getBoolVal());
                audioSession.getPropertyValue("conferMuteStatus", newPropValue);
                cp.setConferMuteStatus(newPropValue.getUintVal());
                break;
            // `devicePermission` is not read in this case or in the `loudSpeakerStatus` case, so
            // it stays false in those snapshots.
            case isServiceReady:
                cp.setServiceReady(newPropValue.getBoolVal());
                audioSession.getPropertyValue("loudSpeakerStatus", newPropValue);
                cp.setLoudSpeakerStatus(newPropValue.getBoolVal());
                audioSession.getPropertyValue("conferMuteStatus", newPropValue);
                cp.setConferMuteStatus(newPropValue.getUintVal());
                break;
            // This case has no `break`, so execution continues into `default`. That re-reads the
            // three fields from the session and also sets `devicePermission`.
            case conferMuteStatus:
                cp.setConferMuteStatus(newPropValue.getUintVal());
                audioSession.getPropertyValue("loudSpeakerStatus", newPropValue);
                cp.setLoudSpeakerStatus(newPropValue.getBoolVal());
                audioSession.getPropertyValue("isServiceReady", newPropValue);
                cp.setServiceReady(newPropValue.getBoolVal());
            default:
                // Only this path tolerates a null variant, by allocating its own buffer. The named
                // cases call `getBoolVal` or `getUintVal` on it first and need a non-null
                // argument.
                if(newPropValue==null) {//为了更新某些字段
                    newPropValue=new CGNetTangVariant();
                }
                audioSession.getPropertyValue("loudSpeakerStatus", newPropValue);
                cp.setLoudSpeakerStatus(newPropValue.getBoolVal());
                audioSession.getPropertyValue("isServiceReady", newPropValue);
                cp.setServiceReady(newPropValue.getBoolVal());
                audioSession.getPropertyValue("conferMuteStatus", newPropValue);
                cp.setConferMuteStatus(newPropValue.getUintVal());
                audioSession.getPropertyValue("devicePermission",newPropValue);
                cp.setDevicePermission(newPropValue.getBoolVal());
                break;
        } 
        // Set after the switch, so every path, including the fall-through, tags the snapshot with
        // the requested type.
        cp.changeType=chgType;
        return cp;
    }
    
    public boolean isServiceReady() {
        return isServiceReady;
    }


    public void setServiceReady(boolean serviceReady) {
        isServiceReady = serviceReady;
    }


    public boolean isLoudSpeakerStatus() {
        return loudSpeakerStatus;
    }


    public void setLoudSpeakerStatus(boolean loudSpeakerStatus) {
        this.loudSpeakerStatus = loudSpeakerStatus;
    }

    public long getConferMuteStatus() {
        return conferMuteStatus;
    }

    public void setConferMuteStatus(long conferMuteStatus) {
        this.conferMuteStatus = conferMuteStatus;
    }

    public AudioPropertyChangeType getChangeType() {
        return changeType;
    }

    public void setDevicePermission(boolean devicePermission) {
        this.devicePermission = devicePermission;
    }
    public boolean getDevicePermission() {
        return this.devicePermission;
    }
}
