/*
 * Wraps the SDK video session. Most public methods pass the call straight to m_videoSession and
 * return its result. The constructor registers this object as the session's callback sink, so SDK
 * video events reach the overridden on* methods. These turn events into MainBusiness broadcasts:
 * instance and property events through broadcastMedia, session errors through broadcastConf. The
 * pass-through methods need a non-null session.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangVideoInstance;
import com.tang.gnettangsdk.IGNetTangVideoSession;
import com.tang.gnettangsdk.IGNetTangVideoSessionSink;

public class VideoSession extends IGNetTangVideoSessionSink {
    public static final String tag= "VideoSession";

    public VideoSession(IGNetTangVideoSession videoService) {
        super();
        m_videoSession = videoService;
        if (null != m_videoSession)
            m_videoSession.setSessionCallback(this);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this null does not
     * overwrite the value the constructor assigns.
     */
    private IGNetTangVideoSession m_videoSession = null;

    public int changeCameraOrientation(int orientation) {
        return m_videoSession.changeCameraOrientation(orientation);
    }
    public int resetRenderWindow(long nUserID, Object pWindow, int nScalingOption) {
        return m_videoSession.resetRenderWindow(nUserID, pWindow, nScalingOption);
    }
    public long getCameraCount() {
        return m_videoSession.getCameraCount();
    }
    public void getCameraName(int nIndex, String sDeviceName) {
        m_videoSession.getCameraName(nIndex, sDeviceName);
    }
    public int startPreview(int nDevicIndex, Object pWindow, int nScalingOption) {
        return m_videoSession.startPreview(nDevicIndex,pWindow,nScalingOption);
    }
    public void stopPreview() {
        m_videoSession.stopPreview();
    }
    public int startView(long nUserID, Object pWindow, int nScalingOption) {
        return m_videoSession.startView(nUserID, pWindow, nScalingOption);
    }
    public void stopView(long nUserID) {
        m_videoSession.stopView(nUserID);
    }
    public int startShare(long nUserID, int nDevicIndex, long nWidth, long nHeight) {
        return m_videoSession.startShare(nUserID, nDevicIndex, nWidth, nHeight);
    }
    public void stopShare(long nUserID) {
        m_videoSession.stopShare(nUserID);
    }
    public int setShareResolution(long nUserID, int nDevicIndex, long nWidth, long nHeight) {
        return m_videoSession.setShareResolution(nUserID,nDevicIndex,nWidth,nHeight);
    }
    public int requestResolution(long nUserID, long nWidth, long nHeight) {
        return m_videoSession.requestResolution(nUserID,nWidth,nHeight);
    }
    public void changeShareCamera(long nUserID, int nDevicIndex) {
        m_videoSession.changeShareCamera(nUserID,nDevicIndex);
    }

    public long getVideoInstanceCount() {
        return m_videoSession.getVideoInstanceCount();
    }

    public IGNetTangVideoInstance getVideoInstanceByIndex(long nIndex) {
        return m_videoSession.getVideoInstanceByIndex(nIndex);

    }
    public IGNetTangVideoInstance getVideoInstanceByUserID(long nUserID) {
        return m_videoSession.getVideoInstanceByUserID(nUserID);
    }
    public IGNetTangVideoInstance getVideoInstanceMyself() {
        return m_videoSession.getVideoInstanceMyself();
    }

    public int getPropertyValue(String pszPropertyName, CGNetTangVariant value) {
        return m_videoSession.getPropertyValue(pszPropertyName, value);
    }


    @Override
    public void onVideoInstanceAdded(IGNetTangVideoInstance pInst) {
        // A null instance is ignored. An exception while reading the user ID is logged and not
        // passed back to the SDK caller.
        if(null==pInst) {
            return;
        }

        try {
            long videoUserID = pInst.getVideoUserID();
            MainBusiness.getInstance().broadcastMedia("onCbVideoInstanceAdded", videoUserID);
        } catch (Exception e) {
            LogUtil.e(tag, "onVideoInstanceAdded() Exception:" + e.getMessage());
        }
    }

    @Override
    public void onVideoInstanceRemoved(IGNetTangVideoInstance pInst) {
        if(null==pInst) {
            return;
        }
        try {
            long videoUserID = pInst.getVideoUserID();
            MainBusiness.getInstance().broadcastMedia("onCbVideoInstanceRemoved", videoUserID);
        } catch (Exception e) {
            LogUtil.e(tag, "onVideoInstanceRemoved() Exception:" + e.getMessage());
        }
    }

    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        System.out.println("VideoSession::onSessionErrorHandle()");
        // The error is broadcast only when error info is present, and it is logged after the
        // broadcast.
        if(null!=pErrorInfo) {
            MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", pErrorInfo);
            LogUtil.e(tag, "onSessionErrorHandle() statusCode="+pErrorInfo.getStatusCode()
                    +",message="+pErrorInfo.getDescription());
        }

    }

    @Override
    public void onVideoPropertyChanged(String pszPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
        // Only "isServiceReady" is handled, compared case-insensitively; any other session
        // property change is ignored.
        if (pszPropertyName.compareToIgnoreCase("isServiceReady") == 0) {
            boolean isReady = newValue.getBoolVal();
            MainBusiness.getInstance().broadcastMedia("onCbVideoServiceReadyChanged",isReady);
        }
    }

    @Override
    public void onVideoInstancePropertyChanged(String pszPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue, IGNetTangVideoInstance pInst) {
System.out.println("VideoSession::onVideoInstancePropertyChanged()");
        if (null == pInst) {
            return;
        }
        try {
            // Both values are read as unsigned integers for every property. They are packed with
            // the property name and video user ID into one CbVideoPropertyChanged. Any exception
            // is logged with its stack trace.
            MainBusiness.getInstance().broadcastMedia("onCbVideoInstancePropertyChanged",
                    new CbVideoPropertyChanged(pszPropertyName,pInst.getVideoUserID(),oldValue.getUintVal(),newValue.getUintVal()));
        }
        catch (Exception e){
            LogUtil.e(tag, "onVideoInstancePropertyChanged() exception!!");
            e.printStackTrace();
        }

    }

}
