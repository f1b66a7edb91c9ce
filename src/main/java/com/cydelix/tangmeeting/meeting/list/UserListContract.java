/*
 * Declares the presenter and view sides of the user-list screen. The presenter is fed user
 * additions, removals, property and message changes, meeting info, session errors, role transfer,
 * invites and icon clicks by index, and drives the view. The view shows user and PSTN counts,
 * error tips, the meeting info page, toasts and dialogs, and keeps a kick-out flag.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.share.ShareType;

public interface UserListContract {

    interface Presenter extends IPresenter {

        CbTangUser getUserById(long userId);

        void addUser(CbTangUser bean);

        void hasNewMessage(long userId, boolean hasMsg);

        void removeUser(CbTangUser bean);

        void onUserPorpertyChanged(CbTangUser bean);

        void onMeetingInfoAccessed(MeetingInfoResp resp);

        void onSessionErrorHandle(String errorCode, String errorMsg);

        void initUserList();

        //更新menu
        void updateMenu();
        void transferMasterRole();
        void sendMeetingInvite(Context context, ShareType type);
        void voiceBtnClicked(int position);
        void vedioBtnClicked(int position);
    }

    interface View extends IView<UserListContract.Presenter> {

        void onUserNumChanged(int total);

        void showMeetingInfoPage(MeetingInfoResp resp);

        void closePage();

        void showCount(int pstnCount, int total);

        void showErrorTip(String view);

        void hideErrorTip();

        void updateMenu();
        void showQsToast(String message);
        void showQsDialog();
        void cancelQsDialog();
        public boolean kickOut() ;
        public void setKickOut(boolean kickOut) ;
    }
}
