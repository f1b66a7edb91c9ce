/*
 * Keeps a cache of wrapped conference users, both as a list and as a map keyed by user ID.
 * updateUser adds a user only when it is called without a change type, and otherwise returns the
 * entry already cached; removeUser drops the user from both collections. checkForSdk rebuilds the
 * cache from the user order that the conference reports, and refreshAllUserIndex copies that order
 * into each wrapper's index. init must supply the Conference before checkForSdk runs, and before
 * updateUser is called with a negative index, because both read m_conference.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.IGNetTangUser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainBusinessCache {
    public static final String tag="MainBusinessCache";
    private Conference m_conference;
    /**
     * The list keeps insertion order, which can differ from the conference's order; each wrapper
     * stores its own position as an index. updateUser, removeUser, checkForSdk and clear keep this
     * list and the map in step.
     */
    private List<CbTangUser> m_confUserList = new LinkedList<>();
    private Map<Long,CbTangUser> m_confUserMap = new HashMap<>();
    public CbConfProperty m_confProperty=null;

    /**
     * A null changeType means "add": an unknown user is wrapped and stored. A non-null changeType
     * never adds, so an unknown user gives null. A user that is already cached is returned as it
     * is, and its index is not changed.
     */
    public CbTangUser updateUser(IGNetTangUser user, CbTangUser.PropertyChangeType changeType,int index) {
        CbTangUser cuser = null;
        if(null==user) {
            LogUtil.w(tag, "updateUser() null==user!");
            return cuser;
        }
        Long userID=user.getUserID();
        String propName = changeType == null ? "null" : changeType.name();
        LogUtil.d(tag, "updateUser() userID=" + userID + ",userName=" + user.getUserName() + ",propName=" + propName );
        if (m_confUserMap.containsKey(userID)) {
            cuser=m_confUserMap.get(userID);
            LogUtil.d(tag, "updateUser() userID=" + userID + ",update it");
        }else {
            if (null != changeType) {
                LogUtil.d(tag, "updateUser() userID=" + userID + ", userPropChange() no add to cache");
            }else {
                // A negative index gets a provisional index equal to the list size. For example,
                // with 3 users cached it gets 3, and then refreshAllUserIndex replaces that with
                // the user's position in the conference.
                cuser = CbTangUser.makeUser(user, index >= 0 ? index : m_confUserList.size());
                m_confUserMap.put(userID, cuser);
                m_confUserList.add(cuser);
                if (index < 0) {
                    refreshAllUserIndex();
                }
                LogUtil.d(tag, "updateUser() userID=" + userID + ",add it");
            }
        }

        return cuser;
    }

    /**
     * Walks the conference users 0..count-1 and sets each cached wrapper's index to that position.
     * Conference users that are not cached are logged and skipped. Cached users that the
     * conference no longer reports keep their old index.
     */
    private void refreshAllUserIndex() {
        long count = m_conference.getUserCount();
        for (int i=0;i<count;i++) {
            IGNetTangUser user = m_conference.getUserByIndex(i);
            if (null == user) {
                LogUtil.e(tag, "refreshAllUserIndex() null==user, i=" + i);
                continue;
            }
            long userid = user.getUserID();
            if (m_confUserMap.containsKey(userid)) {
                CbTangUser cuser = m_confUserMap.get(userid);
                if (null == cuser) {
                    LogUtil.e(tag, "refreshAllUserIndex() null==cuser, userid=" + userid);
                }else {
                    cuser.setIndex(i);
                }
            } else {
                LogUtil.e(tag, "refreshAllUserIndex() not containsKey, userid=" + userid);
            }
        }
    }

    /**
     * Used only by checkForSdk. It updates the index of an existing wrapper, or creates a wrapper
     * and adds it to the map only, so the caller must add it to the list.
     */
    private CbTangUser updateUserInMap(IGNetTangUser user, int index) {
        if (null == user) {
            return null;
        }
        Long userID=user.getUserID();
        CbTangUser cuser = null;
        if (m_confUserMap.containsKey(userID)) {
            cuser=m_confUserMap.get(userID);
            if (null != cuser) {
                cuser.setIndex(index);
            }
        }else {
            cuser = CbTangUser.makeUser(user,index);
            m_confUserMap.put(userID, cuser);
        }
        return cuser;
    }

    public CbTangUser removeUser(IGNetTangUser user) {
        return (null==user)?null:removeUser(user.getUserID());
    }

    /**
     * Removes the first list entry with this ID, then removes the map entry. The return value
     * comes from the map, so it is null when the ID is missing from the map, even if a list entry
     * was removed.
     */
    public CbTangUser removeUser(long userId) {
        CbTangUser u = null;
        LogUtil.d(tag, "removeUser() userId=" + userId + ",before remove listSize=" + m_confUserList.size());
        for(int iList=0;iList<m_confUserList.size();++iList){
            CbTangUser item = m_confUserList.get(iList);
            if (item.getUserId()==userId) {
                m_confUserList.remove(iList);
                LogUtil.d(tag, "removeUser() userId=" + userId + ",m_confUserList's index=" + iList);
                // Stopping after the first match avoids going on after remove() has moved the
                // later elements down.
                break;
            }
        }
        debug_print_all_list();
        if (m_confUserMap.containsKey(userId) ){
            u=m_confUserMap.remove(userId);
        }
        else {
            LogUtil.d(tag, "removeUser() userId=" + userId + ",not find in cache!");
        }
        return u;
    }

    public CbTangUser getUserById(long id) {
        return m_confUserMap.containsKey(id)?m_confUserMap.get(id):null;
    }


    public CbTangUser getUserByIdSimple(long id) {
        return m_confUserMap.containsKey(id)?m_confUserMap.get(id):null;
    }


    /**
     * Returns the live list, so any change the caller makes also changes the cache.
     */
    public List<CbTangUser> getAllUserList() {
        return m_confUserList;
    }

    /**
     * Shallow copy: the list is new, but the wrappers are the same cached objects.
     */
    public List<CbTangUser> getAllUserListClone() {
        List<CbTangUser> list = new LinkedList<>();
        for(CbTangUser user : m_confUserList){
            list.add(user);
        }
        return list;
    }

    public void init(Conference conference) {
        m_conference = conference;
    }

    public void checkForSdk() {
        long count = m_conference.getUserCount();
        long oldCount=m_confUserMap.size();
        LogUtil.i(tag, "checkForSdk() refresh cache! sdk_usr_cnt=" + count + ",cache_cnt=" + oldCount);
        // The list is always rebuilt in conference order. Users are added back below, either
        // through updateUser or from updateUserInMap.
        m_confUserList.clear();
        // With an empty map, each conference user goes through the normal add path, with its
        // conference position as its index.
        if (0==oldCount) {
            for (int i=0;i<count;i++) {
                IGNetTangUser user = m_conference.getUserByIndex(i);
                updateUser(user, null,i);
            }
        }
        else {
            for (int i=0;i<count;i++) {
                IGNetTangUser user = m_conference.getUserByIndex(i);
                CbTangUser tUser = updateUserInMap(user,i);
                // A null SDK user is skipped here, so the rebuild loop below only sees real users.
                if (null != tUser) {
                    m_confUserList.add(tUser);
                }
            }
            // The map is rebuilt from the list, so cached users the conference no longer reports
            // are dropped. For example, with A, B and C cached and the conference reporting C then
            // A, the list becomes [C(0), A(1)] and B is removed.
            m_confUserMap.clear();
            for (CbTangUser u : m_confUserList) {
                m_confUserMap.put(u.getUserId(),u);
            }
        }
    }

    /**
     * Leaves m_conference and m_confProperty as they are.
     */
    public void clear(){
        m_confUserMap.clear();
        m_confUserList.clear();
    }


    private void debug_print_all_list() {
    }

}
