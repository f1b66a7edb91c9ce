/*
 * Stand-in for the IM SDK's contact-head loader (the IM SDK is not served; README, "Stand-ins").
 * Heads come from the kit's in-memory profiles, so they are ready at once: loading only tells the
 * adapter to redraw, on the main thread.
 */
package com.alibaba.mobileim.kit.contact;

import android.content.Context;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;

public class YWContactHeadLoadHelper {
    private final IWwAsyncBaseAdapter adapter;

    public YWContactHeadLoadHelper(Context context, IWwAsyncBaseAdapter adapter, YWIMCore userContext) {
        this.adapter = adapter;
    }

    public void loadAyncHead() {
        WxThreadHandler.getInstance().getHandler().post(() -> adapter.notifyDataSetChangedWithAsyncLoad());
    }
}
