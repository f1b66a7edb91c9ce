/*
 * Holds the organisations as a flat list whose entries point to their parents by parent_id. Each
 * entity is Serializable and also carries local flags and an optional list of contacts, so one
 * Intent extra can carry an organisation together with its people.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The organisation tree as getorganizesqlite answers it ({code, data:[...]}) and as the
 * organize_table cache holds it. Roots have an empty parent_id.
 */
public class OrganizeSqlBean {
    /**
     * Null until set. The list is flat, and a tree can be rebuilt by matching each parent_id to
     * another entry's org_id.
     */
    private List<OrganizeSqlEntity> data;

    public List<OrganizeSqlEntity> getData() {
        return data;
    }

    public void setData(List<OrganizeSqlEntity> data) {
        this.data = data;
    }

    public static class OrganizeSqlEntity implements Serializable {
        private String org_id;
        private String org_code;
        private String org_name;
        private String parent_id;
        /**
         * Kept as text, so it sorts as a string unless parsed: "10" comes before "9".
         */
        private String order;
        /**
         * Kept as given; its values are not interpreted here.
         */
        private String user_ordertype;
        /**
         * select and child are local flags that start false and change only through their setters.
         */
        private boolean select;
        private boolean child;
        /**
         * Null until set; when it is filled, serializing the organisation also serializes every
         * contact in the list, which makes the Intent extra larger.
         */
        private List<ContactsSqlBean.ContactsSqlEntity> contactsData;

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getUser_ordertype() {
            return user_ordertype;
        }

        public void setUser_ordertype(String user_ordertype) {
            this.user_ordertype = user_ordertype;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isChild() {
            return child;
        }

        public void setChild(boolean child) {
            this.child = child;
        }

        public List<ContactsSqlBean.ContactsSqlEntity> getContactsData() {
            return contactsData;
        }

        public void setContactsData(List<ContactsSqlBean.ContactsSqlEntity> contactsData) {
            this.contactsData = contactsData;
        }
    }
}
