package com.welvoza.smarteducation.jpush.utils;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /** 字符串为 null 或只含空白时为 true */
    public static boolean isEmpty(String s) {
        // Whitespace counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }
}
