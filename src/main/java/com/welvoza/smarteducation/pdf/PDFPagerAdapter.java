/*
 * Builds each pager page as a full-size ImageView showing the cached render of that page index;
 * removal and recycling stay in the base class.
 */
package com.welvoza.smarteducation.pdf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 每页一个 ImageView，显示渲染好的页面，宽度铺满。
 */
public class PDFPagerAdapter extends BasePDFPagerAdapter {

    public PDFPagerAdapter(Context context, String pdfPath) {
        super(context, pdfPath);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Renders the page on the calling thread if it is not cached yet.
        page.setImageBitmap(bitmapContainer.get(position));
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }
}
