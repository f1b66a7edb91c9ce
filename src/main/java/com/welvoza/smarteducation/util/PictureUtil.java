/*
 * Shrinks an image for upload by decoding it at a power-of-two sample size and re-encoding it as
 * JPEG at quality 80.
 */
package com.welvoza.smarteducation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvoza.smarteducation.AppLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前压缩图片
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /** 把 path 处的图片缩到长边不超过 1280 像素，存为缓存目录下的 JPEG 文件；读不出图片时返回原文件 */
    public static File bitmapToFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until the long side fits: 4000x3000 goes 1 to 2 to 4, decoding at about
        // 1000x750. An unreadable file leaves sizes at -1, so the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File file = new File(AppLoader.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            // A write failure also falls back to the original file.
            return new File(path);
        }
    }
}
