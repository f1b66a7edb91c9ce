/*
 * Stand-in for the phone-conference SDK's record of one call placed to a member's number in a
 * conference (the SDK is not served); see the README, "Stand-ins".
 */
package com.lianyou.tcsdk.voc.openapi;

import java.io.Serializable;

public class ConfRecordSubDetail implements Serializable {
    public String confsid;
    public String userid;
    public String seqid;
    public String telno;
    public long st;
    public String conflogdesc;

    public ConfRecordSubDetail(String confsid, String userid, String seqid, String telno, long st, String conflogdesc) {
        this.confsid = confsid;
        this.userid = userid;
        this.seqid = seqid;
        this.telno = telno;
        this.st = st;
        this.conflogdesc = conflogdesc;
    }
}
