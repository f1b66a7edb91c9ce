/*
 * Wraps one Glide.with call on the given context; the returned request manager is not kept.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Describe:图片加载工具类
 */

public class ImageLoadUtils {
    /**
     * 用context获取Glide请求管理器
     */
    public static void loadImageView(Context context) {
        Glide.with(context);
    }
}
