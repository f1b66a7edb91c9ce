/*
 * Draws A to Z in equal-height cells down the view and maps the touch Y to a cell. touchIndex
 * remembers the last letter reported, so sliding within one cell reports it only once; any other
 * action resets it, so the next press reports again.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：按下或滑过一个字母时通过 OnSlideTouchListener.onBack 告知该字母。
 */
public class QuickindexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideTouchListener listener;
    private int touchIndex = -1;

    public interface OnSlideTouchListener {
        void onBack(String letter);
    }

    public QuickindexBar(Context context) {
        this(context, null);
    }

    public QuickindexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSlideTouchListener(OnSlideTouchListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is split into 26 cells: a 520 px bar gives 20 px cells, a text size of
        // min(20, width) × 0.8, and baselines at 16, 36, 56 and so on.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The same split in reverse: Y 130 in a 520 px bar gives 130 × 26 / 520 = 6.5,
                // truncated to 6, which is "G".
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                // Touches below the bar give an index of 26 or more and are ignored; touches just
                // above the top truncate toward zero and give "A".
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onBack(LETTERS[index]);
                    }
                }
                break;
            default:
                touchIndex = -1;
                break;
        }
        // Returning true keeps the move events of the gesture coming to this view.
        return true;
    }
}
