/*
 * Wraps one IGNetTangDesktopSession and registers itself as its callback in the constructor, so
 * events start arriving as soon as the wrapper exists. View control calls pass straight through to
 * the session and return its results unchanged. Each SDK callback is logged and rebroadcast
 * through the MainBusiness singleton: share start and stop and view stop carry the sharer's user
 * id, view start carries a CbDesktopViewStarted with that id and the picture size, and session
 * errors go to the conference listeners.
 */
package com.cydelix.client.tangsdkwapper;

import android.widget.ImageView;

import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.IGNetTangDesktopSession;
import com.tang.gnettangsdk.IGNetTangDesktopSessionSink;

/**
 * 桌面共享：包装 SDK 的桌面会话并接收它的回调，转成媒体广播
 * （onCbDesktopShareStarted/Stopped、onCbDesktopViewStarted、onCBDesktopViewStopped）。
 */
public class DesktopShareSession extends IGNetTangDesktopSessionSink {
    private static final String TAG = "DesktopShareSession";

    private final IGNetTangDesktopSession m_sessDesktop;

    public DesktopShareSession(IGNetTangDesktopSession sess) {
        m_sessDesktop = sess;
        m_sessDesktop.setSessionCallback(this);
    }

    /**
     * The session draws the shared desktop into this view; its int result is returned unchanged.
     */
    public int startView(ImageView view) {
        return m_sessDesktop.startView(view);
    }

    public int stopView() {
        return m_sessDesktop.stopView();
    }

    public long getShareDesktopWidth() {
        return m_sessDesktop.getShareDesktopWidth();
    }

    public long getShareDesktopHeight() {
        return m_sessDesktop.getShareDesktopHeight();
    }

    /**
     * Scale and center point are passed on as given, in the units the session uses.
     */
    public void zoomView(double scale, int centerX, int centerY) {
        m_sessDesktop.zoomView(scale, centerX, centerY);
    }

    public void scroll(int x, int y) {
        m_sessDesktop.scroll(x, y);
    }

    @Override
    public void onShareStarted(long sharerUserId) {
        LogUtil.i(TAG, "onShareStarted: " + sharerUserId);
        MainBusiness.getInstance().broadcastMedia(ISdkMediaListener.onCbDesktopShareStarted, sharerUserId);
    }

    @Override
    public void onShareStopped(long sharerUserId) {
        LogUtil.i(TAG, "onShareStopped: " + sharerUserId);
        MainBusiness.getInstance().broadcastMedia(ISdkMediaListener.onCbDesktopShareStopped, sharerUserId);
    }

    @Override
    public void onViewStarted(long sharerUserId, long width, long height) {
        LogUtil.i(TAG, "onViewStarted: " + sharerUserId + " " + width + "x" + height);
        // Width and height come from the SDK callback and are packed with the sharer id into one
        // event object.
        MainBusiness.getInstance().broadcastMedia(ISdkMediaListener.onCbDesktopViewStarted,
                new CbDesktopViewStarted(sharerUserId, width, height));
    }

    @Override
    public void onViewStopped(long sharerUserId) {
        LogUtil.i(TAG, "onViewStopped: " + sharerUserId);
        MainBusiness.getInstance().broadcastMedia(ISdkMediaListener.onCBDesktopViewStopped, sharerUserId);
    }

    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        // Sent through broadcastConf by method name rather than to media listeners, so only
        // ISdkConfListener implementers receive it.
        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", pErrorInfo);
    }
}
