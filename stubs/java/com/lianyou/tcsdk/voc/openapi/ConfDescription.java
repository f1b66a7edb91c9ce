/*
 * Stand-in for the phone-conference SDK's description of a running conference (the SDK is not
 * served; README, "Stand-ins"): its id and start time (ms), as in ConfRecordDetail.
 */
package com.lianyou.tcsdk.voc.openapi;

public class ConfDescription {
    public final String confsid;
    public final long st;

    public ConfDescription(String confsid, long st) {
        this.confsid = confsid;
        this.st = st;
    }
}
