/*
 * Stand-in for the IM SDK's contact service (the IM SDK is not served; README, "Stand-ins").
 * Keeps the kit's contact profiles in memory. A profile comes from the app's profile callback,
 * else holds user id and app key only (no IM server supplies names or avatars); loading one that
 * was not cached yet tells the profile-update listeners, on the main thread.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWAppContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YWContactManagerImpl {
    private final Map<String, IYWContact> profiles = new HashMap<String, IYWContact>();
    private final List<IContactProfileUpdateListener> listeners = new ArrayList<IContactProfileUpdateListener>();
    private IYWCrossContactProfileCallback profileCallback;

    /** The cached profile of the user, loaded (and cached) when missing. */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        IYWContact profile = profiles.get(appKey + "/" + userId);
        if (profile == null) {
            profile = load(userId, appKey);
        }
        return profile;
    }

    /** Loads the profiles of the contacts that are not cached yet. */
    public void getCrossContactProfileInfos(List<IYWContact> contacts) {
        for (IYWContact c : contacts) {
            if (!profiles.containsKey(c.getAppKey() + "/" + c.getUserId())) {
                load(c.getUserId(), c.getAppKey());
            }
        }
    }

    public void addProfileUpdateListener(IContactProfileUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeProfileUpdateListener(IContactProfileUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The app's source of profiles (YWIMKit.setCrossContactProfileCallback). */
    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
    }

    private IYWContact load(final String userId, final String appKey) {
        IYWContact profile = profileCallback == null ? null : profileCallback.onFetchContactInfo(userId, appKey);
        if (profile == null) {
            profile = new YWAppContact(userId, appKey);
        }
        profiles.put(appKey + "/" + userId, profile);
        for (final IContactProfileUpdateListener l : new ArrayList<IContactProfileUpdateListener>(listeners)) {
            WxThreadHandler.getInstance().getHandler().post(() -> l.onProfileUpdate(userId, appKey));
        }
        return profile;
    }
}
