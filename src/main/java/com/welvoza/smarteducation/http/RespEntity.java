package com.welvoza.smarteducation.http;

import com.welvoza.smarteducation.base.PublicEntity;

/**
 * Parser.toRespEntity 的结果：data 已按指定类型解析的统一返回格式。
 */
public class RespEntity<T> extends PublicEntity<T> {
}
