/*
 * Carries one hand-raise state change. The type is fixed at construction, while the alert flag and
 * the message can still be set afterwards, so a CANCEL event can carry its prompt.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 举手状态：主持人开启(ON)/关闭(OFF)/不可用(DISABLE)举手，我正在举手(HANDING)，
 * 举手被取消(CANCEL，可带提示)，获得发言权(SPEAK)
 */
public class HandupEvent {

    public enum TYPE {
        ON, OFF, DISABLE, HANDING, CANCEL, SPEAK
    }

    private final TYPE type;
    /**
     * False unless the two-argument constructor or setShowAlert sets it.
     */
    private boolean showAlert;
    /**
     * Null until setMessage is called.
     */
    private String message;

    public HandupEvent(TYPE type) {
        this(type, false);
    }

    public HandupEvent(TYPE type, boolean showAlert) {
        this.type = type;
        this.showAlert = showAlert;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
