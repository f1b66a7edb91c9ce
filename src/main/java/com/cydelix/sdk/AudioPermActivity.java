/*
 * Asks for microphone permission as soon as the screen is created and reports the outcome through
 * the static permCallbak. When permission is granted, it opens the meeting screen with audioType 1
 * and sends a success result. When it is denied, it sends a failure with code 40001 and a
 * localized message. In both cases the activity finishes itself, and onDestroy clears the
 * callback, so a caller must set it again before each launch.
 */
package com.cydelix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.util.StatUtil;

public class AudioPermActivity extends Activity {

    /**
     * Static, so it holds one pending callback at a time; a second launch before this one is
     * destroyed overwrites it.
     */
    public static TangCallback<String> permCallbak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_perm);
        // Request code 11 must match the case in onRequestPermissionsResult; results with any
        // other code fall to default and are ignored.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.RECORD_AUDIO
        }, 11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, takes the denial branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, MeetingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("audioType", 1);
                    startActivity(intent);

                    if (permCallbak != null) {
                        BaseResp<String> temp = new BaseResp<>();
                        temp.setReturn(true);
                        permCallbak.onCallback(temp);
                    }
                    finish();
                } else {
                    if (permCallbak != null) {
                        BaseResp<String> temp = new BaseResp<>();
                        temp.setReturn(false, 40001, getString(R.string.gnet_meeting_audio_micro_error_info));
                        permCallbak.onCallback(temp);
                    }
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here, so a result delivered to a later instance never reaches a callback set for
        // an earlier one.
        permCallbak = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this);
    }
}
