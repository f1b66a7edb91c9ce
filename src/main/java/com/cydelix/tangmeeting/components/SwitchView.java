/*
 * On/off switch drawn as a pill track with a round thumb. With a listener attached, a tap only
 * asks the listener to switch, and the state changes when the listener calls toggleSwitch. Without
 * a listener, a tap flips the state directly.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydelix.tangmeeting.R;

/**
 * 开关：轨道加圆形滑块。点击（抬起）时通知监听者要切换到开或关，由监听者调用 toggleSwitch 确认。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The drawn state, changed only by setOpened, toggleSwitch or a tap with no listener.
     */
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    /**
     * Same as setOpened; the listener calls this to accept a requested switch.
     */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release acts, so a press and a release count as one tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                // The listener is told the target state, the opposite of the current one, and the
                // view does not change until toggleSwitch is called.
                if (mOpened) {
                    mListener.toggleToOff(this);
                } else {
                    mListener.toggleToOn(this);
                }
            } else {
                setOpened(!mOpened);
            }
        }
        // Returning true for ACTION_DOWN as well is what makes the later ACTION_UP arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height rounds the track's ends into semicircles.
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(getResources().getColor(mOpened ? R.color.gnet_switch_on : R.color.gnet_switch_off));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(getResources().getColor(R.color.gnet_white));
        // With w = 80 and h = 40, the thumb is centered at x = 20 when off and x = 60 when on.
        float cx = mOpened ? w - r : r;
        // Shrunk by 2px so a strip of the track shows around the thumb.
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }
}
