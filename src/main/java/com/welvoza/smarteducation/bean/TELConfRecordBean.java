/*
 * A Serializable conference history entry: an SDK conference record, a UserInfo, and the speech
 * records of that conference.
 */
package com.welvoza.smarteducation.bean;

import com.lianyou.tcsdk.voc.openapi.ConfRecordDetail;

import java.io.Serializable;
import java.util.List;

/** One phone conference of the history (tel_table) with its speech records (rec_table). */
public class TELConfRecordBean implements Serializable {
    /**
     * Serializing this bean needs ConfRecordDetail, UserInfo and each RECConfRecordBean to be
     * Serializable.
     */
    private ConfRecordDetail confRec;
    private UserInfo info;
    /**
     * It can be set through setConfSub, but this class has no getter for it.
     */
    private List<RECConfRecordBean> confSub;

    public ConfRecordDetail getConfRec() {
        return confRec;
    }

    public void setConfRec(ConfRecordDetail confRec) {
        this.confRec = confRec;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    public void setConfSub(List<RECConfRecordBean> confSub) {
        this.confSub = confSub;
    }
}
