/*
 * One page of notices plus a next-page flag; both have a getter and a setter.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 公告列表的一页：公告和是否还有下一页（has_next_page 1 有）
 */
public class NoticeList {
    private List<Notice> list;
    /**
     * An int, so it reads 0 when not filled, which is not the value 1 that marks a further page.
     */
    private int has_next_page;

    public List<Notice> getList() {
        return list;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }

    public int getHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(int has_next_page) {
        this.has_next_page = has_next_page;
    }
}
