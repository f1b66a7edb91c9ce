/*
 * Static helpers for attachments and forms: image loader setup, file checks and icons by
 * extension, mobile number checks, ordering paths with images first, a download menu for
 * attachments, and saving a bitmap to a cache file.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.pdf.PDFMainActivity;
import com.welvoza.smarteducation.widget.ButtomMenuDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Util {
    /**
     * Eleven digits, a leading 1 and a second digit from 3 to 9: "13800000000" matches, while
     * "12800000000" and "+8613800000000" do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Compared against the lowercased path, so upper-case extensions such as ".PNG" count too.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static BitmapUtils getBitmapUtils(Context context) {
        // Each call builds a new BitmapUtils; nothing is cached here.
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
        // endsWith means only the final extension counts: "a.jpg.txt" is not an image, while
        // "B.JPG" is.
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
        // Null fails every test and gets the generic icon.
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
        // Null is rejected before matching; matches() requires the whole string to fit, so leading
        // or trailing spaces fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 图片排在前，其他文件在后，各自保持原来的顺序 */
    public static List<String> rankList(List<String> list) {
        // A stable split into two new lists that leaves the input unchanged, e.g. [a.pdf, b.jpg,
        // c.txt, d.png] gives [b.jpg, d.png, a.pdf, c.txt].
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

    /**
     * 附件菜单：下载到下载目录（Const.FILE_DOWN，新建会议选附件时的"下载的文件"）；PDF 还可以打开，
     * 下载后在 PDFMainActivity 里看。
     */
    public static void showMenu(final Activity activity, final String name, final String url) {
        // Decides both whether the open item exists and how the click position is read later.
        final boolean pdf = name.toLowerCase().endsWith(".pdf");
        final ButtomMenuDialog dialog = new ButtomMenuDialog(activity,
                pdf ? new String[]{"打开", "下载"} : new String[]{"下载"}, true);
        dialog.setOnItemClikListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // With two items, position 0 is open and 1 is download; with one item, position 0
                // is download, so open stays false.
                final boolean open = pdf && position == 0;
                // Both choices download to the same path under Const.FILE_DOWN; they differ only
                // in what happens after success.
                File file = new File(Const.FILE_DOWN, name);
                // Creates the download directory and any missing parents before the download
                // starts.
                file.getParentFile().mkdirs();
                new HttpUtils().download(url, file.getPath(), new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (open) {
                            Intent intent = new Intent(activity, PDFMainActivity.class);
                            // PDFMainActivity gets the saved file's path under the "filename"
                            // extra.
                            intent.putExtra("filename", responseInfo.result.getPath());
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.show(activity, "已下载到 " + responseInfo.result.getPath());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(activity, "下载失败");
                    }
                });
            }
        });
        dialog.show();
    }

    /** 把图片存为缓存目录下的 JPEG 文件，返回路径；失败返回 null */
    public static String bitmapToFile(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each save a new file name unless two saves fall in the
        // same millisecond.
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both success and failure.
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            // Any IOException, including a failure to open the file, returns null.
            return null;
        }
    }
}
