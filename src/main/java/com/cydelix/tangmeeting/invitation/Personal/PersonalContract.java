/*
 * MVP contract for the phone contacts screen: the presenter loads local contacts, and the view
 * shows or cancels its Qs dialog and renders the BeanContactLocal list.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanContactLocal;

import java.util.List;

/**
 * 手机通讯录
 */
public interface PersonalContract {

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanContactLocal> datas);
    }

    interface Presenter extends IPresenter {

        void getLocalContracts();
    }
}
