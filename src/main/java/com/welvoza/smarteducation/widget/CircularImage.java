/*
 * Adds nothing to CircleImage beyond its constructors, so both names draw the same circular clip.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（与 CircleImage 同一控件）。
 */
public class CircularImage extends CircleImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
