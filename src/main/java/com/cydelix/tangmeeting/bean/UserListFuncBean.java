/*
 * Describes one entry of a function menu (icon resource, name string, type code, a message flag
 * and a status) and builds the entry lists for two roles. getMasterByAll and getCommon each create
 * fresh beans on every call, reading the command-line settings from TangSdkApp and, for the master
 * list, the login state and the installed-app checks from SystemUtils. The order of the returned
 * list is the order the entries are added. In the master list the invite entry and the WeChat/QQ
 * share entries are alternatives: sharing is only considered when invite was not added.
 */
package com.cydelix.tangmeeting.bean;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListFuncBean {

    /**
     * Values for the status field; neither builder sets status, so every built entry starts at
     * STATUS_OFF (0).
     */
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_DISABLE = 2;

    private int resId;
    private int nameId;
    /**
     * The list builders below use exactly these codes: 0 info, 1 invite, 2 mute, 3 chat, 4 lock,
     * 5 WeChat, 6 QQ (7, hand-raise, is built by the user list).
     */
    private int type;//0-info / 1-invite / 2-mute / 3-chat / 4-lock / 5-wechat / 6-qq
    /**
     * Left false by both builders; callers set it on entries they already hold.
     */
    private boolean hasMessage;
    private int status;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds the master list in this order: info, optional invite, mute, optional chat, lock, then
     * optional WeChat and QQ share entries. Example: a trail user with isShowChat() true gets
     * info, invite, mute, chat, lock (five entries) and no share entries, because invite was
     * added.
     */
    public static List<UserListFuncBean> getMasterByAll() {
        List<UserListFuncBean> data = new ArrayList<>();
        UserListFuncBean funcBean = new UserListFuncBean();
        funcBean.setResId(R.drawable.gnet_selector_user_conf_info);
        funcBean.setNameId(R.string.gnet_meeting_menu_info);
        funcBean.setType(0);
        data.add(funcBean);
        // Records whether invite was added, which decides below whether share entries are offered;
        // the boxed Boolean is unboxed in that test.
        Boolean isAddInvite = false;

        // Invite is added for any trail user; otherwise isAllowHostCall and isShowContactsInConf
        // must both be true. The inner !isTrailUser() is always true when it is reached, so the
        // test equals isTrailUser() || (allowHostCall && showContacts).
        if (LoginContext.getInstance().isTrailUser() || (!LoginContext.getInstance().isTrailUser()
                && TangSdkApp.getmCmdLine().isAllowHostCall()
                && TangSdkApp.getmCmdLine().isShowContactsInConf())) {
            UserListFuncBean inviteBean = new UserListFuncBean();
            inviteBean.setResId(R.drawable.gnet_selector_user_invite);
            inviteBean.setNameId(R.string.gnet_meeting_invitation);
            inviteBean.setType(1);
            data.add(inviteBean);
            isAddInvite = true;
        }
        UserListFuncBean muteBean = new UserListFuncBean();
        muteBean.setResId(R.drawable.gnet_selector_user_mute);
        muteBean.setNameId(R.string.gnet_meeting_menu_mute);
        muteBean.setType(2);
        data.add(muteBean);

        if (TangSdkApp.getmCmdLine().isShowChat()) {
            UserListFuncBean chatBean = new UserListFuncBean();
            chatBean.setResId(R.drawable.gnet_selector_user_chat);
            chatBean.setNameId(R.string.gnet_meeting_menu_chat);
            chatBean.setType(3);
            data.add(chatBean);
        }

        UserListFuncBean lockBean = new UserListFuncBean();
        lockBean.setResId(R.drawable.gnet_selector_user_lock);
        lockBean.setNameId(R.string.gnet_meeting_menu_locking);
        lockBean.setType(4);
        data.add(lockBean);

        if (!isAddInvite) {
            // 不能在会中邀请联系人时，可把会议分享到微信、QQ
            if (TangSdkApp.getmCmdLine().isWechatInvite() && SystemUtils.isWeixinAvilible()) {
                UserListFuncBean wxBean = new UserListFuncBean();
                wxBean.setResId(R.drawable.gnet_user_share_wx);
                wxBean.setNameId(R.string.gnet_invitation_wx);
                wxBean.setType(5);
                data.add(wxBean);
            }
            if (TangSdkApp.getmCmdLine().isQQInvite() && SystemUtils.isQQClientAvailable()) {
                UserListFuncBean qqBean = new UserListFuncBean();
                qqBean.setResId(R.drawable.gnet_user_share_qq);
                qqBean.setNameId(R.string.gnet_invitation_qq);
                qqBean.setType(6);
                data.add(qqBean);
            }
        }
        return data;
    }

    /**
     * 普通与会者的操作列表
     */
    public static List<UserListFuncBean> getCommon() {
        List<UserListFuncBean> data = new ArrayList<>();
        UserListFuncBean bean = new UserListFuncBean();
        bean.setResId(R.drawable.gnet_selector_user_conf_info);
        bean.setNameId(R.string.gnet_meeting_menu_info);
        bean.setType(0);
        data.add(bean);

        if (TangSdkApp.getmCmdLine().isShowChat()) {
            UserListFuncBean chatBean = new UserListFuncBean();
            chatBean.setResId(R.drawable.gnet_selector_user_chat);
            chatBean.setNameId(R.string.gnet_meeting_menu_chat);
            chatBean.setType(3);
            data.add(chatBean);
        }

        return data;
    }

}
