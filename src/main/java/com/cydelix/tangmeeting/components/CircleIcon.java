/*
 * Draws a round border over an ImageView's content. The border color can be changed at runtime,
 * and the stroke width stays fixed at 2dp.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图标：图片外画一圈边框，边框颜色可改（如音频选择中不可用的按钮变灰）
 */
public class CircleIcon extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIcon(Context context) {
        this(context, null);
    }

    public CircleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Scales the width by display density to 2dp; at density 2 that is 4px.
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(0xFFCCCCCC);
    }

    /**
     * invalidate redraws the border at once in the new color.
     */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderPaint.getStrokeWidth() / 2f;
        // Insets the radius by half the stroke so the whole ring stays inside the view: 100px wide
        // with a 4px stroke gives r = 48, covering radii 46 to 50.
        float r = Math.min(getWidth(), getHeight()) / 2f - half;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mBorderPaint);
    }
}
