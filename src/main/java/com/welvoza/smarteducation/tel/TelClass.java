package com.welvoza.smarteducation.tel;

import android.content.Context;

import com.lianyou.tcsdk.voc.openapi.ConfApi;

/**
 * 电话会议 SDK 的入口：持有会议接口（拨打、加人、移除、禁言、结束，及会议状态的监听）。
 */
public class TelClass {
    private ConfApi api;

    public TelClass(Context context) {
        api = new ConfApi();
    }

    public ConfApi getApi() {
        return api;
    }
}
