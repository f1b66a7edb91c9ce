/*
 * Date helpers that build a new SimpleDateFormat with the default locale on every call, so no
 * formatter is shared between threads. Parsing returns null for null, empty or unparseable input
 * instead of throwing, and convertStringToTime makes exactly the same call.
 */
package com.cydelix.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * 按格式把日期转成字符串，如 getDateTime("yyyy_MM_dd", new Date())
     */
    public static String getDateTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按格式解析日期字符串；解析失败或为空返回 null
     */
    public static Date convertStringToDate(String pattern, String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            // ParseException is caught and mapped to null; the pattern string itself is used as
            // given.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 同 convertStringToDate，用于时间（如会议结束时间）
     */
    public static Date convertStringToTime(String pattern, String str) {
        return convertStringToDate(pattern, str);
    }
}
