/*
 * Stand-in for the IM SDK's tribe events (the IM SDK is not served; README, "Stand-ins").
 * The stand-in's tribe service sends: onUserJoin when a member is added, onUserQuit when a member
 * other than the logged-in user is expelled, onUserRemoved when the logged-in user is, and
 * onTribeInfoUpdated after a rename. The others are part of the contract the app implements.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

public interface IYWTribeChangeListener {
    void onInvite(YWTribe tribe, YWTribeMember user);

    void onUserJoin(YWTribe tribe, YWTribeMember user);

    void onUserQuit(YWTribe tribe, YWTribeMember user);

    void onUserRemoved(YWTribe tribe, YWTribeMember user);

    void onTribeDestroyed(YWTribe tribe);

    void onTribeInfoUpdated(YWTribe tribe);

    void onTribeManagerChanged(YWTribe tribe, YWTribeMember user);

    void onTribeRoleChanged(YWTribe tribe, YWTribeMember user);
}
