/*
 * One item of the report list with an id, an author, a title, a time and a read flag; every field
 * except the id has a setter.
 */
package com.welvoza.smarteducation.bean;

/**
 * 汇报列表的一项：汇报编号、提交人、标题、时间，当前用户是否已查阅（0 未查阅）。
 */
public class ReportBean {
    private String report_id;
    private String u_id;
    private String u_name;
    private String title;
    /**
     * Kept as the string received; nothing here parses it.
     */
    private String created_time;
    /**
     * An int, so it defaults to 0, which means unread; setIs_read can change it in place.
     */
    private int is_read;

    public String getReport_id() {
        return report_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
