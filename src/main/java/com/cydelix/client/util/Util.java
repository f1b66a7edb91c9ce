/*
 * Returns a random UUID as 32 hex characters, with its dashes removed.
 */
package com.cydelix.client.util;

import java.util.UUID;

/**
 * 客户端工具
 */
public class Util {

    private Util() {
    }

    /**
     * 生成一个本地唯一 id（用作聊天消息的 cid）
     */
    public static String getUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
