/*
 * Read-only holder for the people of one task: every field has only a getter. A list missing from
 * the reply stays null rather than empty, so callers check before iterating.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 协同的人员（gettasknamelist）：执行人、抄送人和负责人的编号。
 */
public class TaskNameBean {
    private List<TaskExecuter> task_executer_list;
    private List<TaskReceiver> task_receiver_list;
    private String charge_user_id;

    public List<TaskExecuter> getTask_executer_list() {
        return task_executer_list;
    }

    public List<TaskReceiver> getTask_receiver_list() {
        return task_receiver_list;
    }

    public String getCharge_user_id() {
        return charge_user_id;
    }
}
