/*
 * Wraps each kind of Jiguang analytics event in one static call: build the event object, attach
 * the extra fields, then hand it to JAnalyticsInterface.onEvent with the same context.
 */
package com.welvoza.smarteducation.jpush.statistics;

import android.content.Context;

import java.util.Map;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.CustomEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;

/**
 * 极光统计事件：把各类事件交给 JAnalyticsInterface.onEvent。
 */
public class JEventUtils {

    /** 自定义事件，以调用的界面名为事件 id */
    public static void onCustomEvent(Context context, Map<String, String> extra) {
        // The event id is the caller's simple class name, so a call from a screen class named
        // HomeActivity logs an event with id HomeActivity; a non-Activity context gives its own
        // class name.
        CustomEvent event = new CustomEvent(context.getClass().getSimpleName());
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /** 自定义事件，以 key 为事件 id，带一个键值 */
    public static void onCustomEvent(Context context, String key, String value) {
        CustomEvent event = new CustomEvent(key);
        // The key serves as both the event id and the single field name, e.g. key share with value
        // pdf records event share carrying share=pdf.
        event.addKeyValue(key, value);
        JAnalyticsInterface.onEvent(context, event);
    }

    /** 登录事件 */
    public static void onLoginEvent(Context context, String loginMethod, boolean isSuccess, Map<String, String> extra) {
        LoginEvent event = new LoginEvent(loginMethod, isSuccess);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /** 浏览事件 */
    public static void onBrowseEvent(Context context, String id, String name, String type, float duration, Map<String, String> extra) {
        BrowseEvent event = new BrowseEvent(id, name, type, duration);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /** 计数事件 */
    public static void onCountEvent(Context context, String eventId, Map<String, String> extra) {
        CountEvent event = new CountEvent(eventId);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }
}
