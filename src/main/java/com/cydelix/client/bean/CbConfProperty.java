/*
 * Keeps a copy of seven conference properties read through CGNetTangVariant. init builds a fresh
 * snapshot by querying each property by name from the conference, or leaves defaults when conf is
 * null. updateByPropChanged patches the single field chosen by the change type and stores that
 * type, so a listener can call getPropChangeType to learn which value moved.
 */
package com.cydelix.client.bean;

import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangConference;

/**
 * Snapshot of the conference properties. init reads them all from the conference;
 * updateByPropChanged then writes the one property that changed and records which it was.
 */
public class CbConfProperty {

    /**
     * One name per tracked property plus none; updateByPropChanged has a case for each name except
     * none.
     */
    public enum ConfPropertyChangeType {
        none, chgConfStatus, chgConfDataReady, chgConfTitle, chgUserDataReady, chgNetworkQuality,
        chgConfLocked, chgConferMuteStatus
    }

    private long confStatus;
    private boolean confDataReady;
    private String confTitle;
    private boolean userDataReady;
    private long networkQuality;
    private long confLocked;
    private long conferMuteStatus;
    /**
     * The type passed to the last init or updateByPropChanged call.
     */
    private ConfPropertyChangeType propChangeType;

    /**
     * 读取会议的全部属性；conf 为 null（尚未入会）时各值为默认值
     */
    public static CbConfProperty init(IGNetTangConference conf, ConfPropertyChangeType chgType) {
        CbConfProperty cp = new CbConfProperty();
        if (conf != null) {
            // Each property is read into its own new variant; status, network quality, lock and
            // mute state go through getUintVal into long fields, the two ready flags through
            // getBoolVal.
            CGNetTangVariant value = new CGNetTangVariant();
            conf.getPropertyValue("ConfStatus", value);
            cp.confStatus = value.getUintVal();
            value = new CGNetTangVariant();
            conf.getPropertyValue("isConfDataReady", value);
            cp.confDataReady = value.getBoolVal();
            value = new CGNetTangVariant();
            conf.getPropertyValue("confTitle", value);
            // The title is read as UTF-8 text through getPUtf8Val.
            cp.confTitle = value.getPUtf8Val();
            value = new CGNetTangVariant();
            conf.getPropertyValue("UserAvStatusInitReady", value);
            cp.userDataReady = value.getBoolVal();
            value = new CGNetTangVariant();
            conf.getPropertyValue("networkQuality", value);
            cp.networkQuality = value.getUintVal();
            value = new CGNetTangVariant();
            conf.getPropertyValue("confLocked", value);
            cp.confLocked = value.getUintVal();
            value = new CGNetTangVariant();
            conf.getPropertyValue("conferMuteStatus", value);
            cp.conferMuteStatus = value.getUintVal();
        }
        // The change type is stored even when conf is null, so the caller can still tell why the
        // snapshot was made.
        cp.propChangeType = chgType;
        return cp;
    }

    /**
     * 用变化后的值更新对应属性
     */
    public void updateByPropChanged(CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue,
                                    ConfPropertyChangeType chgType) {
        // Only newPropValue is read. Example: chgConfLocked with a new value of 1 sets confLocked
        // to 1 and leaves the other six fields as they were.
        switch (chgType) {
            case chgConfStatus:
                confStatus = newPropValue.getUintVal();
                break;
            case chgConfDataReady:
                confDataReady = newPropValue.getBoolVal();
                break;
            case chgConfTitle:
                confTitle = newPropValue.getPUtf8Val();
                break;
            case chgUserDataReady:
                userDataReady = newPropValue.getBoolVal();
                break;
            case chgNetworkQuality:
                networkQuality = newPropValue.getUintVal();
                break;
            case chgConfLocked:
                confLocked = newPropValue.getUintVal();
                break;
            case chgConferMuteStatus:
                conferMuteStatus = newPropValue.getUintVal();
                break;
            // none changes no field, yet the assignment after the switch still records it as the
            // change type.
            default:
                break;
        }
        propChangeType = chgType;
    }

    public ConfPropertyChangeType getPropChangeType() {
        return propChangeType;
    }

    public boolean isConfDataReady() {
        return confDataReady;
    }

    public boolean isUserDataReady() {
        return userDataReady;
    }

    /**
     * A raw unsigned value stored as long, not a boolean.
     */
    public long getConfLocked() {
        return confLocked;
    }
}
