/*
 * Holds a single build-time boolean switch, WX_LOGIN, set to true.
 */
package com.cydelix.tangmeeting.common;

/**
 * 发布前配置
 */
public class ReleaseConfig {

    public static final boolean WX_LOGIN = true;
}
