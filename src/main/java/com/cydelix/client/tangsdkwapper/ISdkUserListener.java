/*
 * Declares four user callbacks (added, property changed, removed, audio selected), each taking a
 * CbTangUser, with one string constant per callback whose value spells that method's name exactly.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbTangUser;

/**
 * user object related callback
 * 1) added/property changed/removed/audio selected
 */

public interface ISdkUserListener {

    String onCbUserAdded="onCbUserAdded";
    String onCbUserPropertyChanged="onCbUserPropertyChanged";
    String  onCbUserRemoved = "onCbUserRemoved";

    String onCbUserAudioSelected = "onCbUserAudioSelected";


    void onCbUserAdded(CbTangUser user);

    void onCbUserPropertyChanged(CbTangUser user);

    void onCbUserRemoved(CbTangUser user);

    void onCbUserAudioSelected(CbTangUser user);
}
