/*
 * Stand-in for the analytics SDK's login event: login method and whether it succeeded (the
 * analytics SDK is not served; README, "Stand-ins").
 */
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {
    private final String loginMethod;
    private final boolean loginSuccess;

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        this.loginMethod = loginMethod;
        this.loginSuccess = loginSuccess;
    }

    @Override
    protected String describe() {
        return loginMethod + " " + loginSuccess;
    }
}
