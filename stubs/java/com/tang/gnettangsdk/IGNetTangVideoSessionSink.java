package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's video session callback (see GNetTangEngine): one video
 * instance per user who shares a camera; its property showdataready turns 1 once a view of it
 * shows frames.
 */
public abstract class IGNetTangVideoSessionSink extends IGNetTangBaseSessionSink {
    public abstract void onVideoInstanceAdded(IGNetTangVideoInstance pInst);

    public abstract void onVideoInstanceRemoved(IGNetTangVideoInstance pInst);

    public abstract void onVideoPropertyChanged(String pszPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue);

    public abstract void onVideoInstancePropertyChanged(String pszPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue, IGNetTangVideoInstance pInst);
}
