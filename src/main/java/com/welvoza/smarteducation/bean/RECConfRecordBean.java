/*
 * A Serializable speech record that links a conference id to an SDK sub-record and a UserInfo;
 * rec_id can be set but not read here.
 */
package com.welvoza.smarteducation.bean;

import com.lianyou.tcsdk.voc.openapi.ConfRecordSubDetail;

import java.io.Serializable;

/** One speech record of a phone conference (rec_table); rec_id is the conference id. */
public class RECConfRecordBean implements Serializable {
    private String rec_id;
    /**
     * Serializing this bean also needs ConfRecordSubDetail and UserInfo to be Serializable.
     */
    private ConfRecordSubDetail confRec;
    private UserInfo info;

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public ConfRecordSubDetail getConfRec() {
        return confRec;
    }

    public void setConfRec(ConfRecordSubDetail confRec) {
        this.confRec = confRec;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
