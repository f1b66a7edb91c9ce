/*
 * Checks the record-audio permission and records in a SharedUtils flag whether it has been
 * requested. This lets callers tell "never asked" apart from "asked and not granted".
 */
package com.cydelix.tangmeeting.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 录音权限检查
 */
public class PermissionsChecker {

    private PermissionsChecker() {
    }

    public static boolean hasRecordAudioPerm(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 已授权为 GRANTED；问过而没授权为 DENIED；还没问过为 DEFAULT，requestIfDefault 时由 context
     * （Activity）发起申请，结果回到它的 onRequestPermissionsResult（请求码 Constant.REQ_AUDIO_RECORD_PERM）。
     */
    public static PermState checkRecordAudioRecPerm(Context context, boolean requestIfDefault) {
        if (hasRecordAudioPerm(context)) {
            return PermState.GRANTED;
        }
        // The flag persists across restarts, so once a request has been made, a missing permission
        // is reported as DENIED even if the dialog was only dismissed.
        boolean asked = (boolean) SharedUtils.get(context, Constant.SPF_KEY_AUDIO_PERM_ASKED, false);
        if (asked) {
            return PermState.DENIED;
        }
        // A non-Activity context cannot request the permission, so the call returns DEFAULT
        // without marking it as asked.
        if (requestIfDefault && context instanceof Activity) {
            // The flag is written before the request, so a second call while the dialog is open
            // returns DENIED instead of asking again.
            SharedUtils.put(context, Constant.SPF_KEY_AUDIO_PERM_ASKED, true);
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, Constant.REQ_AUDIO_RECORD_PERM);
        }
        return PermState.DEFAULT;
    }
}
