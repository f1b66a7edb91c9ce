/*
 * Stand-in for the phone-conference SDK's member state (the SDK is not served; README,
 * "Stand-ins"): a snapshot of one member, by phone number. States (getConfmbstate):
 * IN_CONF (3) in the conference and may speak, MUTED (4) in the conference and muted.
 */
package com.lianyou.tcsdk.voc.openapi;

public class MemberState {
    public static final int IN_CONF = 3;
    public static final int MUTED = 4;

    private final String tel;
    private final int confmbstate;

    public MemberState(String tel, int confmbstate) {
        this.tel = tel;
        this.confmbstate = confmbstate;
    }

    public String getTel() {
        return tel;
    }

    public int getConfmbstate() {
        return confmbstate;
    }
}
