package com.welvoza.smarteducation.bean;

/**
 * 工作台待办数量：待我审批、未阅汇报、待我协同
 */
public class Reamin {
    private int audit_count;
    private int report_count;
    private int task_count;

    public int getAudit_count() {
        return audit_count;
    }

    public void setAudit_count(int audit_count) {
        this.audit_count = audit_count;
    }

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }
}
