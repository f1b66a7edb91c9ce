/*
 * Holds a task executor with an id, a name, a head image and three int status fields, each with a
 * getter and a setter.
 */
package com.welvoza.smarteducation.bean;

/**
 * 协同的执行人：是否已查阅（0 未查阅），是否关注，汇报状态 status（0-10 未汇报，11-20 已完成，21-30 已汇报）。
 */
public class TaskExecuter {
    private String executer_id;
    private String executer_name;
    private String head_img;
    /**
     * Defaults to 0 when not filled, so such an executor reads as not yet read.
     */
    private int is_read;
    /**
     * An int flag that reads 0 when not filled.
     */
    private int is_concern;
    /**
     * Ranges decide the meaning: 5 falls in 0-10, not reported; 15 in 11-20, completed; 25 in
     * 21-30, reported. A value outside 0-30 falls in none of the ranges.
     */
    private int status;

    public String getExecuter_id() {
        return executer_id;
    }

    public void setExecuter_id(String executer_id) {
        this.executer_id = executer_id;
    }

    public String getExecuter_name() {
        return executer_name;
    }

    public void setExecuter_name(String executer_name) {
        this.executer_name = executer_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
