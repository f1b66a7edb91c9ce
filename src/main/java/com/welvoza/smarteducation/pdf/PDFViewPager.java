/*
 * A plain ViewPager with the two standard constructors, so it can be placed in layouts; all page
 * logic sits in the adapter.
 */
package com.welvoza.smarteducation.pdf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 左右翻页显示 PDF 的各页（页面由 PDFPagerAdapter 给出）。
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
