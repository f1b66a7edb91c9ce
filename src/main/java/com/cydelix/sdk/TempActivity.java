/*
 * A bridge activity that asks PhoneCallActivity for a phone number (TYPE 1, request 17) as soon as
 * it is created. On an OK result with data, it turns the number into a MeetingActivity launch with
 * audioType 2, reports success through the static permCallbak, and finishes. Any non-OK or empty
 * result reports failure code 15007 and finishes. permCallbak must be set before this activity
 * starts, because onDestroy clears it.
 */
package com.cydelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.call.PhoneCallActivity;

public class TempActivity extends Activity {

    /**
     * Static so the caller can set it before launch; it receives one success or failure report.
     */
    public static TangCallback<String> permCallbak;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_perm);

        Intent intent = new Intent(this, PhoneCallActivity.class);
        intent.putExtra("TYPE", 1);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with data but a request code other than 17 matches no case, so no callback
        // is sent and the activity stays open.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 17:
                    String phoneNumber = data.getStringExtra("PhoneNum");
                    // Every '#' becomes '-'. Example: "12#34" becomes "12-34". The PhoneNum extra
                    // is expected to be present here.
                    phoneNumber = phoneNumber.replaceAll("#", "-");
                    Intent intent = new Intent(TempActivity.this, MeetingActivity.class);
                    // NEW_TASK keeps MeetingActivity independent of this activity, which finishes
                    // right after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("audioType", 2);
                    intent.putExtra("phoneNum", phoneNumber);
                    startActivity(intent);
                    if (permCallbak != null) {
                        BaseResp<String> temp = new BaseResp<>();
                        temp.setReturn(true);
                        permCallbak.onCallback(temp);
                    }
                    finish();
                    break;
            }
        } else {
            // close activity
            BaseResp<String> temp = new BaseResp<>();
            // Cancel and missing data both report failure with code 15007 and an empty message.
            temp.setReturn(false, 15007, "");
            if (permCallbak != null) {
                permCallbak.onCallback(temp);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops a later instance from reporting to a stale callback.
        permCallbak = null;
    }
}
