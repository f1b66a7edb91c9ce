/*
 * MVP contract for the dial invitation screen: the view can show and cancel its Qs dialog, and the
 * presenter adds nothing to IPresenter.
 */
package com.cydelix.tangmeeting.invitation.Dialing;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;

/**
 * 拨号邀请
 */
public interface DailingContract {

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();
    }

    interface Presenter extends IPresenter {
    }
}
