/*
 * Stand-in for the IM SDK's login states (the IM SDK is not served; README, "Stand-ins").
 */
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle
}
