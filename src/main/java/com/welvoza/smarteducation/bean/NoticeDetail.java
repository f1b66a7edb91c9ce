/*
 * A Serializable notice detail, so it can be passed whole between screens. The two confirm flags
 * are ints with getters only, and it carries lists of attachments and receivers.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告详情：内容、标题、发布人，当前用户是否要回执（user_confirm 1 要），公告是否要求回执（is_confirm 1 要），附件和接收人
 */
public class NoticeDetail implements Serializable {
    private String content;
    private String title;
    private String u_name;
    private String u_id;
    /**
     * An int, so it reads 0 when the field is not filled.
     */
    private int user_confirm;
    private int is_confirm;
    /**
     * Attachment and NoticeReceiver are both Serializable, which serializing this detail needs;
     * the list instances themselves must be Serializable too.
     */
    private List<Attachment> attachment_list;
    private List<NoticeReceiver> notice_receiver_list;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public int getUser_confirm() {
        return user_confirm;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public List<Attachment> getAttachment_list() {
        return attachment_list;
    }

    public List<NoticeReceiver> getNotice_receiver_list() {
        return notice_receiver_list;
    }
}
