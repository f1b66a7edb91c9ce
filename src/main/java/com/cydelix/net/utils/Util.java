/*
 * Holds static helpers for network data.
 */
package com.cydelix.net.utils;

/**
 * 网络数据工具
 */
public class Util {

    private Util() {
    }

    /**
     * 把字符串里的 \\uXXXX 转义还原成字符；其余字符原样保留，null 返回 null。
     */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                try {
                    // If the four characters are not hex, the catch falls through: the backslash
                    // is copied, and the next pass copies the 'u' and the rest unchanged.
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是合法的转义，按原字符输出
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
