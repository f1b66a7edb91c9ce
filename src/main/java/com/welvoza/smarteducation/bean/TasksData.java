/*
 * Page wrapper for the task list. has_next_page is an int rather than a boolean, so callers test
 * it with > 0. A list absent from the reply stays null.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 协同列表的一页（getTaskList）：list 为本页的协同，has_next_page 大于 0 表示还有下一页。
 */
public class TasksData {
    private List<TaskItem> list;
    private int has_next_page;

    public List<TaskItem> getList() {
        return list;
    }

    public void setList(List<TaskItem> list) {
        this.list = list;
    }

    public int getHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(int has_next_page) {
        this.has_next_page = has_next_page;
    }
}
