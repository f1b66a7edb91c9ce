/*
 * Process-wide holder of the IM kit. The eagerly created singleton keeps one YWIMKit, which each
 * initIMKit call replaces. initIMKit must come before login_Sample and before getIMKit is used,
 * since both otherwise meet a null kit.
 */
package com.welvoza.smarteducation.im.sample;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.welvoza.smarteducation.AppLoader;

/**
 * 即时通讯（IM SDK）入口：持有当前用户的 YWIMKit，登录 IM。
 */
public class LoginSampleHelper {
    /** 应用在 IM 服务上的 appkey */
    public static final String APP_KEY = "23389921";

    private static LoginSampleHelper sInstance = new LoginSampleHelper();
    private YWIMKit mIMKit;
    /** 自动登录的状态：退出登录后为 idle */
    private YWLoginState mAutoLoginState = YWLoginState.idle;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    /** 为用户创建 YWIMKit（登录前调用） */
    public void initIMKit(String userId, String appKey) {
        // Built with the context AppLoader gives. A later call for another user replaces the kit,
        // so initIMKit must run again before that user logs in.
        mIMKit = new YWIMKit(AppLoader.getContext(), userId, appKey);
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    /** 用 initIMKit 创建的 kit 登录 IM，结果回调 callback */
    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        // The user and appkey come from the kit built by initIMKit; the result arrives through
        // callback.
        mIMKit.getLoginService().login(password, callback);
    }

    public void setAutoLoginState(YWLoginState state) {
        mAutoLoginState = state;
    }
}
