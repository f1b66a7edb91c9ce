package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;

/**
 * Media model callback, the following are media related callback notifications
 * 1) User video source added/removed/property changed, video service ready changed
 * 2) Desktop sharing instance started/stopped, desktop view started/stopped
 * 3) Document sharing started/stopped
 * 4) Whiteboard instance started/stopped
 * 5) Annotation instance started
 */

public interface ISdkMediaListener {
    //user's video stream is added
    String onCbVideoInstanceAdded = "onCbVideoInstanceAdded";
    //user's video stream is removed
    String onCbVideoInstanceRemoved = "onCbVideoInstanceRemoved";
    //video service readiness changed
    String onCbVideoServiceReadyChanged = "onCbVideoServiceReadyChanged";
    //the user's video stream property change
    String onCbVideoInstancePropertyChanged ="onCbVideoInstancePropertyChanged";


    //desktop share started
    String onCbDesktopShareStarted ="onCbDesktopShareStarted";
    //desktop share stopped
    String onCbDesktopShareStopped ="onCbDesktopShareStopped";
    //the user start to see share desktop
    String onCbDesktopViewStarted ="onCbDesktopViewStarted";
    //the user stop looking the share desktop
    String onCBDesktopViewStopped ="onCBDesktopViewStopped";

    //doc share started
    String onCbDocShareStarted ="onCbDocShareStarted";
    //doc share stopped
    String onCbDocShareStopped ="onCbDocShareStopped";

    //whiteboard started
    String onCbWhiteboardStarted ="onCbWhiteboardStarted";
    //whiteboard stopped
    String onCbWhiteboardStopped ="onCbWhiteboardStopped";

    //annotation started
    String onCbAnnotationStarted = "onCbAnnotationStarted";


    /**
     * Each constant in this interface holds exactly the name of the method it sits beside, so
     * renaming a method means changing its constant to the same spelling.
     */
    void onCbVideoInstanceAdded(Long instanceId);

    void onCbVideoInstanceRemoved(Long instanceId);

    /**
     * The readiness flag is a boxed Boolean, so an implementation that unboxes it assumes the
     * caller never passes null.
     */
    void onCbVideoServiceReadyChanged(Boolean ready);

    void onCbVideoInstancePropertyChanged(CbVideoPropertyChanged cbVideoPropertyChanged);

    void onCbDesktopShareStarted(Long shareDesktopId);

    void onCbDesktopShareStopped(Long shareDesktopId);

    /**
     * Unlike the other desktop callbacks, this one takes a CbDesktopViewStarted bean instead of a
     * bare share desktop id.
     */
    void onCbDesktopViewStarted(CbDesktopViewStarted cbDesktopViewStarted);

    /**
     * The capital B in onCBDesktopViewStopped is part of the name and matches its constant, so
     * keep the spelling when adding implementations.
     */
    void onCBDesktopViewStopped(Long shareDesktopId);

    /**
     * Document and whiteboard ids are Integer, while video and desktop ids are Long.
     */
    void onCbDocShareStarted(Integer docId);

    void onCbDocShareStopped(Integer docId);

    void onCbWhiteboardStarted(Integer whiteboardId);

    void onCbWhiteboardStopped(Integer whiteboardId);


}
