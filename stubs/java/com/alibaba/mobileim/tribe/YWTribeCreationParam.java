/*
 * Stand-in for the IM SDK's tribe creation request (the IM SDK is not served; README,
 * "Stand-ins"): the tribe service reads these fields when it creates the tribe.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;
import java.util.List;

public class YWTribeCreationParam {
    YWTribeType tribeType;
    String tribeName;
    String notice;
    List<String> users = new ArrayList<String>();

    public void setTribeType(YWTribeType tribeType) {
        this.tribeType = tribeType;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
