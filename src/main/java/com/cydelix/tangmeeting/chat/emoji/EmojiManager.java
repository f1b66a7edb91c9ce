/*
 * Turns chat message text into a SpannableString with emoji images, delegating the work to
 * ExpressionUtil through one shared instance.
 */
package com.cydelix.tangmeeting.chat.emoji;

import android.content.Context;
import android.text.SpannableString;

import com.cydelix.tangmeeting.chat.ExpressionUtil;

/**
 * 聊天表情：把消息文字中的表情转义符换成表情图片（由 ExpressionUtil 解析）
 */
public class EmojiManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final EmojiManager instance = new EmojiManager();

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return instance;
    }

    public SpannableString stringToExpression(Context context, String str) {
        // A null message becomes an empty string, so ExpressionUtil never receives null.
        return ExpressionUtil.stringToExpression(context, str == null ? "" : str, false);
    }
}
