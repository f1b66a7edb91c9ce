/*
 * Screen where the user types a number for the meeting to call. Confirm cleans the number and
 * returns it under EXTRA_PHONE_NUM with RESULT_OK, while cancel returns RESULT_CANCELED with no
 * data.
 */
package com.cydelix.tangmeeting.meeting.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.Util;

/**
 * 输入会议呼叫本人所用的电话号码（可带 # 分机），确认后以 "PhoneNum" 返回
 */
public class PhoneCallActivity extends Activity {

    /**
     * Key under which the caller reads the confirmed number.
     */
    public static final String EXTRA_PHONE_NUM = "PhoneNum";

    private EditText mNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_phone_call);
        mNumberEt = (EditText) findViewById(R.id.phone_call_number_et);
        Button callBtn = (Button) findViewById(R.id.phone_call_confirm_btn);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims, removes inner spaces, then passes the result through
                // Util.removeLongNumberPrefix; only that final string is checked and returned.
                String number = Util.removeLongNumberPrefix(mNumberEt.getText().toString().trim().replace(" ", ""));
                // An empty result shows an error on the field and keeps the screen open.
                if (TextUtils.isEmpty(number)) {
                    mNumberEt.setError(getString(R.string.gnet_input_invalid));
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_PHONE_NUM, number);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.phone_call_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
