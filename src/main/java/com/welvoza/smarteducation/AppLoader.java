/*
 * Keeps app-wide state in static fields: the logged-in user, the contact and organization caches,
 * and the current filter choices and labels for the approval, task and report lists. onCreate
 * stores the instance that getInstance and getContext return, then initializes RequestManager. It
 * also registers lifecycle callbacks that add each created activity to a list and remove it once
 * destroyed. exit finishes every activity still in that list, and exitclear drops the user and
 * caches before calling exit.
 */
package com.welvoza.smarteducation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.http.http.RequestManager;
import com.welvoza.smarteducation.util.SystemContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录用户、通讯录与组织架构缓存、各列表筛选的当前选项，并跟踪打开的界面。
 */
public class AppLoader extends Application {
    /**
     * Set in onCreate, so getInstance and getContext return null until the application has been
     * created.
     */
    private static AppLoader instance;

    /** 当前登录用户 */
    public static UserInfo mUserInfo;
    /** 通讯录缓存 */
    public static List<ContactsSqlBean.ContactsSqlEntity> contactBean = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
    /** 组织架构缓存 */
    public static List<OrganizeSqlBean.OrganizeSqlEntity> orgBean = new ArrayList<OrganizeSqlBean.OrganizeSqlEntity>();
    public static int userType;

    // 审批、协同、汇报列表筛选的当前选项和标题
    public static int approval1;
    public static String approval_showText1;
    public static int task1;
    public static int task2;
    public static String task_showText1 = "按来源";
    public static String task_showText2 = "按状态";
    public static int report1;
    public static int report2;
    public static int report3;
    public static String report_showText1 = "按来源";
    public static String report_showText2 = "按类型";
    public static String report_showText3 = "按状态";

    /**
     * Activities that are created and not yet destroyed, in creation order. Only the lifecycle
     * callbacks registered in onCreate change it.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first, so code that runs from this point on can already reach the
        // application through getInstance or getContext.
        instance = this;
        RequestManager.init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }
            @Override public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    public static AppLoader getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static UserInfo getmUserInfo() {
        return mUserInfo;
    }

    /** 关闭所有界面 */
    public void exit() {
        // Loops over a copy because the destroy callbacks remove entries from activities, and the
        // list must not change under a running loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /** 退出登录：清除内存中的用户和缓存，关闭所有界面 */
    public void exitclear() {
        mUserInfo = null;
        // Fresh lists are assigned instead of clearing the old ones, so any code still holding an
        // old list keeps its contents.
        contactBean = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
        orgBean = new ArrayList<OrganizeSqlBean.OrganizeSqlEntity>();
        exit();
    }

    /** 清空通知消息：未读计数归零 */
    public void clearDataBase() {
        // Only the in-memory unread counters held in SystemContent are reset.
        SystemContent.UNREAD_NOTICE = 0;
        SystemContent.UNREAD_MSG = 0;
    }
}
