/*
 * Derives contact sort keys from a name: an upper-case Latin spelling, or "#", and its first
 * character as the section.
 */
package com.cydelix.db.bean;

import android.os.Build;

import java.util.Locale;

/**
 * 联系人排序用的拼音字母：letters 为名字的大写拼音（汉字经 ICU 转写，API 29 起），
 * szm 为其首字母，不是字母时为 "#"。
 */
final class Letters {

    private Letters() {
    }

    /**
     * Trims the name, transliterates it on API 29 and later, removes spaces and upper-cases it.
     * The result is kept only if it starts with A–Z.
     */
    static String of(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        String latin = name.trim();
        // Below API 29 there is no transliteration, so a name written in Han characters fails the
        // A–Z check and becomes "#".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(latin);
        }
        // Locale.US keeps upper-casing independent of the device language; for example, "Zhang
        // San" becomes "ZHANGSAN".
        latin = latin.replace(" ", "").toUpperCase(Locale.US);
        char first = latin.charAt(0);
        return (first >= 'A' && first <= 'Z') ? latin : "#";
    }

    static String section(String letters) {
        return letters.substring(0, 1);
    }
}
