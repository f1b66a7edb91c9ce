/*
 * Holds one queued alert for AlertManager: either a Dialog shown for a set time (type 0) or a
 * toast message (type 1). The message form starts with a 3500 ms delay, so AlertManager times it
 * out instead of waiting for a dismissal.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;

class AlertAction {
    private long delay;
    private Dialog dialog;
    private int type;//0 dialog,1 message
    private String message;

    public AlertAction(long delay, Dialog dialog) {
        this.delay = delay;
        this.dialog = dialog;
        this.type = 0;
    }

    public AlertAction(String message) {
        this.type = 1;
        this.message = message;
        delay = 3500;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
