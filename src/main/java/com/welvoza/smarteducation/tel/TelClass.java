/*
 * Creates one conference API object bound to the logged-in user's id and mobile number and hands
 * it out; AppLoader must already hold that user when constructed.
 */
package com.welvoza.smarteducation.tel;

import android.content.Context;

import com.lianyou.tcsdk.voc.openapi.ConfApi;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.bean.UserInfo;

/**
 * 电话会议 SDK 的入口：持有会议接口（拨打、加人、移除、禁言、结束，会议状态的监听，及已结束会议的记录）。
 */
public class TelClass {
    private ConfApi api;

    public TelClass(Context context) {
        // 会议以当前用户的账号、手机号拨打（主持人号码）
        UserInfo user = AppLoader.getmUserInfo();
        api = new ConfApi(user.getUser_id(), user.getMobile_phone());
    }

    public ConfApi getApi() {
        return api;
    }
}
