/*
 * Wraps one whiteboard session. Constructing the wrapper is itself the signal that a whiteboard
 * exists: it is announced by a media broadcast carrying the session id, and setFocus passes
 * through to the session.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;

/**
 * 一个白板共享：创建（有人共享白板）时发出媒体广播 onCbWhiteboardStarted(会话 id)
 */
public class WhiteboardSession {
    private static final String TAG = "WhiteboardSession";

    private final IGNetTangWhiteboardSession m_sessWhiteboard;

    public WhiteboardSession(IGNetTangWhiteboardSession sess) {
        m_sessWhiteboard = sess;
        LogUtil.i(TAG, "whiteboard started: " + sess.getSessionID());
        MainBusiness.getInstance().broadcastMedia(ISdkMediaListener.onCbWhiteboardStarted, sess.getSessionID());
    }

    public int setFocus() {
        return m_sessWhiteboard.setFocus();
    }
}
