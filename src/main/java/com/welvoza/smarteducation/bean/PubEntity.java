package com.welvoza.smarteducation.bean;

import com.welvoza.smarteducation.base.PublicEntity;

/**
 * 只关心 code 和 msg 的统一返回格式。
 */
public class PubEntity extends PublicEntity<Object> {
}
