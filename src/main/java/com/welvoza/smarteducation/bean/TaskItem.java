/*
 * Plain holder filled from the task-list reply. Only title and status have setters, so the id and
 * creator are set by parsing alone. A missing status reads as 0.
 */
package com.welvoza.smarteducation.bean;

/**
 * 协同列表的一项：编号、标题、状态（StoreConsts.mTaskFilter2 的下标）、创建人。
 */
public class TaskItem {
    private String task_id;
    private String title;
    private int status;
    private String creator_id;

    public String getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreator_id() {
        return creator_id;
    }
}
