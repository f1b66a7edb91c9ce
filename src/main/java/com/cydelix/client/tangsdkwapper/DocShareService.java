/*
 * Keeps a DocSession wrapper for each open document-share session, in insertion order. It answers
 * which session has focus, which comes before or after it, and which matches an id. Creating an
 * instance makes it the target of all DocSession callbacks. Sessions are added with
 * addDocShareSession and removed when their share stops, and the first share start is broadcast
 * through MainBusiness as a media event.
 */
package com.cydelix.client.tangsdkwapper;

import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;

import java.util.LinkedList;
import java.util.List;

public class DocShareService {
    private static final String TAG="DocShareService";
    private List<DocSession> m_lstDocSessions = new LinkedList<DocSession>();
    /**
     * Set on the first start broadcast; no code here clears it, so it stays set for the life of
     * this instance.
     */
    private boolean hasPushDocShare=false;
    public DocShareService() {
        DocSession.m_docService = this;
    }

    /**
     * Returns the first session in list order whose SDK session has focus, or null when none does
     * or the list is empty.
     */
    protected IGNetTangDocShareSession getCurrentSession() {
        for (int i = 0;i < m_lstDocSessions.size(); i++) {
            DocSession docSession = m_lstDocSessions.get(i);
            if(docSession.hasFocus()) {
                return docSession.getSession();
            }
        }

        return null;
    }

    /**
     * Walks the list up to the focused entry, remembering the one before it. With A, B, C and C
     * focused it returns B; with A focused it wraps to C; with none focused it returns A.
     */
    protected IGNetTangDocShareSession getPreviousSession() {
        if (m_lstDocSessions.size() > 0) {
            DocSession docSession = null;
            Boolean bFind = false;
            for (int i = 0;i < m_lstDocSessions.size(); i++) {
                if (m_lstDocSessions.get(i).hasFocus()) {
                    bFind = true;
                    break;
                }
                docSession = m_lstDocSessions.get(i);
            }

            if (bFind == false) {
                docSession = m_lstDocSessions.get(0);
            } else if (docSession == null) {
                docSession = m_lstDocSessions.get(m_lstDocSessions.size() - 1);
            }

            return docSession.getSession();
        }

        return null;
    }

    /**
     * Returns the entry after the focused one, wrapping at the end, so with A, B, C focused on C
     * it returns A. No focus also gives the first entry, and an empty list gives null.
     */
    protected IGNetTangDocShareSession getNextSession() {
        if (m_lstDocSessions.size() > 0) {
            DocSession docSession = null;
            for (int i = 0;i < m_lstDocSessions.size(); i++) {
                if (!m_lstDocSessions.get(i).hasFocus()) {
                    continue;
                }

                if (m_lstDocSessions.size() > i+1) {
                    docSession = m_lstDocSessions.get(i+1);
                } else {
                    docSession = m_lstDocSessions.get(0);
                }
                break;
            }

            if (docSession == null) {
                docSession = m_lstDocSessions.get(0);
            }

            return docSession.getSession();
        }

        return null;
    }

    protected IGNetTangDocShareSession getSession(int iSessionId) {
        // Ids of zero or below are never looked up and give null.
        if (iSessionId > 0) {
            for (int i = 0;i < m_lstDocSessions.size(); i++) {
                DocSession docSession = m_lstDocSessions.get(i);
                if(iSessionId == docSession.getSessionID()) {
                    return docSession.getSession();
                }
            }
        }

        return null;
    }

    public IGNetTangBaseSession getAnnotationSession(){
        IGNetTangDocShareSession docSession = getCurrentSession();
        return docSession != null ? docSession.getAnnotationSession() : null;
    }

    public void addDocShareSession(IGNetTangDocShareSession docSession) {
        if (docSession != null) {
            DocSession docShareSession = new DocSession(docSession);
            m_lstDocSessions.add(docShareSession);
        }
    }

    /**
     * Removes only the first entry with this id, and ids of zero or below are ignored.
     */
    public void deleteDocShareSession(int iSessionID){
        if (iSessionID > 0) {
            for (int iIndex = 0; iIndex < m_lstDocSessions.size(); iIndex++) {
                if (iSessionID == m_lstDocSessions.get(iIndex).getSessionID()) {
                    m_lstDocSessions.remove(iIndex);
                    break;
                }
            }
        }
    }

    public void onDocShareStarted(int nSessionID) {
            // 只广播一次文档共享开始
            synchronized (this) {
                if(!hasPushDocShare) {
                    hasPushDocShare=true;
                    MainBusiness.getInstance().broadcastMedia("onCbDocShareStarted",nSessionID);
                }
            }
    }

    public void onDocShareStopped(int iSessionId) {

        MainBusiness.getInstance().broadcastMedia("onCbDocShareStopped", iSessionId);
    }

    public void onDocClosed(int iSessionId){

        System.out.println("DocShareService.onDocClosed: session_id=" + iSessionId);

        deleteDocShareSession(iSessionId);
    }
}
