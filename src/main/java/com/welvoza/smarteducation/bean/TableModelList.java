/*
 * One row of a dynamic form, held as a list of name and value pairs; both are strings and
 * read-only here.
 */
package com.welvoza.smarteducation.bean;

import java.util.List;

/**
 * 动态表单的一条数据：各字段的名称和值
 */
public class TableModelList {
    /**
     * Null until filled; there is no setter, so the list is only filled directly.
     */
    private List<Element> elements_list;

    public List<Element> getElements_list() {
        return elements_list;
    }

    /** 一个字段 */
    public static class Element {
        private String element_name;
        private String element_data;

        public String getElement_name() {
            return element_name;
        }

        public String getElement_data() {
            return element_data;
        }

    }
}
