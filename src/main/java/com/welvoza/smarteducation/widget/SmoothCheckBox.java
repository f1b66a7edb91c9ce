/*
 * Draws a round check box: a gray ring when unchecked, and a filled circle with a white tick when
 * checked. Taps do not change the state; only setChecked or toggle do. Each real change redraws
 * the view and notifies the single listener, while setting the value it already has does nothing.
 * With no size given by the parent, it measures 22dp square.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框。点击本身不改变状态：由使用者在点击监听里调用 toggle() 或 setChecked()。
 */
public class SmoothCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    /**
     * Current state, read by onDraw on every redraw and flipped by toggle.
     */
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** animate 只影响重绘方式，这里的勾选框没有动画 */
    public void setChecked(boolean checked, boolean animate) {
        // An unchanged value returns early, so the listener only hears real changes: calling
        // setChecked(true) twice notifies once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 22dp in pixels, for example 66 at density 3. resolveSize keeps this unless the parent's
        // spec is EXACTLY or a smaller AT_MOST.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 2px less than half the smaller side, so the 3px stroke, which is centred
        // on the circle, is not clipped at the view's edge.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f - 2;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(checked ? Color.parseColor("#3498DB") : Color.GRAY);
        canvas.drawCircle(w / 2f, h / 2f, r, paint);
        if (checked) {
            tick.reset();
            // All three tick points are offsets from the centre scaled by r, so the tick grows and
            // shrinks with the view: it starts left of centre, dips just below centre, and rises
            // to the upper right.
            tick.moveTo(w / 2f - r / 2f, h / 2f);
            tick.lineTo(w / 2f - r / 8f, h / 2f + r / 3f);
            tick.lineTo(w / 2f + r / 2f, h / 2f - r / 3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }
}
