/*
 * Stand-in for the phone-conference SDK's record of one conference (the SDK is not served);
 * see the README, "Stand-ins".
 */
package com.lianyou.tcsdk.voc.openapi;

import java.io.Serializable;

public class ConfRecordDetail implements Serializable {
    public String userid;
    public String confsid;
    public long st;
    public long et;
    public int type;
    public String confmastertel;
    public String calllen;
    public String conflogdesc;
    public String cleardesc;

    public ConfRecordDetail(String userid, String confsid, long st, long et, int type, String confmastertel,
                            String calllen, String conflogdesc, String cleardesc) {
        this.userid = userid;
        this.confsid = confsid;
        this.st = st;
        this.et = et;
        this.type = type;
        this.confmastertel = confmastertel;
        this.calllen = calllen;
        this.conflogdesc = conflogdesc;
        this.cleardesc = cleardesc;
    }
}
