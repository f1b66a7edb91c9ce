/*
 * Hosts one level of the invitation contact tree. It reads the node id and name from the launching
 * intent, reuses or adds a NodeFragment in the content frame, and then builds a NodePresenter for
 * that fragment. The presenter's constructor calls setPresenter on the fragment, so the fragment
 * is what keeps the presenter alive.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityUtils;

public class NodeActivity extends BaseActivity {
    private int mNodeId = 0;
    private String mNodeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation);
        // initData must run before setViewsValue so the fragment and presenter get the intent
        // extras instead of the defaults 0 and "".
        initData();
        getViews();
        setViewsValue();
        setListeners();


    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.hasExtra("node_name")) {
                mNodeName = mIntent.getStringExtra("node_name");
            }
            if (mIntent.hasExtra("node_id")) {
                mNodeId = mIntent.getIntExtra("node_id", 0);
            }
        }
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void setViewsValue() {
        Fragment nodeFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // A NodeFragment already in the frame is reused. Otherwise a new one is created with the
        // same id and name and added.
        if (nodeFragment == null || !(nodeFragment instanceof NodeFragment)) {
            nodeFragment = NodeFragment.newInstance(mNodeId, mNodeName);
            ActivityUtils.addFragmentToActivity(
                    getFragmentManager(), nodeFragment, R.id.content_frame);
        }
        // Create the presenter
        new NodePresenter((NodeFragment) nodeFragment,   mNodeId);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getMode() {
        return 1;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
