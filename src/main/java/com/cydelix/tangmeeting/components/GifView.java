/*
 * Plays a GIF from a raw resource in a loop, centered in the view. setMovieResource loads and
 * resets the movie, onMeasure sizes the view to it, and onDraw picks the frame from elapsed time
 * and schedules the next frame.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放一个 GIF 资源（raw）的视图，循环播放，居中绘制
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie drawing needs a software layer; hardware-accelerated canvases do not render it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawId) {
        InputStream is = getResources().openRawResource(rawId);
        // Movie.decodeStream can return null, and then the view measures and draws as if no movie
        // were set.
        mMovie = Movie.decodeStream(is);
        // 0 marks "not started", so the next onDraw sets the start time and the new GIF plays from
        // its first frame.
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            // resolveSize honours the parent's limits, using the GIF's size only where the measure
            // spec allows.
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // Falls back to 1000 ms when the GIF reports no duration, so the modulo never divides by
        // zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Loops playback: with a 1500 ms GIF and 3200 ms elapsed, it shows the frame at 200 ms.
        mMovie.setTime((int) ((now - mStart) % duration));
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        // Frames keep coming only while the view is visible; once hidden, redrawing stops until
        // something invalidates it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
