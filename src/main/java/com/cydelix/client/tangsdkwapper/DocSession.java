/*
 * Sink for one SDK document-share session: the constructor registers it with the session, and its
 * callbacks log their arguments. Start and stop callbacks go to the DocShareService held in the
 * static m_docService field, which that service's constructor sets. On stop, the session's view is
 * closed first if it has focus, and the service then broadcasts the stop and drops this session
 * from its list.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;
import com.tang.gnettangsdk.IGNetTangDocShareSessionSink;
import com.tang.gnettangsdk.TANG_VARENUM;

/**
 * 文档
 */
public class DocSession extends IGNetTangDocShareSessionSink {
    private static final String TAG="DocSession";
    /**
     * Shared by every DocSession: the most recently constructed DocShareService replaces it, and
     * callbacks skip forwarding while it is null.
     */
    public static DocShareService m_docService = null;

    private IGNetTangDocShareSession m_sessDoc = null;

    /**
     * sess must be non-null, because registering the callback dereferences it.
     */
    public DocSession(IGNetTangDocShareSession sess){
        m_sessDoc = sess;
        m_sessDoc.setSessionCallback(this);
    }

    public IGNetTangDocShareSession getSession() { return m_sessDoc; }

    public boolean hasFocus() { return m_sessDoc.hasFocus(); }
    public int getSessionID() {
        return m_sessDoc.getSessionID();
    }

    @Override
    public void onDocPropertyChanged(int iSessionId, String strPropName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue) {
        // The variant type of the new value picks the accessor for both old and new values, and
        // other types are not logged.
        if(newPropValue.getVt() == TANG_VARENUM.TANG_VT_UINT.swigValue()){
            LogUtil.i(TAG,"DocSession.onDocPropertyChanged: " + strPropName + "=" + oldPropValue.getUintVal()+
                    ", "+newPropValue.getUintVal());

            if(strPropName.compareToIgnoreCase("ShareUserID") == 0){

            }
        }
        else if(newPropValue.getVt() == TANG_VARENUM.TANG_VT_BOOL.swigValue()){
            LogUtil.i(TAG,"DocSession.onDocPropertyChanged: " + strPropName + "=" + oldPropValue.getBoolVal()+
                    ", "+newPropValue.getBoolVal());
        }
        else if(newPropValue.getVt() == TANG_VARENUM.TANG_VT_I4.swigValue()){
            LogUtil.i(TAG,"DocSession.onDocPropertyChanged: " + strPropName + "=" + oldPropValue.getIntVal()+
                    ", "+newPropValue.getIntVal());
        }
        else if(newPropValue.getVt() == TANG_VARENUM.TANG_VT_I8.swigValue()){
            LogUtil.i(TAG,"DocSession.onDocPropertyChanged: " + strPropName + "=" + oldPropValue.getLVal()+
                    ", "+newPropValue.getLVal());
        }
        else if(newPropValue.getVt() == TANG_VARENUM.TANG_VT_BSTR.swigValue()){
            LogUtil.i(TAG,"DocSession.onDocPropertyChanged: " + strPropName + "=" + oldPropValue.getPUtf8Val()+
                    ", "+newPropValue.getPUtf8Val());
        }
    }
    @Override
    public void onSharePrepared(int iSessionId, long uiPercent) {
        // Only logged, so preparation progress is not forwarded to the service.
        LogUtil.i(TAG,"DocSession.onSharePrepared: uiPercent=" + uiPercent+", sessionID="+iSessionId);
    }
    @Override
    public void onShareStarted(int iSessionId) {
        LogUtil.i(TAG,"DocSession.onShareStarted: sessionID=" + iSessionId);
        // The service decides whether this start is broadcast, since it reports only the first
        // one.
        if (m_docService != null) {
            m_docService.onDocShareStarted(iSessionId);
        }
    }
    @Override
    public void onShareStopped(int iSessionId) {
        LogUtil.i(TAG,"DocSession.onShareStopped: sessionID=" + iSessionId);
        // Only the focused session has its view stopped, and this happens before the service is
        // told, so the stop broadcast follows it.
        if (hasFocus()) {
            m_sessDoc.stopView();
        }

        if (m_docService != null) {
            // The stop is broadcast first, and then onDocClosed removes the entry with this id
            // from the service's list.
            m_docService.onDocShareStopped(iSessionId);
            m_docService.onDocClosed(iSessionId);
        }
    }

    // 页面数据准备好时回调此方法
    @Override
    public void onPageDataReady(int iSessionId, long uiPageIndex, long uiReadyPageCount, long uiTotalPageCount) {

        LogUtil.i(TAG,"DocSession.onPageDataReady: sessionID="+iSessionId+", uiPageIndex="+uiPageIndex
                +", uiReadyPageCount="+uiReadyPageCount+", uiTotalPageCount="+uiTotalPageCount);

    }

    @Override
    public void onFocusChanged(int iSessionId, boolean bhasFocus)
    {
        LogUtil.i(TAG,"DocSession.onFocusChanged: sessionID="+iSessionId+", bhasFocus="+bhasFocus);
        return;
    }
    @Override
    public void onAnnotationStarted(int iSessionId, IGNetTangBaseSession pWhiteboardSession)
	{
		LogUtil.i(TAG,"DocSession.onAnnotationStarted: sessionID=" + iSessionId);

		return;
	}
    @Override
    public void onAnnotationStopped(int iSessionId)
	{
		LogUtil.i(TAG,"DocSession.onAnnotationStopped: sessionID=" + iSessionId);
			
		return;
	}
    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        // Errors are only logged by description here, while the audio and chat sinks broadcast
        // them.
        LogUtil.i(TAG,"DocSession.onSessionErrorHandle: description=" + pErrorInfo.getDescription());
        return;
    }
}
