/*
 * MVP contract for one enterprise directory node: the presenter loads contacts for a node id, and
 * the view wraps loading in its Qs dialog and renders the resulting BeanInvitation list.
 */
package com.cydelix.tangmeeting.invitation.Node;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.tangmeeting.bean.BeanInvitation;

import java.util.List;

/**
 * 企业通讯录的一个部门：子部门和联系人
 */
public interface NodeContract {

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanInvitation> datas);
    }

    interface Presenter extends IPresenter {

        void getEnterpriseContacts(int nodeId);
    }
}
