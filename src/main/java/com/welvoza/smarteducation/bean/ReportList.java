/*
 * One page of reports plus a next-page flag; both can be set.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 汇报列表的一页（getworkreportlist）：has_next_page 为 1 表示还有下一页。
 */
public class ReportList {
    private List<ReportBean> list;
    /**
     * Reads 0 when not filled, which differs from the value 1 that means another page follows.
     */
    private int has_next_page;

    public List<ReportBean> getList() {
        return list;
    }

    public void setList(List<ReportBean> list) {
        this.list = list;
    }

    public int getHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(int has_next_page) {
        this.has_next_page = has_next_page;
    }
}
