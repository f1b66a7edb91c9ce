/*
 * Stores whiteboard session wrappers by integer session ID and records which one is current, with
 * 0 meaning none. setCurrentSession gives focus to a newly chosen session, and getNextSessionId
 * cycles through the stored IDs.
 */
package com.cydelix.client.tangsdkwapper;

import com.tang.gnettangsdk.IGNetTangWhiteboardSession;

import java.util.HashMap;

public class WhiteboardService {
    private static final String TAG = "WhiteboardService";
    private HashMap<Integer, WhiteboardSession> m_mapWBSessions = new HashMap<Integer, WhiteboardSession>();
    private int m_nCurrentSession = 0;

    public WhiteboardService() {
    }

    public WhiteboardSession addWhiteboardSession(int nSessID, IGNetTangWhiteboardSession whiteboardsession) {
        WhiteboardSession session = new WhiteboardSession(whiteboardsession);
        // An existing wrapper with the same ID is replaced.
        m_mapWBSessions.put(nSessID,session);
        return session;
    }

    public void deleteWhiteboardSession(int nSessionID) {
        // Does not reset m_nCurrentSession; if the current session is deleted, getCurrentSession
        // then returns null.
        m_mapWBSessions.remove(nSessionID);
    }

    public boolean isSessionExist(int nSessionID) {
        return m_mapWBSessions.containsKey(nSessionID);
    }

    public WhiteboardSession getSession(int nSessionID) {
        return m_mapWBSessions.get(nSessionID);
    }

    public void setCurrentSession(int nSessionId) {
        // An unknown new ID leaves the current session unchanged. Choosing the same ID again sets
        // it without calling setFocus again.
        if (m_nCurrentSession != nSessionId) {
            WhiteboardSession session = getSession(nSessionId);
            if(null==session)
                return;
            session.setFocus();
        }
        m_nCurrentSession = nSessionId;
    }

    public int getNextSessionId() {
        // The keys come in HashMap iteration order, not insertion order. For example, keys [3,5,7]
        // with current 7 give index (2+1)%3=0, so 3. If the current ID is not stored, the result
        // is 0.
        Object[] keys = m_mapWBSessions.keySet().toArray();
        if(keys.length==0)
            return 0;
        for(int i = 0; i < keys.length; ++i) {
            if(keys[i].equals(m_nCurrentSession)) {
                return (Integer)keys[(i + 1)%keys.length];
            }
        }
        return 0;
    }


    public WhiteboardSession getCurrentSession(){
        return (0 == m_nCurrentSession)?null:m_mapWBSessions.get(m_nCurrentSession);
    }
}
