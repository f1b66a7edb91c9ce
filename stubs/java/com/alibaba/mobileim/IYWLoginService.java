/*
 * Stand-in for the IM SDK's sign-in service (the IM SDK is not served; README, "Stand-ins").
 * There is no IM server to check a password against: login signs the kit's user in unless the
 * user id is empty (error 1); logout always signs out. Results arrive on the main thread.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    private final YWIMCore core;

    IYWLoginService(YWIMCore core) {
        this.core = core;
    }

    /** Signs the kit's user in (used by the app's LoginSampleHelper). */
    public void login(String password, final IWxCallback callback) {
        final boolean ok = core.getUserId() != null && core.getUserId().length() > 0;
        core.loggedIn = ok;
        WxThreadHandler.getInstance().getHandler().post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(1, "empty user id");
            }
        });
    }

    public void logout(final IWxCallback callback) {
        core.loggedIn = false;
        WxThreadHandler.getInstance().getHandler().post(() -> callback.onSuccess());
    }
}
