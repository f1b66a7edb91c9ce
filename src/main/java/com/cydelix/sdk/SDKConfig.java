/*
 * Process-wide SDK switches, plus the version string that LogSubmitControl adds to uploaded log
 * descriptions.
 */
package com.cydelix.sdk;

public class SDKConfig {
    public static final boolean SDK = true;
    public static String SDK_VERSION = "3.3.166";
    public static boolean SHOW_MINIMZE = false;//会话内最小化关闭
}
