/*
 * Holds an expense form as a list of items. Each item keeps its name, money and note as strings,
 * with getters only.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 报销表单：各项费用
 */
public class ExpenseForm {
    /**
     * Null until set; the list can be replaced through setList, while the items themselves are
     * read-only here.
     */
    private List<Expense> list;

    public List<Expense> getList() {
        return list;
    }

    public void setList(List<Expense> list) {
        this.list = list;
    }

    /** 一项费用 */
    public static class Expense {
        private String expense_name;
        /**
         * Kept as text, so summing the items needs parsing first.
         */
        private String expense_money;
        private String expense_note;

        public String getExpense_name() {
            return expense_name;
        }

        public String getExpense_money() {
            return expense_money;
        }

        public String getExpense_note() {
            return expense_note;
        }

    }
}
