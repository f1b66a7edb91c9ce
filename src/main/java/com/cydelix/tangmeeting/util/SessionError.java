/*
 * Defines phone-call result codes and maps some of them to localized error messages. Most codes
 * are ints; PHONE_CONF_FULL alone is a string, tested by isConfFull. AUDIO_ERR_MSG is keyed by the
 * int codes and PHONE_CALL_FAIL_MSG by their decimal strings, and both cover the same four codes
 * with the same texts.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码
 */

public class SessionError {

    public static final int PHONE_NO_REASON = 0; //电话会议 没有原因
    public static final int PHONE_HOST_HANGUP = 1; //主持人终止会议
    public static final int PHONE_USER_HANGUP = 2;//用户挂断
    public static final int PHONE_NO_RESPONSE = 3;//no response
    public static final int PHONE_BUSY = 4;//busy
    public static final int PHONE_NO_FREE_PORT = 5;  //no free port
    public static final int PHONE_NO_ACCOUNT = 6;  //电话会议不生效
    public static final String PHONE_CONF_FULL = "7";   //the number of conference beyond the count
    public static final int PHONE_CONF_LOCKED = 8;   //conference is locked, can't join now
    public static final int PHONE_DIALOUT_NOT_ALLOWED = 9;   //current conference not allow call out
    public static final int PHONE_NO_VPN_PREFIX = 10;   //remote pstn has error when call out pstn
    public static final int PHONE_REJECT_BY_PG = 50;

    public static final int PHONE_WRONG_NUMBER = 100;

    public static boolean isConfFull(String reasson)
    {
        // Returns false for null or empty; otherwise true only for exactly "7", so "07" or " 7"
        // gives false.
        return !TextUtils.isEmpty(reasson) && TextUtils.equals(PHONE_CONF_FULL, reasson);
    }

    /**
     * Filled in an anonymous HashMap subclass's initializer when SessionError is first
     * initialized, so getAppContext must return a usable context by then; texts are read once, in
     * that locale.
     */
    public static final Map<Integer, String> AUDIO_ERR_MSG = new HashMap<Integer, String>() {
        {
            Context context = TangSdkApp.getAppContext();
            put(PHONE_NO_REASON, context.getString(R.string.gnet_meeting_mobile_error_shutdown));
            put(PHONE_NO_RESPONSE, context.getString(R.string.gnet_meeting_mobile_error_no_answered));
            put(PHONE_BUSY, context.getString(R.string.gnet_meeting_mobile_error_busy));
            // Only codes 0, 3, 4 and 100 have entries; get on any other code returns null.
            put(PHONE_WRONG_NUMBER, context.getString(R.string.gnet_meeting_mobile_error));
        }
    };

    public static final Map<String, String> PHONE_CALL_FAIL_MSG = new HashMap<String, String>() {
        {
            Context context = TangSdkApp.getAppContext();
            // Keys are String.valueOf forms, for example PHONE_NO_RESPONSE 3 becomes "3".
            put(String.valueOf(PHONE_NO_REASON), context.getString(R.string.gnet_meeting_mobile_error_shutdown));
            put(String.valueOf(PHONE_NO_RESPONSE), context.getString(R.string.gnet_meeting_mobile_error_no_answered));
            put(String.valueOf(PHONE_BUSY), context
                    .getString(R.string.gnet_meeting_mobile_error_busy));
            put(String.valueOf(PHONE_WRONG_NUMBER), context.getString(R.string.gnet_meeting_mobile_error));
        }
    };
}
