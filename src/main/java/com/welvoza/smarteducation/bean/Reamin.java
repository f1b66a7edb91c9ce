/*
 * Holds three int counters; each reads 0 when not filled, and they have getters only.
 */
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

    public int getReport_count() {
        return report_count;
    }

    public int getTask_count() {
        return task_count;
    }
}
