/*
 * Loads one node's contents for the logged-in user through HttpMethods and turns them into
 * BeanInvitation rows for the view. Contacts come first as type 2, each given an avatar derived
 * from its name, and child nodes follow as type 1. The progress dialog is shown before each
 * request and is closed just before rows are shown or on failure. A request from the root screen
 * (nodeId 0) whose reply has exactly one child node goes straight into that child instead of being
 * shown.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.support.annotation.NonNull;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.net.http.resp.bean.NodesData;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NodePresenter extends BasePresenter implements NodeContract.Presenter {
    private final NodeContract.View mView;
    /**
     * The id the screen was opened with, used only to detect the root screen (0) for the automatic
     * descent below.
     */
    private int nodeId;

    public NodePresenter(@NonNull NodeContract.View view , int nodeId) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        this.nodeId = nodeId;
    }

    @Override
    public void getEnterpriseContacts(int node_id) {
        mView.showQsDialog();
        // The login user id is sent as a decimal string, as is the node id.
        String userId = Integer.toString(LoginContext.getInstance().getLoginUserId());
        HttpMethods.getInstance().getNodeInfoById(node_id + "", userId, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData data) {
                List<BeanInvitation> items = new ArrayList<>();
                if (data != null) {
                    // Contacts are added before sub-nodes, so they appear above sub-nodes in the
                    // list.
                    if (data.getNodes() != null && data.getNodes().getContacts() != null && data.getNodes().getContacts().size() > 0) {
                        for(int i = 0; i< data.getNodes().getContacts().size(); i++) {
                            ContactData tempData = data.getNodes().getContacts().get(i);
                            tempData.setAvatar(ThemeUtil.getRandomAvator(tempData.getName()));
                            BeanInvitation tempInvitation = new BeanInvitation(2, null, tempData);
                            items.add(tempInvitation);
                        }
                    }
                    if (data.getNodes() != null && data.getNodes().getNodes() != null && data.getNodes().getNodes().size() > 0) {
                        for(int i = 0; i< data.getNodes().getNodes().size(); i++){
                            NodeData tempData = data.getNodes().getNodes().get(i);
                            BeanInvitation tempInvitation = new BeanInvitation(1, tempData, null);
                            items.add(tempInvitation);
                        }
                    }
                    NodesData nodesData = data.getNodes();
                    // The field nodeId stays 0 across nested calls, so descent repeats. If root
                    // has only A and A has only B, B's contents are shown. The rows built for the
                    // skipped levels are discarded, and the dialog stays up until the final reply.
                    if(nodesData != null && nodesData.getNodes() != null && nodesData.getNodes().size() == 1 && nodeId == 0) {
                        getEnterpriseContacts(data.getNodes().getNodes().get(0).getNode_id());
                    }else {
                        mView.cancelQsDialog();
                        mView.showDatas(items);
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A failure only closes the dialog, so the list keeps whatever it showed before.
                mView.cancelQsDialog();
            }
        });
    }

}
