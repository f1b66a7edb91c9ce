package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's desktop session callback (see GNetTangEngine): a
 * participant started or stopped sharing a desktop, and the local view of it started (with the
 * shared desktop's size) or stopped.
 */
public abstract class IGNetTangDesktopSessionSink extends IGNetTangBaseSessionSink {
    public abstract void onShareStarted(long sharerUserId);

    public abstract void onShareStopped(long sharerUserId);

    public abstract void onViewStarted(long sharerUserId, long width, long height);

    public abstract void onViewStopped(long sharerUserId);
}
