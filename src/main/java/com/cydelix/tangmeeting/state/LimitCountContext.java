/*
 * Shows a one-button alert whose message is formatted with the PSTN count stored in LoginContext.
 */
package com.cydelix.tangmeeting.state;

import android.content.Context;
import android.content.DialogInterface;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;

public class LimitCountContext {
    private static LimitCountContext instance = new LimitCountContext();

    private LimitCountContext() {}

    public static LimitCountContext getInstance() {
        return instance;
    }

    public void showMaxInvitePSTNDialog(Context context) {
        // The count shown is the stored value, which setConfscalePSTN has already lowered by one,
        // or 3 if nothing was saved.
        new QsAlertDialog.Builder(context)
                .setMessage(context.getString(R.string.gnet_no_vacancy_pstn_count, LoginContext.getInstance().getConfscalePSTN()))
                .setPositiveButton(context.getString(R.string.gnet_meeting_convention_alert_change_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only closes the dialog.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
