package com.welvoza.smarteducation.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Util {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static BitmapUtils getBitmapUtils(Context context) {
        return new BitmapUtils(context);
    }

    /** 加载中和加载失败时显示 defaultImage */
    public static BitmapUtils getBitmapUtils(Context context, int defaultImage) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(defaultImage);
        return bitmapUtils;
    }

    /** 按扩展名判断是否图片 */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** 按扩展名给出文件类型的图标 */
    public static int getFileIcon(String name) {
        String lower = name == null ? "" : name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return R.drawable.file_pdf;
        } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            return R.drawable.file_word;
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
            return R.drawable.file_excel;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.drawable.file_ppt;
        } else if (lower.endsWith(".txt")) {
            return R.drawable.file_txt;
        }
        return R.drawable.file_other;
    }

    /** 11 位手机号码 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 图片排在前，其他文件在后，各自保持原来的顺序 */
    public static List<String> rankList(List<String> list) {
        List<String> images = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        for (String path : list) {
            if (isImage(path)) {
                images.add(path);
            } else {
                files.add(path);
            }
        }
        images.addAll(files);
        return images;
    }

    /** 把图片存为缓存目录下的 JPEG 文件，返回路径；失败返回 null */
    public static String bitmapToFile(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
