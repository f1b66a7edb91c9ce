/*
 * The share channels callers can choose between; there are two constants.
 */
package com.cydelix.tangmeeting.share;

/**
 * 分享渠道
 */
public enum ShareType {
    WX, QQ
}
