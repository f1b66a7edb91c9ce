/*
 * Reads this app's own versionCode from the package manager.
 */
package com.welvoza.smarteducation.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Tools {

    /** 应用的版本号（versionCode） */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a failed lookup of the app's own package.
            return 0;
        }
    }
}
