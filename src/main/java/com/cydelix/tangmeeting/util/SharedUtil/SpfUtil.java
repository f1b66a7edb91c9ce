/*
 * Wraps one private SharedPreferences file with a typed getter or setter per key. Writes go
 * through apply, so they reach memory at once and reach disk in the background. The meeting info
 * object is stored as a Base64 string of its serialized bytes and decoded back on read.
 */
package com.cydelix.tangmeeting.util.SharedUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.SerializableUtil;

/**
 * 会议 SDK 的用户数据（SharedPreferences 文件 Constant.SPF_NAME）
 */
public class SpfUtil {

    private final SharedPreferences mSpf;

    private SpfUtil(Context context) {
        // Uses the application context, so the wrapper keeps no Activity.
        mSpf = context.getApplicationContext().getSharedPreferences(Constant.SPF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次按传入的 context 取文件（系统会缓存 SharedPreferences 对象）
     */
    public static SpfUtil getInstance(Context context) {
        return new SpfUtil(context);
    }

    /**
     * 登录用户 id，未保存时为 -1
     */
    public int getLoginUserId() {
        // With no saved id, returns -1.
        return mSpf.getInt(Constant.SPF_KEY_LOGIN_USERID, -1);
    }

    public void setLoginUserId(int userId) {
        mSpf.edit().putInt(Constant.SPF_KEY_LOGIN_USERID, userId).apply();
    }

    public String getContactsVerson() {
        // Versions are kept as strings and default to "0" when never saved.
        return mSpf.getString(Constant.SPF_KEY_CONTACT_VERSION, "0");
    }

    public void setContactsVerson(String version) {
        mSpf.edit().putString(Constant.SPF_KEY_CONTACT_VERSION, version).apply();
    }

    public String getGroupversion() {
        return mSpf.getString(Constant.SPF_KEY_GROUP_VVERSION, "0");
    }

    public void setGroupversion(String version) {
        mSpf.edit().putString(Constant.SPF_KEY_GROUP_VVERSION, version).apply();
    }

    public void setIsNeedPullAddressFromServer(boolean need) {
        mSpf.edit().putBoolean(Constant.SPF_KEY_ISNEEDPULLADDRESSFROMSERVER, need).apply();
    }

    public void setLogin(boolean isLogin) {
        mSpf.edit().putBoolean(Constant.SPF_KEY_ISLOGIN, isLogin).apply();
    }

    /**
     * 会议信息序列化后以 Base64 保存
     */
    public void setMeetingInfoData(MeetingInfoResp data) {
        byte[] bytes = SerializableUtil.serialize(data);
        // A null result from serialize stores null, which SharedPreferences treats as removing the
        // key, so getMeetingInfoData then returns null. NO_WRAP keeps the string on one line, and
        // reading decodes with the same flag.
        mSpf.edit().putString(Constant.SPF_KEY_MEETING_INFODATA,
                bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
    }

    /**
     * 没有保存过时返回 null
     */
    public MeetingInfoResp getMeetingInfoData() {
        String str = mSpf.getString(Constant.SPF_KEY_MEETING_INFODATA, null);
        if (str == null) {
            return null;
        }
        // Reverses the write: Base64 to bytes, then deserialize and cast to MeetingInfoResp.
        return (MeetingInfoResp) SerializableUtil.deseralize(Base64.decode(str, Base64.NO_WRAP));
    }
}
