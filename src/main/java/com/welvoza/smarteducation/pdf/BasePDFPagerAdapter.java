/*
 * Opens one PDF in the constructor and serves its pages to a pager subclass: getCount comes from
 * the renderer, subclasses fetch page images through bitmapContainer, and destroyItem drops both a
 * view and its image as pages scroll away. Images are rendered on first request and cached by page
 * index, so a page swiped out and back is rendered again. close() is meant as the last call, since
 * page rendering needs the open renderer.
 */
package com.welvoza.smarteducation.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/**
 * PDF 文件的翻页适配器：用 PdfRenderer 打开文件，按页渲染成屏幕宽的图片并缓存；close() 释放文件和图片。
 * 打不开的文件（损坏、加密）没有页面。
 */
public abstract class BasePDFPagerAdapter extends PagerAdapter {
    protected Context context;
    protected String pdfPath;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    protected BitmapContainer bitmapContainer = new PageBitmaps();

    public BasePDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.pdfPath = pdfPath;
        try {
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception e) {
            Log.e("BasePDFPagerAdapter", "cannot open " + pdfPath + ": " + e);
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Recycles the page image together with its view, so memory holds only the pages the pager
        // still keeps.
        bitmapContainer.remove(position);
    }

    /** 关闭文件，回收各页图片 */
    public void close() {
        // Images are recycled before the renderer goes away, and the renderer is closed before its
        // descriptor.
        bitmapContainer.clear();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Log.e("BasePDFPagerAdapter", "close: " + e);
        }
        descriptor = null;
    }

    /** 按页号缓存渲染好的页面 */
    private class PageBitmaps implements BitmapContainer {
        private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

        @Override
        public Bitmap get(int page) {
            Bitmap bitmap = bitmaps.get(page);
            if (bitmap == null) {
                PdfRenderer.Page pdfPage = renderer.openPage(page);
                int width = context.getResources().getDisplayMetrics().widthPixels;
                // Height keeps the page aspect at screen width: a 612x792 page on a 1080px-wide
                // screen gives 1080*792/612 = 1397 after integer division; both max(1, ...) guards
                // avoid division by zero and a zero-size bitmap.
                int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so the page is closed before
                // the next get can open another.
                pdfPage.close();
                bitmaps.put(page, bitmap);
            }
            return bitmap;
        }

        @Override
        public void clear() {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.valueAt(i).recycle();
            }
            bitmaps.clear();
        }

        @Override
        public void remove(int page) {
            Bitmap bitmap = bitmaps.get(page);
            if (bitmap != null) {
                bitmap.recycle();
                bitmaps.remove(page);
            }
        }
    }
}
