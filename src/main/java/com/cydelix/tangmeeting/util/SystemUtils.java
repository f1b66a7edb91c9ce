/*
 * Static queries about the device, its UI language and installed apps, plus one helper that opens
 * this app's settings page.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cydelix.TangSdkApp;

import java.util.Locale;

/**
 * 设备与系统相关判断
 */
public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * 设备（android.os.Build）的首选 ABI 是否为 x86
     */
    public static boolean isX86() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; CPU_ABI is used
        // when that array is null or empty.
        String abi = (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0)
                ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        // Lowercased with Locale.US, so the check does not depend on the device locale; both "x86"
        // and "x86_64" match.
        return abi != null && abi.toLowerCase(Locale.US).startsWith("x86");
    }

    /**
     * 当前界面语言是否中文
     */
    public static boolean isZh(Context context) {
        // Reads the language of the given context's resource configuration; a zh locale of any
        // region counts.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isWeixinAvilible() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQClientAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            TangSdkApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkIsMiuiRom() {
        return Util.isXiaoMiDevice();
    }

    /**
     * 打开本应用的系统设置页（权限在那里修改）
     */
    public static void gotoPermissionEditPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK allows starting the settings page from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
