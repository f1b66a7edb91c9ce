/*
 * Turns touch gestures on an ImageView into calls to native methods, each given the opaque long
 * pointer held by that view's handler. A static map ties each ImageView to its handler, so static
 * helpers can find the handler from the view to schedule or cancel a delayed native whiteboard
 * update. onTouch runs a small state machine. One finger that moves past a 20-pixel threshold
 * becomes a stroke (mouseDown, mouseMoveMultiPoint, mouseUp), and a second finger switches to
 * pinch and pan (touchBegin, touchPinch, touchPan, touchEnd). Other static helpers add or remove
 * an overlay view, show bitmaps and annotation text, and save PNG files.
 */
package com.tang.gnettangsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TouchEventHandler implements View.OnTouchListener {
	/**
	 * Passed unchanged as the first argument of every native call made by this instance; it stays
	 * zero unless the constructor or setCPtr sets it.
	 */
	private long m_cPtr = 0;
	/**
	 * Holds the finger-down position, which stays fixed while drawing; in pinch mode it is the
	 * first finger's last position.
	 */
	private PointF m_prevPoint1 = null;
	private PointF m_prevPoint2 = null;
	/**
	 * Gesture state: 0 means a finger is down but the gesture is not yet classified, 1 means
	 * drawing, 2 means pinch or pan, and 3 means ended, so moves and extra fingers are ignored
	 * until the next ACTION_DOWN.
	 */
	private int m_bTouchState = 0;
	private static final String TAG = "TouchEventHandler";
	/**
	 * Created on the first scheduleUpdate and reused after that; its only message code is 1.
	 */
	private Handler mHandler = null;

	public TouchEventHandler() { m_cPtr = 0; }
	
	public TouchEventHandler(long cPtr) {
		m_cPtr = cPtr;
	}
	
	public void setCPtr(long cPtr) {
		m_cPtr = cPtr;
	}

	/**
	 * Registering the same view again replaces its entry; the map is static and has no locking.
	 */
	private static Map<ImageView, TouchEventHandler> mTouchEventHandlers = new HashMap<>();

	/**
	 * Installs a new handler as the view's touch listener and registers it so the update helpers
	 * can find it by view.
	 */
	public static void setImageViewTouchHandler(ImageView iv, long cPtr)
	{
		TouchEventHandler h = new TouchEventHandler(cPtr);
		iv.setOnTouchListener(h);
		mTouchEventHandlers.put(iv, h);
	}
	
	public static void resetImageViewTouchHandler(ImageView iv)
	{
		mTouchEventHandlers.remove(iv);
		iv.setOnTouchListener(null);
	}
	
	/**
	 * Each call queues one more message and does not remove earlier ones, so several calls give
	 * several updates unless cancelUpdate runs; an unregistered view only gets a log line.
	 */
	public static void scheduleUpdate(ImageView iv, long time)
	{
		TouchEventHandler h = mTouchEventHandlers.get(iv);
		Log.i(TAG, String.format("%s::scheduleUpdate %d ms later", TAG, time));
		if (h != null){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = h;
			if (h.mHandler == null)
				h.mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.i(TAG, "call updateWhiteboard");
						TouchEventHandler h = (TouchEventHandler)msg.obj;
						// m_cPtr is read at delivery time, so a setCPtr call made after scheduling
						// changes the pointer used.
						TouchEventHandler.updateWhiteboard(h.m_cPtr);
					}
				};
			h.mHandler.sendMessageDelayed(msg, time);
		}
		else
			Log.i(TAG, String.format("%s::scheduleUpdate touch event handler is null", TAG));
	}

	/**
	 * Removes every pending code-1 message; it does nothing if no handler is registered or nothing
	 * was ever scheduled.
	 */
	public static void cancelUpdate(ImageView iv)
	{
		TouchEventHandler h = mTouchEventHandlers.get(iv);
		Log.i(TAG, String.format("%s::cancelUpdate", TAG));
		if (h != null){
			if (h.mHandler != null) {
				if (h.mHandler.hasMessages(1))
					h.mHandler.removeMessages(1);
			}
		}
		else
			Log.i(TAG, String.format("%s::cancelUpdate touch event handler is null", TAG));
	}

    public static TouchEventHandler getImageViewTouchHandler(ImageView iv) {
	    return mTouchEventHandlers.get(iv);
    }

    /**
     * The cast assumes parentView sits in a FrameLayout. The overlay is added last, so it draws
     * above the existing children and fills the layout; MATRIX scale type draws the image unscaled
     * from the top-left unless a matrix is set.
     */
    public static ImageView createOverlayView(ImageView parentView) {
        ImageView overlayView = null;

        FrameLayout parentParent = (FrameLayout)parentView.getParent();
        if (parentParent == null) return null;

        overlayView = new ImageView(parentView.getContext());
        overlayView.setScaleType(ImageView.ScaleType.MATRIX);
        overlayView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        parentParent.addView(overlayView, fparams);

        return overlayView;
    }

    public static void destoryOverlayView(ImageView imageView) {
        FrameLayout parentParent = (FrameLayout)imageView.getParent();

        if (parentParent != null) {
            parentParent.removeView(imageView);
        }
    }

    /**
     * Compares Bitmap references. When the view already shows the same object, invalidate alone
     * redraws pixels changed in place; any other bitmap or drawable is replaced.
     */
    public static void setImageViewBitmap(ImageView iv, Bitmap b)
	{
		Drawable d = iv.getDrawable();
		if (d == null) {
			iv.setImageBitmap(b);
		}
		else {
			if (d instanceof  BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable)d;
				if (bd.getBitmap() != b) {
					Log.i(TAG, "update bitmap use new");
					iv.setImageBitmap(b);
				}
				else {
					Log.i(TAG, "invalidate ImageView");
					iv.invalidate();
				}
			}
			else {
				Log.i(TAG, "update bitmap");
				iv.setImageBitmap(b);
			}
		}
	}
	
	public static void setAnnotationTextView(TextView tv, String str) {
		// Null or empty text hides the view with GONE, so it takes no layout space.
		if (str == null || str.equals(""))
		{
			tv.setVisibility(View.GONE);
		}
		else
		{
			tv.setText(str);
			tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Logs the action name plus each pointer's id and integer coordinates; the names table covers
	 * action codes 0 to 9.
	 */
	private void dumpEvent(MotionEvent event) {
	   String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
	      "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
	   StringBuilder sb = new StringBuilder();
	   int action = event.getAction();
	   int actionCode = action & MotionEvent.ACTION_MASK;
	   sb.append("event ACTION_" ).append(names[actionCode]);
	   if (actionCode == MotionEvent.ACTION_POINTER_DOWN
	         || actionCode == MotionEvent.ACTION_POINTER_UP) {
	      // For pointer actions, the bits above this shift give the index of the pointer that went
	      // down or up.
	      sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	      sb.append(")" );
	   }
	   sb.append("[" );
	   for (int i = 0; i < event.getPointerCount(); i++) {
	      sb.append("#" ).append(i);
	      sb.append("(pid " ).append(event.getPointerId(i));
	      sb.append(")=" ).append((int) event.getX(i));
	      sb.append("," ).append((int) event.getY(i));
	      if (i + 1 < event.getPointerCount())
	    	  sb.append(";" );
	   }
	   sb.append("]" );
	   Log.d(TAG, sb.toString());
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int touchType = action & MotionEvent.ACTION_MASK;
		switch (touchType) {
		case MotionEvent.ACTION_DOWN:
			m_bTouchState = 0;
			m_prevPoint1 = new PointF(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Closes only the mode that was started: mouseUp at the lifting point for a stroke,
			// touchEnd for a pinch; a tap still in state 0 sends nothing.
			if (m_bTouchState == 1)
				mouseUp(m_cPtr, event.getX(), event.getY());
			else if (m_bTouchState == 2)
				touchEnd(m_cPtr);
			m_bTouchState = 3;
			break;
		case MotionEvent.ACTION_MOVE:
			int ptrCount = event.getPointerCount();
			boolean bFirstTimeEnterDrawState = false;
			if (m_bTouchState == 0) {
				// Example: down at (100,100) and a move to (115,110) is ignored, because both
				// deltas are under 20; a move to (125,110) starts drawing.
				if (ptrCount == 1) {
                    // Ignore small movements before starting to draw
                    if (m_prevPoint1 != null && Math.abs(event.getX() - m_prevPoint1.x) < 20 && Math.abs(event.getY() - m_prevPoint1.y) < 20) {
                        break;
                    }
					m_bTouchState = 1;
					bFirstTimeEnterDrawState = true;
				} else if (ptrCount == 2) {
					m_bTouchState = 2;
				}
			}

			 if (m_bTouchState == 1) {
                if (bFirstTimeEnterDrawState) {
                    if (m_prevPoint1 != null) {
                        // The stroke begins at the original down point, not where the threshold
                        // was crossed, so the first few pixels are kept.
                        mouseDown(m_cPtr, m_prevPoint1.x, m_prevPoint1.y);
                    }
                    else {
                        mouseDown(m_cPtr, 0, 0);
                    }

                }

				// MotionEvent batches intermediate samples, so the historical points go first and
				// the current point last. A history of 3 gives arrays of 4.
				final int historySize = event.getHistorySize();
				float[] multiXs = new float[historySize + 1];
				float[] multiYs = new float[historySize + 1];
				for (int i = 0; i < historySize; i++) {
					multiXs[i] = event.getHistoricalX(i);
					multiYs[i] = event.getHistoricalY(i);
				}
				multiXs[historySize] = event.getX();
				multiYs[historySize] = event.getY();
				mouseMoveMultiPoint(m_cPtr, multiXs, multiYs, historySize + 1);

			} else if (m_bTouchState == 2 && ptrCount == 2) {
				// The midpoint uses the previous finger positions, so zoom centers where the
				// fingers were before this move.
				PointF midPoint = midPoint(m_prevPoint1, m_prevPoint2);
				float scale = getScale(event);
				PointF scroll = getScrollOffset(event);
				// A scale of 1.1 becomes 110.
				int zoomPercent = Math.round(scale * 100);
				touchPinch(m_cPtr, zoomPercent, midPoint.x, midPoint.y);
				touchPan(m_cPtr, scroll.x, scroll.y);
				Log.d(TAG, "touchPinch(" + Math.round(scale * 100) + ")");
				Log.d(TAG, "touchPan(" + (int) scroll.x + "" + (int) scroll.y + ")");
				// Stored after the native calls so the next move measures only its own change.
				m_prevPoint1 = new PointF(event.getX(0), event.getY(0));
				m_prevPoint2 = new PointF(event.getX(1), event.getY(1));
			}
			break;

		// Lifting either finger ends the gesture, so the remaining finger cannot start drawing.
		case MotionEvent.ACTION_POINTER_UP:
			if (m_bTouchState == 2) {
				touchEnd(m_cPtr);
			}
			m_bTouchState = 3;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger turns an unclassified or drawing gesture into a pinch.
			if ((m_bTouchState == 0 || m_bTouchState == 1)
					&& event.getPointerCount() == 2) {
				m_prevPoint1 = new PointF(event.getX(0), event.getY(0));
				m_prevPoint2 = new PointF(event.getX(1), event.getY(1));
				m_bTouchState = 2;
				touchBegin(m_cPtr);
			}
			break;
		}
		return true;
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Distance between pointers 0 and 1; the caller must ensure two pointers exist.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private PointF midPoint(MotionEvent event) {
		return midPoint(new PointF(event.getX(0), event.getY(0)),
				new PointF(event.getX(1), event.getY(1)));
	}

	private PointF midPoint(PointF p1, PointF p2) {
		float x = p1.x + p2.x;
		float y = p1.y + p2.y;
		return new PointF(x / 2, y / 2);
	}
	
    /**
     * Returns the display density, for example 2.0 on a screen with 2 pixels per dp, or 1 when the
     * context is null.
     */
    public static float getDeviceScale(ImageView iv) {
		float density = 1;

		Context ctx = iv.getContext();
		if (ctx != null) {
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			density = metrics.density;
		}

		return density;
	}

	/**
	 * Movement of the two-finger midpoint since the last move; example: previous (100,100),
	 * current (110,95) gives (10,-5).
	 */
	private PointF getScrollOffset(MotionEvent event) {
		PointF prevMidPoint = midPoint(m_prevPoint1, m_prevPoint2);
		PointF curMidPoint = midPoint(event);
		PointF offset = new PointF(curMidPoint.x - prevMidPoint.x,
				curMidPoint.y - prevMidPoint.y);
		return offset;
	}

	/**
	 * Ratio of the current finger distance to the previous one; example: 100 then 120 gives 1.2. A
	 * previous distance near zero returns 1 to avoid dividing by zero.
	 */
	private float getScale(MotionEvent event) {
		float prevDistance = (float) Math.sqrt((m_prevPoint2.x - m_prevPoint1.x)
				* (m_prevPoint2.x - m_prevPoint1.x)
				+ (m_prevPoint2.y - m_prevPoint1.y)
				* (m_prevPoint2.y - m_prevPoint1.y));
		float curDistance = spacing(event);
		if (prevDistance < 0.000001)
			return 1;
		return curDistance / prevDistance;
	}
	
	/**
	 * Creates the file if it is absent and writes the bitmap as PNG; the quality value has no
	 * effect on lossless PNG. Returns false after printing the error if an IOException occurs.
	 */
	public static boolean saveBitmapToPNG(Bitmap bitmap, String pathString )
	{
		boolean bRet = false;
		try {
			File file = new File(pathString);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			bRet = true;
		} catch (IOException e) {
			System.out.println("Save image to PNG failed, err info:" + e.toString());
		}
		return bRet;
	}

	/**
	 * Every native method takes the handler pointer as p.
	 */
	private static final native int tangTouchEventHandlerInit();
	public static native void touchBegin(long p);
	public static native void touchEnd(long p);
	public static native void touchPan(long p, float x, float y);
	public static native void touchPinch(long p, float percent, float x, float y);
	public static native void updateWhiteboard(long p);
	
	public static native void mouseDown(long p, float x, float y);
	
	public static native void mouseMove(long p, float x, float y);

	public static native void mouseMoveMultiPoint(long p, float[] x, float[] y,int num);

	public static native void mouseUp(long p, float x, float y);

	static {
		// Runs once when the class loads, before any of the native calls above.
		tangTouchEventHandlerInit();
	}

}
