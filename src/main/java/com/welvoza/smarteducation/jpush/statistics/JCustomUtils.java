package com.welvoza.smarteducation.jpush.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Static facade over JEventUtils. Every method forwards its arguments unchanged and adds no
 * checks, so null or empty values reach JEventUtils as given.
 */
public class JCustomUtils {
    /**
     * 自定义事件
     * @param context 上下文
     * @param extra 自定义事件数据
     */
    public static void setJEventCustom(Context context, Map<String, String> extra){
        JEventUtils.onCustomEvent(context,extra);
    }

    /**
     * 自定义事件
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    public static void setJEventCustom(Context context, String key, String value){
        // Single key/value variant, for an event that carries exactly one pair, so callers need
        // not build a map.
        JEventUtils.onCustomEvent(context,key,value);
    }


    /**
     *  登陆事件统计
     * @param context 上下文
     * @param loginMethod 登录方式
     * @param isSuccess  成功(true) 失败(false)
     * @param extra  自定义事件数据
     */
    public static void setLoginStats(Context context, String loginMethod, boolean isSuccess, Map<String, String> extra){
        JEventUtils.onLoginEvent(context, loginMethod,  isSuccess, extra);
    }

    /**
     * 浏览事件统计
     * @param context 上下文
     * @param id 浏览ID
     * @param name 浏览名称
     * @param type 浏览类型
     * @param duration 浏览时长
     * @param extra  自定义事件数据
     */
    public static void setBrowseEvent(Context context, String id, String name, String type, float duration, Map<String, String> extra){
        // Duration is passed through as a float without unit conversion, so callers must use the
        // unit JEventUtils expects.
        JEventUtils.onBrowseEvent(context,id,name,type,duration,extra);
    }

    /**
     * 统计事件和发生的次数
     * @param context 上下文
     * @param eventId 事件ID
     * @param extra 参数
     */
    public static void setCountEvent(Context context, String eventId, Map<String, String> extra){
        JEventUtils.onCountEvent(context,eventId,extra);
    }
}
