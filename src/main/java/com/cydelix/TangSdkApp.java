/*
 * Holds process-wide SDK state in static fields: the application Context, one CmdlineBean, a
 * ContentValues of global parameters and a lazily built DbManager. init runs its setup only once
 * per application context: it records the screen size, loads the HTTP error code table, registers
 * the share API and starts the MainBusiness engine with a log directory read from
 * ConferenceContext. setLogPath stores that directory before calling init, so the engine uses it
 * only when init has not already run for the same context. getDbManager relies on init having set
 * the context first.
 */
package com.cydelix;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.db.DbManager;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.share.ShareQQ;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.util.Constant;

/**
 * 会议 SDK 的全局上下文。SDK 第一次收到 Context 的公开调用（TangInterface）时 init：
 * 保存应用上下文，初始化错误码表、QQ 分享和会议引擎（MainBusiness）。
 * 换了应用上下文（新的进程实例）时重新初始化。
 */
public class TangSdkApp {
    private static final String TAG = "TangSdkApp";

    /**
     * Compared by reference in init to detect a new context; null until the first init.
     */
    private static Context sAppContext;
    /**
     * A single instance for the life of the class; because the field is final, every caller that
     * holds the reference sees later updates to it.
     */
    private static final CmdlineBean sCmdLine = new CmdlineBean();
    /**
     * init writes the screen width and height in pixels here; a later init with a new context
     * overwrites both entries.
     */
    private static final ContentValues sGlobalParams = new ContentValues();
    /**
     * Created on first use by getDbManager; init resets it so a new context gets a new helper.
     */
    private static DbManager sDbManager;

    private TangSdkApp() {
    }

    /**
     * Synchronized so two first calls cannot both run the setup.
     */
    public static synchronized void init(Context context) {
        // Falls back to the given context itself when it reports no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Repeated calls with the same application context return here, so the engine and the
        // registrations below run once per context.
        if (appContext == sAppContext) {
            return;
        }
        sAppContext = appContext;
        // Dropping the old helper makes the next getDbManager open the database with the new
        // context.
        sDbManager = null;
        sGlobalParams.put(Constants.GLOBAL_SCREEN_WIDTHPX, appContext.getResources().getDisplayMetrics().widthPixels);
        sGlobalParams.put(Constants.GLOBAL_SCREEN_HEIGTHPX, appContext.getResources().getDisplayMetrics().heightPixels);
        HttpErrorCode.init(appContext);
        ShareQQ.getInstance().registerQQApi(appContext, Constant.qqAppID);
        // The log directory is ConferenceContext's log path with "log" appended; it is read at
        // this moment, so a path set later does not reach an engine already started.
        MainBusiness.getInstance().init(appContext, ConferenceContext.getInstance().getLogPath() + "log", false);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 当前会议的入会参数（由 CmdlineBean.updateCmdLine 填写）
     */
    public static CmdlineBean getmCmdLine() {
        return sCmdLine;
    }

    public static ContentValues getGlobalParams() {
        return sGlobalParams;
    }

    /**
     * Synchronized lazy creation; init must have run first so sAppContext is set when the helper
     * is built.
     */
    public static synchronized DbManager getDbManager() {
        if (sDbManager == null) {
            sDbManager = new DbManager(sAppContext);
        }
        return sDbManager;
    }

    /**
     * 移动网络下开视频前是否提示流量
     */
    public static boolean isShowNetworkTip() {
        return true;
    }

    /**
     * 设置日志目录：诊断日志上传打包 dir 下的 log 目录。目录先保存，第一次 init 时引擎就写到这里
     */
    public static void setLogPath(Context context, String dir) {
        // The path is saved before init so the engine started inside init already writes to it.
        ConferenceContext.getInstance().setLogPath(context, dir);
        init(context);
    }

    /**
     * Logs the package name, its versionName and SDK_VERSION; when the package is not found it
     * logs a warning and the version stays empty.
     */
    public static void printVersionInfo(Context context) {
        String appVersion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "printVersionInfo: " + e.getMessage());
        }
        LogUtil.i(TAG, "app=" + context.getPackageName() + " " + appVersion + ", sdk=" + SDKConfig.SDK_VERSION);
    }
}
