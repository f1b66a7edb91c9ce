/*
 * Drives the meeting-invitation screen by loading the phone's local address book, the server
 * address book and the enterprise organisation tree, and passing the results to
 * InvitationContract.View. The loads chain through callbacks. getData shows the progress dialog
 * and starts ReadAddressBookToLocalTask, whose result comes back in getAddressBookToTableLocal.
 * getContactsList fetches server contacts and runs GetAddressBookToServerTask; that task's
 * callback, getAddressBookToTableServer, starts getEnterpriseContacts. Department members are
 * cached in DaoInvitationDepartment, the picked contacts live in the ContactCollection singleton
 * that saveInvitationRecord persists, and sendMeetingInvite turns the stored meeting info into a
 * share link for ShareUtils.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.db.dao.DaoContactServer;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.db.dao.DaoLoginData;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.req.ReqContactsList;
import com.cydelix.net.http.resp.bean.ContactsListData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Task.GetAddressBookToServerTask;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToLocal;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToServer;
import com.cydelix.tangmeeting.invitation.Task.ReadAddressBookToLocalTask;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.share.ShareUtils;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the view's presenter and as the completion callback for both address-book tasks, which
 * report back into this same instance.
 */
public class InvitationPresenter extends BasePresenter implements InvitationContract.Presenter, IGetAddressBookToLocal, IGetAddressBookToServer {
    private final InvitationContract.View mView;
    private DaoLoginData              mDaoLogin                 = null;
    private DaoInvitationDepartment mDaoInvitationDepartment;
    private DaoContactInvitation    mDaoContactInvitation;
    private DaoContactLocal         mDaoContactLocal          = null;
    private DaoContactServer        mDaoContactServer         = null;
    private Context                 mContext                  = null;
    private ReadAddressBookToLocalTask mTask                  = null;
    /**
     * Reused buffer for server contacts: it is cleared on each successful getContactsList
     * response, refilled, then handed to GetAddressBookToServerTask.
     */
    private List<BeanContactServer>    mContactsServer        = null;
    private ShareType               mShareType;

    public InvitationPresenter(@NonNull InvitationContract.View view, Context context) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        mContext = context;
        mDaoContactLocal = DaoContactLocal.getInstance(mContext);
        mDaoContactServer = DaoContactServer.getInstance(mContext);
        mDaoInvitationDepartment = DaoInvitationDepartment.getInstance();
        mDaoLogin = DaoLoginData.getInstance(mContext);
        mContactsServer = new ArrayList<BeanContactServer>();

        mDaoContactInvitation = DaoContactInvitation.getInstance();
    }


    @Override
    public List<BeanContactInvitation> getContactInvitationList() {

        // Reads stored invitation records through DaoContactInvitation, always with the fixed
        // argument 5L.
        return mDaoContactInvitation.getAllInvitation(5L);
    }

    //标识1：是否需要显示企业通讯录
    //标识2：显示“虚拟”根节点 还是 企业结构：
    //查询个人通信录还是企业通信录
    @Override
    public void checkEnterpriseCount() {
        //获取用户id
        int userId = SpfUtil.getInstance(mContext).getLoginUserId();
        // Queries node "0" for the current user, the same top-level query getEnterpriseContacts
        // starts from; here only whether a node comes back, and which one is first, matters.
        HttpMethods.getInstance().getNodeInfoById("0", "" + userId, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData data) {
                // A null response, null node wrapper, null list or empty list all hide the
                // enterprise entry, passing id 0 and an empty name.
                if (data == null || data.getNodes() == null || data.getNodes().getNodes() == null || data.getNodes().getNodes().size() == 0) {
                    mView.setEnterpriseVisibility(View.GONE, 0, "");
                } else {
                    // With one or more top-level nodes the entry is shown with the first node's id
                    // and name; any further nodes are ignored here.
                    mView.setEnterpriseVisibility(View.VISIBLE, data.getNodes().getNodes().get(0).getNode_id(), data.getNodes().getNodes().get(0).getName());

                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A failed request is treated the same as having no enterprise nodes.
                mView.setEnterpriseVisibility(View.GONE, 0, "");
            }
        });
    }

    //获取通讯录列表
    @Override
    public void getContactsList() {
        //获取用户id
        int userId = SpfUtil.getInstance(mContext).getLoginUserId();
        //获取本地版本号
        String cversion = SpfUtil.getInstance(mContext).getContactsVerson();
        // Both stored versions go into the request, with an empty string as its third argument.
        String gversion = SpfUtil.getInstance(mContext).getGroupversion();
        //请求参数
        ReqContactsList req = new ReqContactsList("" + userId, cversion, "", gversion);
        HttpMethods.getInstance().getContactsList(req, new BaseSubscriber<ContactsListData>() {
            @Override
            public void onSuccess(ContactsListData contactsListData) {
                System.out.println(contactsListData);
                // Cleared on every successful callback before the null check, so even a null body
                // counts as a completed pull from the server.
                SpfUtil.getInstance(mContext).setIsNeedPullAddressFromServer(false);
                if (mContactsServer != null) {
                    mContactsServer.clear();
                }
                if (contactsListData != null) {
                    System.out.println(contactsListData.getContactsVersion() + "/" + contactsListData.getContactsVersion());
                    //储存 通讯录 版本号
                    SpfUtil.getInstance(mContext).setContactsVerson("" + contactsListData.getContactsVersion());
                    //储存群版本号
                    SpfUtil.getInstance(mContext).setGroupversion("" + contactsListData.getContactsVersion());
                    //获取通讯录列表
                    if (contactsListData.getContactsList() != null && contactsListData.getContactsList().size() > 0) {
                        List<ContactsListData.ContactsListBean> items = contactsListData.getContactsList();
                        for (ContactsListData.ContactsListBean item : items) {
                            //给头像赋值
                            item.setAvatar(ThemeUtil.getRandomAvator(item.getName()));
                            mContactsServer.add(new BeanContactServer(item));
                        }
                    }

                    // Runs whenever the body is non-null, even if the contact list is empty; its
                    // completion lands in getAddressBookToTableServer, which moves on to the
                    // enterprise tree.
                    GetAddressBookToServerTask task = new GetAddressBookToServerTask(mContext, InvitationPresenter.this, mContactsServer);
                    task.execute();
                }
            }

            // Failures are ignored: no dialog is dismissed and the enterprise load is not started.
            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void getEnterpriseContacts() {
        //获取用户id
        int userId = SpfUtil.getInstance(mContext).getLoginUserId();
        // Loads the enterprise tree from node "0" and picks what to show by the count of top-level
        // nodes: none shows the personal address book, one drills straight into that node's
        // children, more than one lists the top-level nodes themselves.
        HttpMethods.getInstance().getNodeInfoById("0", "" + userId, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData data) {
                // Filled either here or inside the nested callback for the single-node case, so
                // both paths share this list.
                List<BeanInvitation> items = new ArrayList<>();
                if (data != null) {
                    int size = data.getNodes().getNodes().size();
                    if (size == 0) {
                        mView.showPersonalAddressBook();
                        mView.cancelQsDialog();
                    } else if (size == 1) {
                        // 只有一个节点时，加载该节点下的子节点
                        int userId = SpfUtil.getInstance(mContext).getLoginUserId();
                        // The single top-level node's name is shown before its children are
                        // requested.
                        mView.showFirstNodeName(data.getNodes().getNodes().get(0).getName());
                        HttpMethods.getInstance().getNodeInfoById(data.getNodes().getNodes().get(0).getNode_id() + "", "" + userId, new BaseSubscriber<EnterpriseContactsData>() {
                            @Override
                            public void onSuccess(EnterpriseContactsData enterpriseContactsData) {
                                mView.cancelQsDialog();
                                if (enterpriseContactsData.getNodes() != null
                                        && enterpriseContactsData.getNodes().getNodes() != null
                                        && enterpriseContactsData.getNodes().getNodes().size() > 0) {
                                    for (int i = 0; i < enterpriseContactsData.getNodes().getNodes().size(); i++) {
                                        NodeData tempData = enterpriseContactsData.getNodes().getNodes().get(i);
                                        // Each child node becomes an item of type 1, which
                                        // MulitInvitationAdapter renders as an organisation row.
                                        BeanInvitation tempInvitation = new BeanInvitation(1, tempData, null);
                                        items.add(tempInvitation);
                                    }
                                }
                                // Called even when no children came back, so the view then gets an
                                // empty list rather than null.
                                mView.showDatas(items);
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {
                                // On failure only the dialog is dismissed; the list is not
                                // updated.
                                mView.cancelQsDialog();

                            }
                        });
                    } else {
                        mView.cancelQsDialog();
                        //大于1 显示
                        if (data.getNodes() != null
                                && data.getNodes().getNodes() != null
                                && data.getNodes().getNodes().size() > 0) {
                            for (int i = 0; i < data.getNodes().getNodes().size(); i++) {
                                NodeData tempData = data.getNodes().getNodes().get(i);
                                BeanInvitation tempInvitation = new BeanInvitation(1, tempData, null);
                                items.add(tempInvitation);
                            }
                            // Only reached with at least two nodes, since sizes 0 and 1 are
                            // handled above.
                            mView.showDatas(items);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mView.cancelQsDialog();
                // A failed top-level request passes null to the view, unlike the empty list used
                // when a node has no children.
                mView.showDatas(null);
            }

        });
    }

    @Override
    public void getLocalContacts() {
        // The task gets this presenter as callback and the flag true; when it finishes,
        // getAddressBookToTableLocal renders the result.
        ReadAddressBookToLocalTask localTask = new ReadAddressBookToLocalTask(mContext, this, true);
        localTask.execute();
    }

    @Override
    public void getData() {
        mView.showQsDialog();
        // Only the local read starts here; the server and enterprise loads do not begin from this
        // method.
        getLocalContacts();
    }

    @Override
    public void sendMeetingInvite(ShareType type) {
        shared(type);
    }

    @Override
    public void chooseItem(List<BeanCollection> beanCollections, boolean isChecked) {

        // A true isChecked removes each given contact from ContactCollection and false adds them
        // all, so a tap toggles selection; the view then refreshes its selected count.
        if (isChecked) {
            for (BeanCollection bean : beanCollections) {

                ContactCollection.getInstance().removeContact(bean);
            }
        } else {
            ContactCollection.getInstance().addContacts(beanCollections);
        }
        mView.renderCount();
    }

    @Override
    public void chooseDepartment(int position, final int nodeId, int count) {
        // Department members are cached per node id; a cache hit marks the department as chosen at
        // once, with no request.
        final List<GetAllContactsResp.Contacts> contacts = mDaoInvitationDepartment.getContactByDepartment(String.valueOf(nodeId));
        if (contacts != null && contacts.size() > 0) {
            mView.renderDepartmentChoose(position);
        } else {
            mView.showQsDialog();
            // On a miss the members are fetched by node id, with count sent as a string alongside
            // it.
            HttpMethods.getInstance().getAllContactsByOrgId("" + nodeId, "" + count, new BaseSubscriber<GetAllContactsResp>() {
                @Override
                public void onSuccess(final GetAllContactsResp getAllContactsResp) {
                    mView.cancelQsDialog();
                    if (getAllContactsResp != null) {
                        List<GetAllContactsResp.Contacts> list = getAllContactsResp.getContacts();
                        // A null or empty member list leaves the cache untouched and nothing is
                        // rendered.
                        if (list != null && list.size() > 0) {
                            // The DAO write runs on a new thread, and the render is posted back
                            // through mHandler so renderDepartmentChoose runs on the handler's
                            // thread rather than this worker.
                            new Thread() {
                                @Override
                                public void run() {
                                    mDaoInvitationDepartment.addOne(getAllContactsResp.getContacts(), String.valueOf(nodeId));
                                    Message msg = Message.obtain();
                                    msg.obj = position;
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                }
                            }.start();
                        }
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    mView.cancelQsDialog();
                    // Error code 53201 opens the LimitCountContext dialog; every other failure
                    // shows the server's message as a toast.
                    if (code == 53201) {
                        LimitCountContext.getInstance().showMaxInvitePSTNDialog(mContext);
                    } else {
                        mView.showToast(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the presenter; a message with what 1 carries the list position in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                mView.renderDepartmentChoose((int) msg.obj);
            }

        }
    };

    @Override
    public void clearAllData() {
        // Clears the department cache, so the next chooseDepartment for any node fetches again.
        mDaoInvitationDepartment.clearData();
    }

    @Override
    public void saveInvitationRecord() {
        Set<GetAllContactsResp.Contacts> beanCollections = ContactCollection.getInstance().getInvitationContractSet();
        // Nothing is written when no contacts are selected.
        if (beanCollections.size() > 0) {
            mDaoContactInvitation.saveContactRecord(BeanContactInvitation.getBeanContactInvitation(beanCollections));
        }
    }

    @Override
    public void getAddressBookToTableLocal(List<BeanContactLocal> contacts) {
        // Local rows go straight to the view as the personal address book.
        mView.renderPersonalAddressBook(contacts);
    }

    @Override
    public void getAddressBookToTableServer(List<BeanContactServer> contacts) {
        // The server list passed in is not used here; finishing the server task only triggers the
        // enterprise tree load.
        getEnterpriseContacts();
    }

    /**
     * Kept as fields between share calls, so when no login record is found paramName keeps the
     * previous call's name, or the empty string on the first call.
     */
    private String paramName = "";
    private String paramPcode2 = "";

    private void shared(ShareType type) {
        mView.showQsDialog();
        MeetingInfoResp infoData = SpfUtil.getInstance(mContext).getMeetingInfoData();
        // Without stored meeting info there is nothing to share, so the dialog closes and a
        // failure toast is shown before any request is made.
        if (infoData == null) {
            mView.cancelQsDialog();
            mView.showToast(mContext.getString(R.string.gnet_meeting_invitation_obtain_failed));
            return;
        }
        //获取用户id
        int tempUserId = SpfUtil.getInstance(mContext).getLoginUserId();
        BeanLoginData loginData = mDaoLogin.getLoginDataByUserId(tempUserId);
        if (loginData != null) {
            paramName = loginData.getUserName();
        }
        paramPcode2 = infoData.getPcode2();
        String conferId = infoData.getConferenceId();
        ConfLinkToUCReq req = new ConfLinkToUCReq(paramName, paramPcode2, conferId, "" + tempUserId);
        // The server answers with the share link, and the title, time and message are only built
        // once it arrives.
        HttpMethods.getInstance().getConfLinkToUC(req, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String shareUrl) {

                mView.cancelQsDialog();
                String title = String.format(mContext.getString(R.string.gnet_meeting_invitation_share_message), infoData.getConferenceTitle());
                String time = Util.getMeetingTimeString(infoData.getStartTime(), infoData.getEndTime());
                String message;
                // Chinese locales get the time as formatted with a Chinese subject label; other
                // locales get it passed through Util.getEnTime with an English label.
                if (SystemUtils.isZh(mContext)) {
                    message = mContext.getString(R.string.gnet_meeting_conf_info_time, time) + "\n主题：" + infoData.getConferenceTitle();
                } else {
                    message = mContext.getString(R.string.gnet_meeting_conf_info_time, Util.getEnTime(time)) + "\nSubject:" + infoData.getConferenceTitle();
                }
                // The caller's share type travels with the title, message and link in a ShareModel
                // handed to ShareUtils.
                ShareUtils.getInstance().shared(mContext, new ShareModel(type, title, message, shareUrl));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mView.cancelQsDialog();
                mView.showToast(mContext.getString(R.string.gnet_meeting_invitation_network_error));
            }
        });

    }


}
