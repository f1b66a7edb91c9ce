/*
 * MVP contract for contact search: the presenter takes a keyword, and the view shows or cancels
 * its Qs dialog and renders BeanSearchItem results.
 */
package com.cydelix.tangmeeting.invitation.Search;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;

import java.util.List;

/**
 * 搜索联系人：本地通讯录和企业通讯录的结果
 */
public interface SearchContract {

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanSearchItem> datas);
    }

    interface Presenter extends IPresenter {

        void searchKeyWord(String keyword);
    }
}
