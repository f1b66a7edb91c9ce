/*
 * Stand-in for the IM SDK's pull-to-refresh list (the IM SDK is not served; README,
 * "Stand-ins"): PullToRefreshBase around a plain ListView.
 */
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YWPullToRefreshListView extends PullToRefreshBase<ListView> {
    public YWPullToRefreshListView(Context context) {
        super(context, null);
    }

    public YWPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
