package com.welvoza.smarteducation.im.sample;

import com.alibaba.mobileim.YWIMKit;
import com.welvoza.smarteducation.AppLoader;

/**
 * 即时通讯（IM SDK）入口：持有当前用户的 YWIMKit。
 */
public class LoginSampleHelper {
    /** 应用在 IM 服务上的 appkey */
    public static final String APP_KEY = "23389921";

    private static LoginSampleHelper sInstance = new LoginSampleHelper();
    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    /** 为用户创建 YWIMKit（登录前调用） */
    public void initIMKit(String userId, String appKey) {
        mIMKit = new YWIMKit(AppLoader.getContext(), userId, appKey);
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }
}
