/*
 * Static helpers: null checks that return their argument so they can wrap an expression, and
 * dp-to-px and px-to-sp conversions based on the context's display metrics.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 通用工具
 */
public class CommonUtil {

    private CommonUtil() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * The cast truncates toward zero: at density 1.5, 5 dp gives 7.5, which becomes 7.
     */
    public static int getPixelFromDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * px 转 sp（setTextSize 默认单位为 sp）
     */
    public static float px2sp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale: 30 px at a scaledDensity
        // of 2 gives 15 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
