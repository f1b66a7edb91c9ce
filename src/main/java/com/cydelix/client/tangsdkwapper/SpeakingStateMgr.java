/*
 * Tracks which conference users are speaking, and broadcasts "onCbSpeakingNamesChanged" with their
 * names whenever that set changes. A user who starts speaking is added at once. A user who stops
 * is removed only after DELAY_MS (2000 ms), and a new speaking report before then cancels the
 * removal. Removed beans go into tempQueue, and getNewBean reuses them. All timers run on a
 * Handler bound to the main looper.
 */
package com.cydelix.client.tangsdkwapper;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.IGNetTangUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeakingStateMgr {
    public static final String tag="SpeakingStateMgr";
    private Handler mHandler;
    private ConcurrentHashMap<Long, SpeakingBean> speakingUserMap = new ConcurrentHashMap<>();
    /**
     * Pool of beans that have been removed; getNewBean takes from it before creating a new bean.
     */
    private ConcurrentLinkedQueue<SpeakingBean> tempQueue = new ConcurrentLinkedQueue<>();
    public static final int DELAY_MS = 2000;

    /**
     * Each bean creates its removal Runnable once and reuses it, so removeCallbacks with that same
     * object cancels every pending post of it. The Runnable reads the bean's current userId and
     * name, so after a reused bean is given new values by init, the Runnable acts on the new user.
     */
    public class SpeakingBean {

        private long userId;
        private String name;
        private Runnable removeRunnable;
        public SpeakingBean(long userId, String name) {
            init(userId, name);
        }

        public void init(long userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public Runnable getRunnable() {
            if (removeRunnable == null) {
                removeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The bean is pooled and a notification sent only if the entry is still in
                        // the map; if it was already removed, the Runnable does nothing.
                        SpeakingBean bean = speakingUserMap.remove(userId);
                        if(null!=bean) {
                            tempQueue.add(bean);
                            LogUtil.d(tag, "runnable() DEL: userId=" + userId + ",name=" + name + ",change to mute");
                            notifySpeakingNamesChanged();
                        }
                    }
                };
            }
            return removeRunnable;
        }
    }

    /**
     * Moves all beans to the pool, cancelling their pending removal runnables, without a
     * notification.
     */
    public void clear() {
        // Cancelling each bean's Runnable before pooling it stops an old timer from firing later
        // on a bean that has been reused.
        for(Map.Entry<Long,SpeakingBean> en : speakingUserMap.entrySet()) {
            getHandler().removeCallbacks(en.getValue().getRunnable());
            tempQueue.add(en.getValue());
        }
        speakingUserMap.clear();
    }

    /**
     * Speaking and already listed: only the pending removal is cancelled, with no notification.
     * Speaking and new: a bean is added and listeners are notified. Not speaking: a delayed
     * removal is scheduled, but only for a user who is listed.
     */
    public void updateSpeakingUserList(IGNetTangUser user) {
        long theUserId = user.getUserID();
        if (CbTangUser.IsSpeaking.isSpeaking(user)) {//true:speaking
            if (speakingUserMap.containsKey(theUserId)){
                SpeakingBean bean = speakingUserMap.get(theUserId);
                getHandler().removeCallbacks(bean.getRunnable());
                LogUtil.d(tag, "updateSpeakingUserList() userId=" + theUserId + ",name=" + bean.getName() + ",speaking,cancel timer");
            }
            else {
                // The stored and broadcast name is trimmed; the log shows the raw name.
                String trimName = user.getUserName().trim();
                speakingUserMap.put(theUserId, getNewBean(theUserId,trimName));

                notifySpeakingNamesChanged();
                LogUtil.d(tag, "updateSpeakingUserList() ADD: userId=" + theUserId + ",name=" + user.getUserName() + ",change to speaking");
            }
        }
        else {//not speaking,add runnable
            delayRemoveSpeakingUser(theUserId);
        }

    }

    /**
     * Removes at once: cancels the timer, pools the bean and notifies. An unknown ID is only
     * logged.
     */
    public void removeSpeakingUser(long userId) {
        LogUtil.d(tag,"removeSpeakingUser() DEL: userId="+userId);
        SpeakingBean bean = speakingUserMap.remove(userId);

        if (null==bean){
            LogUtil.d(tag,"removeSpeakingUser() null==bean userId="+userId);
        }
        else {
            getHandler().removeCallbacks(bean.getRunnable());
            tempQueue.add(bean);
            notifySpeakingNamesChanged();
        }
    }

    /**
     * Returns true when a timer is posted. Repeated not-speaking reports post the same Runnable
     * again; the first one to fire removes the user, and later ones find no map entry.
     */
    private boolean delayRemoveSpeakingUser(long userId) {
        LogUtil.d(tag, "delayRemoveSpeakingUser() userId=" + userId );
        if (speakingUserMap.containsKey(userId)){
            SpeakingBean bean = speakingUserMap.get(userId);
            if (null==bean){
                LogUtil.d(tag,"delayRemoveSpeakingUser() null==bean");
                return false;
            }
            LogUtil.d(tag,"delayRemoveSpeakingUser() begin timer,name="+bean.getName()+",DELAY_MS="+DELAY_MS);
            getHandler().postDelayed(bean.getRunnable(),DELAY_MS);
            return true;
        }
        else {
            LogUtil.d(tag,"delayRemoveSpeakingUser() not in map, userId="+userId);
            return false;
        }
    }

    /**
     * Builds the name list from the map and drops any user who is no longer in MainBusiness's user
     * cache; ConcurrentHashMap allows this removal while iterating. Names follow the map's
     * iteration order. For example, users "Li" and "Wang" give "Li、Wang". The broadcast is sent
     * even when the string is empty.
     */
    private void notifySpeakingNamesChanged() {
        String names = "";
        for(Map.Entry<Long,SpeakingBean> entry : speakingUserMap.entrySet()) {
            SpeakingBean bean = entry.getValue();
            long userId = bean.getUserId();
            if(null == MainBusiness.getInstance().getUserByID(userId)) {
                speakingUserMap.remove(userId);
                LogUtil.d(tag,"notifySpeakingNamesChanged() not in cache, so DEL: userId="+userId);
            }
            else {
                if (names.length()>0) {
                    names+="、";
                }
                names += bean.getName();
            }
        }
        LogUtil.d(tag, "notifySpeakingNamesChanged() names=[" + names + "]");
        MainBusiness.getInstance().broadcastAudio("onCbSpeakingNamesChanged", names);
    }

    /**
     * Reuses a pooled bean by re-initialising it with the new ID and name; a new bean is created
     * only when the pool is empty.
     */
    private SpeakingBean getNewBean(long userId,String name) {
        SpeakingBean bean = tempQueue.poll();
        if (null==bean) {
            bean = new SpeakingBean(userId, name);
        }
        else {
            bean.init(userId, name);
        }
        return bean;
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }




}
