/*
 * Computes where a downloaded installer goes and launches the system installer on it.
 */
package com.welvoza.smarteducation.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvoza.smarteducation.util.Const;

import java.io.File;

/**
 * 软件更新：安装包的下载位置，下载完成后打开系统的安装界面。
 */
public class SoftwareService {

    /** 安装包的本地路径：下载目录（Const.FILE_DOWN）下，文件名取自下载地址 */
    public static String createDownFile(String url) {
        File dir = new File(Const.FILE_DOWN);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is everything after the last slash: .../files/app.apk gives app.apk; a URL with
        // no slash is used whole.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    /** 打开系统安装界面安装下载好的安装包 */
    public static void instanll(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed so the start works from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
