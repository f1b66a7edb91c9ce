/*
 * Adds only the two constructors, so it scrolls exactly as a HorizontalScrollView; the second
 * constructor allows inflation from XML layouts.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的一排视图（协同列表里放 id_gallery）
 */
public class McHorizontalScrollView extends HorizontalScrollView {

    public McHorizontalScrollView(Context context) {
        super(context);
    }

    public McHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
