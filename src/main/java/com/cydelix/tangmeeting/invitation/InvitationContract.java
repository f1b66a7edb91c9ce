/*
 * Declares the view–presenter pair for the invitation screen. View holds the rendering callbacks:
 * the enterprise contact list, the personal address book, the first node name, the agreement
 * dialog, toasts and the invitation count. Presenter holds the operations that load enterprise and
 * local contacts, choose which book to show, select contacts or whole departments, save invitation
 * history and send invites through a ShareType. InvitationActivity builds an InvitationPresenter
 * from the fragment and the activity.
 */
package com.cydelix.tangmeeting.invitation;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.share.ShareType;

import java.util.List;

public interface InvitationContract {

    /**
     * Typed on Presenter through IView, which ties each view to this contract's presenter.
     */
    interface View extends IView<Presenter> {

        /**
         * Receives a visibility value for the department-choice area, in the same form as the
         * first argument of setEnterpriseVisibility.
         */
        void renderDepartmentChoose(int visibility);

        /**
         * 渲染企业通讯录
         */
        void showDatas(List<BeanInvitation> mList);

        /**
         * 显示列表名
         *
         * @param name
         */
        void showFirstNodeName(String name);

        /**
         * 弹出签署协议对话框
         */
        void showQsDialog();

        /**
         * 取消签署协议对话框
         */
        void cancelQsDialog();

        /**
         * 处理搜索列表数据与显示Toast
         *
         * @param visibility
         * @param size
         * @param text
         */
        void setEnterpriseVisibility(int visibility, int size, String text);

        /**
         * 渲染个人通讯录
         */
        void renderPersonalAddressBook(List<BeanContactLocal> mList);

        /**
         * 显示提示Toast
         *
         * @param text
         */
        void showToast(String text);

        /**
         * 显示个人通讯录
         */
        void showPersonalAddressBook();

        /**
         * 显示邀请人数
         */
        public void renderCount();
    }

    /**
     * Its chooseDepartment takes a node id and position, matching the values
     * IChooseAllDepartmentListener.chooseDepart reports from the adapter.
     */
    interface Presenter extends IPresenter {

        /**
         * 判断企业用户数量，决定显示个人通讯录或企业通讯录
         */
        void checkEnterpriseCount();

        /**
         * 检测企业用户数量
         */
        void getData();

        /**
         * 开始请求通讯录，联系人信息
         */
        void getContactsList();

        /**
         * 获取企业用户的信息
         */
        void getEnterpriseContacts();

        /**
         * 获取本地联系人
         */
        void getLocalContacts();

        /**
         * 保存邀请历史
         */
        void saveInvitationRecord();

        /**
         * 获取邀请历史的全部数据
         *
         * @return 邀请历史列表
         */
        List<BeanContactInvitation> getContactInvitationList();

        /**
         * 发送会议邀请
         *
         * @param shareType
         */
        void sendMeetingInvite(ShareType shareType);

        /**
         * 选中
         *
         * @param beanCollections
         */
        void chooseItem(List<BeanCollection> beanCollections, boolean isAll);
        /**
         * 选择部门
         */
        public void chooseDepartment(int node_id, int position, int size);


        /**
         * 清空所有数据
         */
        void clearAllData();

    }
}
