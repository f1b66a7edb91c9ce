/*
 * Runs one named timeout per type string on the main thread. If clearCbTimeout is not called in
 * time, it broadcasts "onCbTimeout" with that type through MainBusiness. Each type gets one
 * TimeoutRunnable, created on first use and reused for later starts. The runnable's isStarting
 * flag records whether a post is still pending.
 */
package com.cydelix.client.tangsdkwapper;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.net.utils.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SdkTimeoutMgr {
    public static final String tag = "SdkTimeoutMgr";
    private Handler m_Handler;
    /**
     * Entries are never removed, so the map holds one runnable for each distinct type ever
     * started.
     */
    private ConcurrentHashMap<String, TimeoutRunnable> mRunMap = new ConcurrentHashMap<>();


    /**
     * Created on first use and bound to the main looper, so every timeout fires on the main
     * thread.
     */
    private Handler getHandler() {
        if (m_Handler == null) {
            m_Handler = new Handler(Looper.getMainLooper());
        }
        return m_Handler;
    }


    public class TimeoutRunnable implements Runnable {
        /**
         * True from start() until the runnable fires or is cancelled.
         */
        private boolean isStarting;
        private String mType;

        public TimeoutRunnable() {
            isStarting = false;
        }

        public TimeoutRunnable init(String type) {
            mType = type;
            return this;
        }

        public TimeoutRunnable start() {
            isStarting=true;
            return this;
        }

        public void cancel() {
            isStarting=false;
        }

        public boolean isStarting() {
            return isStarting;
        }

        @Override
        public void run() {
            LogUtil.w(tag, "broadcastConf onCbTimeout("+mType+")");
            MainBusiness.getInstance().broadcastConf("onCbTimeout",mType);
            isStarting=false;
        }
    }

    public void beginCbTimeout(String type) {
        // The default timeout is 10000 ms, which is 10 seconds.
        beginCbTimeout(type, 10000);
    }

    public void beginCbTimeout(String type, int timeout) {
        TimeoutRunnable run = null;
        // If the same type is still pending, its earlier post is removed first, so only one firing
        // stays scheduled. The same runnable is then posted again with the new delay.
        if (mRunMap.containsKey(type)) {//already  start before.
            run = mRunMap.get(type);
            if (run.isStarting()) {
                LogUtil.w(tag, "beginCbTimeout("+type+") already start same timer! cancel and restart.");
                getHandler().removeCallbacks(run);
            }
        }
        else {//new
            run = new TimeoutRunnable().init(type);
            mRunMap.put(type, run);
        }
        // start() sets the flag before posting, so isStarting is already true while the post is
        // pending.
        getHandler().postDelayed(run.start(), timeout);
        LogUtil.i(tag, "beginCbTimeout("+type+") ok.");
    }


    /**
     * Removes any pending post and resets the flag, whatever the flag was. An unknown type is only
     * logged.
     */
    public void clearCbTimeout(String type) {
        if (mRunMap.containsKey(type)) {//already  start before.
            TimeoutRunnable run = mRunMap.get(type);
            if (!run.isStarting()) {
                LogUtil.w(tag, "clearCbTimeout("+type+") not in starting, but still clear it.");
            }
            getHandler().removeCallbacks(run);
            run.cancel();
            LogUtil.i(tag, "clearCbTimeout("+type+") ok.");
        }else {
            LogUtil.w(tag, "clearCbTimeout("+type+") no find this type.");
        }
    }

}
