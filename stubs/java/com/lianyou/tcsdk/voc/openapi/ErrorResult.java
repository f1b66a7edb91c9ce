/*
 * Stand-in for the phone-conference SDK's error (the SDK is not served; README, "Stand-ins").
 */
package com.lianyou.tcsdk.voc.openapi;

public class ErrorResult {
    private final String errDesc;

    public ErrorResult(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
