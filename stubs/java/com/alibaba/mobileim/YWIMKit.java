/*
 * Stand-in for the IM SDK's kit, the app's entry to it (the IM SDK is not served; README,
 * "Stand-ins"). The app's LoginSampleHelper creates one per user with new YWIMKit(context,
 * userId, appKey) and signs in with getLoginService().login(password, callback). The kit keeps
 * the user's login state, tribes and contact profiles in memory (a new kit starts empty).
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMKit {
    private final Context context;
    private final YWIMCore core;
    private final IYWLoginService loginService;
    private final IYWTribeService tribeService;
    private final YWContactManagerImpl contactService = new YWContactManagerImpl();

    public YWIMKit(Context context, String userId, String appKey) {
        this.context = context.getApplicationContext();
        core = new YWIMCore(userId, appKey);
        loginService = new IYWLoginService(core);
        tribeService = new IYWTribeService(core);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public YWContactManagerImpl getContactService() {
        return contactService;
    }

    /** Profiles the kit loads come from the app's callback first. */
    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        contactService.setCrossContactProfileCallback(callback);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public YWIMCore getUserContext() {
        return core;
    }

    /** Opens the stand-in's chatting screen with the user. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }
}
