/*
 * Returns the external-storage root path plus a tangclient folder, ending in a separator so file
 * names append directly.
 */
package com.cydelix.tangmeeting.util;

import android.os.Environment;

import java.io.File;

/**
 * Describe:本地日志保存地址配置
 */

public final class CLogCatConfig {
    public static String getExternalRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tangclient" + File.separator;
    }
}
