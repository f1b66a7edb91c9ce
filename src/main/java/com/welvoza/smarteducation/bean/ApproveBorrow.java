/*
 * Holds a borrow request as three strings; only the reason can be set here.
 */
package com.welvoza.smarteducation.bean;

/**
 * 借款申请表单：借款人、事由、金额
 */
public class ApproveBorrow {
    private String person;
    private String reason;
    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    private String amount;

    public String getPerson() {
        return person;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAmount() {
        return amount;
    }
}
