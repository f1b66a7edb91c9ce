/*
 * Logs the user out by blanking the "pcode" and "pCodeName" keys, the temporary phones and the WX
 * identity fields. It also sets the login flags to false in both SharedUtils and SpfUtil. The rest
 * of the stored profile stays, and invitation records are deleted separately through
 * clearInvitation.
 */
package com.cydelix.tangmeeting.state;

import android.content.Context;

import com.cydelix.TangSdkApp;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;

public class LogoutContext {
    private static LogoutContext instance = new LogoutContext();

    public static LogoutContext getInstance() {
        return instance;
    }

    private LogoutContext() {
    }

    public void logout(Context context) {
        SharedUtils.put(context, "pcode", "");
        SharedUtils.put(context, "pCodeName", "");
        ConferenceContext.getInstance().clearPhone();
        SpfUtil.getInstance(context).setLogin(false);
        LoginContext.getInstance().setIsLogin(false);
        LoginContext.getInstance().setWxNickName("");
        LoginContext.getInstance().setWxUnionid("");
        // Resets the isTrailUserAsked flag to false, while the trial status itself stays in
        // LoginContext storage.
        SharedUtils.put(TangSdkApp.getAppContext(), "isTrailUserAsked", false);
    }

    public void clearInvitation() {
        DaoContactInvitation.getInstance().delete();
    }
}
