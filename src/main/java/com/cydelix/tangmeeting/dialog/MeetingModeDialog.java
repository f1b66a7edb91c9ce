/*
 * Displays the mode-convention layout in a translucent, title-less dialog by default, or in a
 * theme the caller gives. onCreate sets the layout and then looks up four text views into fields,
 * so the text they show comes from the layout.
 */
package com.cydelix.tangmeeting.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

public class MeetingModeDialog extends AlertDialog {

    private TextView countTv;
    private TextView descTv;
    private TextView leftTv;
    private TextView rightTv;

    public MeetingModeDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public MeetingModeDialog(Context context,int resId){
        super(context,resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_dialog_mode_convention);

        // Must run after setContentView, since findViewById searches the content just set.
        initData();
    }

    private void initData() {
        countTv = (TextView) findViewById(R.id.id_dialog_mode_convention_count_tv);
        descTv = (TextView) findViewById(R.id.id_dialog_mode_convention_desc_tv);
        leftTv = (TextView) findViewById(R.id.id_dialog_mode_convention_left_tv);
        rightTv = (TextView) findViewById(R.id.id_dialog_mode_convention_right_tv);
    }
}
