/*
 * Returns the platform's primary external storage directory as a plain path string.
 */
package com.welvoza.smarteducation.util;

import android.os.Environment;

/**
 * 存储卡
 */
public class SDCardUtils {

    /** 存储卡根目录 */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
