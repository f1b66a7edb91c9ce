/*
 * MVP contract for invitation search: the presenter takes a keyword, and the view shows or cancels
 * its Qs dialog, renders BeanSearchItem results and redraws the selected count.
 */
package com.cydelix.tangmeeting.invitation.newsearch;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;

import java.util.List;

/**
 * 邀请时搜索联系人：本地通讯录和企业通讯录的结果，及已选人数
 */
public interface InvitationSearchContract {

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanSearchItem> datas);

        void renderCount();
    }

    interface Presenter extends IPresenter {

        void searchKeyWord(String keyword);
    }
}
