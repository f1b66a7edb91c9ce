/*
 * Shows an image under a dark mask with a clear frame in the requested crop ratio, lets the user
 * drag the image, and renders the framed part into a bitmap of the requested pixel size.
 * layoutImage fits the frame into the view and scales the image to cover it. onTouchEvent moves
 * mImage but clamps each step so the frame never shows anything but image. drawImage draws the
 * same mImage rectangle both on screen and into the output bitmap. Layout is redone on setDrawable
 * and on every size change, which also recentres the image.
 */
package com.welvoza.smarteducation.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片：中间是固定比例的裁剪框，图片铺满裁剪框，手指拖动图片选择要裁的部分。
 * getCropImage() 给出裁剪框里的内容，大小为 setDrawable 时给的宽高。
 */
public class CropImageView extends View {
    private Drawable mDrawable;
    private int mCropWidth;
    private int mCropHeight;
    /** 裁剪框（视图坐标） */
    private final RectF mFrame = new RectF();
    /** 图片的位置（视图坐标） */
    private final RectF mImage = new RectF();
    private final Paint mShade = new Paint();
    private final Paint mBorder = new Paint();
    /**
     * Previous touch point. Each move applies only the difference since the last event.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShade.setColor(0x99000000);
        mBorder.setColor(Color.WHITE);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2);
    }

    /**
     * @param drawable   要裁剪的图片
     * @param cropWidth  裁出的宽（像素）
     * @param cropHeight 裁出的高（像素）
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        mDrawable = drawable;
        mCropWidth = cropWidth;
        mCropHeight = cropHeight;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once the view has its real size, the frame and the image are laid out again against it,
        // and any earlier drag is reset to centre.
        layoutImage();
    }

    /** 裁剪框居中（放不下时按比例缩小），图片按比例缩放到刚好盖住裁剪框并居中 */
    private void layoutImage() {
        if (mDrawable == null || mCropWidth <= 0 || mCropHeight <= 0) {
            return;
        }
        // Before the view has a size, the crop size is used for it, which gives a frame at scale
        // 1.
        float viewW = getWidth() > 0 ? getWidth() : mCropWidth;
        float viewH = getHeight() > 0 ? getHeight() : mCropHeight;
        // The frame shrinks to fit the view but never grows past the crop size. Example: a 600x400
        // crop in a 480x800 view gives min(1, 0.8, 2) = 0.8 and a 480x320 frame.
        float frameScale = Math.min(1f, Math.min(viewW / mCropWidth, viewH / mCropHeight));
        float frameW = mCropWidth * frameScale;
        float frameH = mCropHeight * frameScale;
        mFrame.set((viewW - frameW) / 2, (viewH - frameH) / 2, (viewW + frameW) / 2, (viewH + frameH) / 2);
        // At least 1, because drawables without an intrinsic size report -1 and would break the
        // division below.
        int dw = Math.max(1, mDrawable.getIntrinsicWidth());
        int dh = Math.max(1, mDrawable.getIntrinsicHeight());
        // Taking the larger ratio makes the image cover the frame on both axes. Example: a
        // 1000x1000 image over a 480x320 frame gives max(0.48, 0.32) = 0.48, so the image is
        // 480x480 and overhangs the frame by 80px top and bottom.
        float scale = Math.max(frameW / dw, frameH / dh);
        float imageW = dw * scale;
        float imageH = dh * scale;
        mImage.set(mFrame.centerX() - imageW / 2, mFrame.centerY() - imageH / 2,
                mFrame.centerX() + imageW / 2, mFrame.centerY() + imageH / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on DOWN is what lets this view receive the MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拖动后图片仍须盖住裁剪框
                float dx = clamp(event.getX() - mLastX, mFrame.right - mImage.right, mFrame.left - mImage.left);
                // The limits are the remaining overhang on each side. A centred 480x480 image over
                // a 480x320 frame allows dy from -40 (bottom edges meet) to 40 (top edges meet),
                // and only 0 for dx.
                float dy = clamp(event.getY() - mLastY, mFrame.bottom - mImage.bottom, mFrame.top - mImage.top);
                mImage.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                // Other actions fall through to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        drawImage(canvas);
        // Four rectangles shade everything outside the frame: full-width bands above and below it,
        // then the pieces to its left and right, leaving the frame itself unshaded.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShade);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShade);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShade);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShade);
        canvas.drawRect(mFrame, mBorder);
    }

    private void drawImage(Canvas canvas) {
        // mImage is rounded because Drawable bounds take whole pixels.
        Rect bounds = new Rect();
        mImage.round(bounds);
        mDrawable.setBounds(bounds);
        mDrawable.draw(canvas);
    }

    /** 裁剪框里的图片，宽高为 setDrawable 给的大小；没有图片时返回 null */
    public Bitmap getCropImage() {
        if (mDrawable == null) {
            return null;
        }
        // The output is always mCropWidth by mCropHeight, whatever size the frame has on screen.
        Bitmap bitmap = Bitmap.createBitmap(mCropWidth, mCropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // First scale frame pixels up to output pixels, then move the frame's corner to the
        // origin, so drawing mImage exactly as on screen fills the bitmap with the framed part.
        // Example: a 480px-wide frame for a 600px crop gives scale 1.25.
        float scale = mCropWidth / mFrame.width();
        canvas.scale(scale, scale);
        canvas.translate(-mFrame.left, -mFrame.top);
        drawImage(canvas);
        return bitmap;
    }
}
