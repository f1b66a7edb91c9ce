/*
 * Enum of three permission states: DEFAULT, GRANTED and DENIED.
 */
package com.cydelix.tangmeeting.util;

public enum PermState {
    DEFAULT,     // 初始
    GRANTED,
    DENIED
}
