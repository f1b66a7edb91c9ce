/*
 * Keeps conference values in key-value storage through SharedUtils rather than in fields: a call
 * string, two temporary phone numbers, a group state and a log path. Each getter reads the stored
 * value and falls back to its own default when none is saved. The String fields are only the
 * storage keys, and the single instance holds no other state.
 */
package com.cydelix.tangmeeting.state;

import android.content.Context;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.CLogCatConfig;
import com.cydelix.tangmeeting.util.SharedUtils;

public class ConferenceContext {
    private static ConferenceContext instance = new ConferenceContext();

    public static ConferenceContext getInstance() {
        return instance;
    }

    private ConferenceContext() {
    }

    private String mConfCallStringData = "CONF_CALL_STRING_DATA";
    private String mTempPhone = "TEMP_PHONE";
    private String mTempSecondPhone = "TEMP_SECOND_PHONE";
    private String mGroupState = "GROUP_STATE";
    private String mAllowChat = "ALLOW_CHAT";
    private String mLogPath = "LOG_PATH";

    /**
     * The phones are blanked to empty strings rather than removed, so later reads return empty
     * just as an unset key would.
     */
    public void clearPhone() {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempPhone, "");
        SharedUtils.put(TangSdkApp.getAppContext(), mTempSecondPhone, "");
    }

    public void setConfCallStringData(String confCallStringData) {
        SharedUtils.put(TangSdkApp.getAppContext(), mConfCallStringData, confCallStringData);
    }

    public String getConfCallStringData() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mConfCallStringData, "");
    }

    public void setTempPhone(String tempPhone) {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempPhone, tempPhone);
    }

    public String getTempPhone() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mTempPhone, "");
    }

    public void setTempSecondPhone(String tempSecondPhone) {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempSecondPhone, tempSecondPhone);
    }

    public String getTempSecondPhone() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mTempSecondPhone, "");
    }

    public void setGroupState(String state) {
        SharedUtils.put(TangSdkApp.getAppContext(), mGroupState, state);
    }

    public String getGroupState() {
        // The group state defaults to the string "0", not to an empty string.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mGroupState, "0");
    }

    /**
     * Unlike the other setters, this one writes through the caller's context instead of the
     * application context.
     */
    public void setLogPath(Context context, String logPath) {
        SharedUtils.put(context, mLogPath, logPath);
    }

    public String getLogPath() {
        // When no path has been saved, this returns CLogCatConfig's external root directory.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mLogPath, CLogCatConfig.getExternalRootDir());
    }
}
