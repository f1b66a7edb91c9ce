/*
 * One item of the notice list. The id has only a getter, while the title, the publisher and the
 * time can be set.
 */
package com.welvoza.smarteducation.bean;

/**
 * 公告列表的一项：公告 id、标题、发布人、发布时间
 */
public class Notice {
    private String notice_id;
    private String title;
    private String u_name;
    /**
     * Kept as the string received; nothing here parses or checks its format.
     */
    private String created_time;

    public String getNotice_id() {
        return notice_id;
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

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
