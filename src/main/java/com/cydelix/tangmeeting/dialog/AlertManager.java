/*
 * Shows queued dialogs and toasts one at a time through a lazily created singleton. showDialog and
 * showToast push to the front of the queue and start the chain if it is idle; addDialog only
 * appends, so check must be called to start it. showNext pops the next action and shows it. It
 * then either posts a timed runnable on the current activity's main looper or, for a zero delay,
 * waits for the dialog's dismissal before moving on. The showing flag marks a running chain, and
 * clear stops it and drops everything queued.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.util.ActivityManager;

import java.util.ArrayDeque;

public class AlertManager {
    private static AlertManager instance = null;

    private AlertManager() {}

    public static AlertManager getInstance() {
        if (instance == null) {
            synchronized (AlertManager.class) {
                if (instance == null) {
                    instance = new AlertManager();
                }
            }
        }
        return instance;
    }

    private ArrayDeque<AlertAction> queue = new ArrayDeque<>();
    private AlertAction currentAction;

    private boolean showing = false;

    public void addDialog(Dialog dialog, long delay) {
        queue.add(new AlertAction(delay, dialog));
    }

    public void showDialog(Dialog dialog, long delay) {
        synchronized (this) {
            AlertAction action = new AlertAction(delay, dialog);
            // addFirst makes the newest alert run next, ahead of ones already waiting, but it does
            // not interrupt the one on screen.
            queue.addFirst(action);
            if (!showing) {
                showing = true;
                showNext();
            }
        }
    }

    public void showToast(String message){
        synchronized (this) {
            AlertAction action = new AlertAction(message);
            queue.addFirst(action);
            if (!showing) {
                showing = true;
                showNext();
            }
        }
    }

    /**
     * Called again from the timeout runnable or the dismiss listener, so the queue drains one
     * action per step until poll returns null and showing is cleared.
     */
    private void showNext() {
        currentAction = queue.poll();
        if (currentAction != null) {
            if(currentAction.getType()==0) {
                currentAction.getDialog().show();
            }else{
                QsToast.show(ActivityManager.getInstance().getCurrentActivity(),currentAction.getMessage());
            }
            // The handler binds to the main looper of whichever activity is current at this
            // moment, so a current activity must exist.
            currentHandler = new Handler(ActivityManager.getInstance().getCurrentActivity().getMainLooper());
            currentRunnable = new Runnable() {
                @Override
                public void run() {
                    if (currentAction.getType() == 0) {
                        currentAction.getDialog().dismiss();
                    }
                    showNext();
                }
            };
            if (currentAction.getDelay() > 0) {
                currentHandler.postDelayed(currentRunnable, currentAction.getDelay());
            }else{
                // no delay: wait until the dialog is dismissed by the user
                currentAction.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showNext();
                    }
                });
            }
        } else {
            showing = false;
        }
    }

    public void check() {
        // Starts a chain for items added through addDialog, which never starts one itself; does
        // nothing while a chain is running.
        if (!showing && !queue.isEmpty()) {
            showing = true;
            showNext();
        }
    }

    private Handler currentHandler;
    private Runnable currentRunnable;


    public void clear() {
        showing = false;
        // Only a dialog that is still on screen is dismissed; a toast is left to expire by itself.
        if (currentAction != null && currentAction.getType() == 0 && currentAction.getDialog().isShowing()) {
            currentAction.getDialog().dismiss();
        }
        queue.clear();
        if (currentHandler != null) {
            // Removing the pending runnable stops the chain from advancing after the queue is
            // cleared.
            currentHandler.removeCallbacks(currentRunnable);
            currentHandler = null;
        }
        currentRunnable = null;
    }
}
