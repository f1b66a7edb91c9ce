/*
 * Shows the shared desktop and turns gestures into engine calls. Pinches go to
 * MainBusiness.zoomView, one-finger drags to MainBusiness.scroll, and confirmed single taps to
 * performClick. Both gesture detectors see every touch event.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.cydelix.client.tangsdkwapper.MainBusiness;

/**
 * 显示共享桌面的视图（引擎把画面画在上面）：双指缩放交给 MainBusiness.zoomView，
 * 单指拖动交给 MainBusiness.scroll
 */
public class TouchImageView extends ImageView {

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, not the start of the
                // pinch; the focus point is cut to whole pixels.
                MainBusiness.getInstance().zoomView(detector.getScaleFactor(),
                        (int) detector.getFocusX(), (int) detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are dropped while a pinch is in progress, so zoom and pan do not both
                // move the view at once.
                if (!mScaleDetector.isInProgress()) {
                    // The distance is the previous position minus the current one, so a finger
                    // moving left gives a positive distanceX.
                    MainBusiness.getInstance().scroll((int) distanceX, (int) distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Turns a confirmed single tap into a click, so an OnClickListener set on this
                // view still fires.
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors get every event, each tracking its own gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
