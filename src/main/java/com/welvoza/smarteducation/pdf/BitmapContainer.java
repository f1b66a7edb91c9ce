/*
 * Bitmaps kept by page index, fetched one page at a time, removed per page or cleared together.
 */
package com.welvoza.smarteducation.pdf;

import android.graphics.Bitmap;

public interface BitmapContainer {
	Bitmap get(int page);
	void clear();
	void remove(int page);
}
