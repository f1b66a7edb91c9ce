/*
 * Holds the address book as a flat list of contact entities. Each entity is Serializable, so it
 * can pass through Intents. Entities sort by pinyin ignoring case, and they are equal when their
 * ids are equal, so hash sets and list lookups treat separate copies of one contact as the same.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The address book as getcontactssqlite answers it ({code, data:[...]}) and as the contacts_table
 * cache holds it.
 */
public class ContactsSqlBean {
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ContactsSqlEntity> data;

    public List<ContactsSqlEntity> getData() {
        return data;
    }

    public void setData(List<ContactsSqlEntity> data) {
        this.data = data;
    }

    /**
     * One contact. Lists of contacts cross Intents as copies, so two entities are the same contact
     * when their ids are equal; the address book sorts by pinyin.
     */
    public static class ContactsSqlEntity implements Serializable, Comparable<ContactsSqlEntity> {
        private String id;
        private String avatar;
        private String name;
        private String nick_name;
        private String department;
        private String email;
        private String initial;
        private String mobile_phone;
        private String org_code;
        private String org_id;
        private String org_name;
        private String sort;
        private String pinyin;
        private String telephone;
        private String sign_text;
        private String is_collect;
        /**
         * A local pick flag; it plays no part in equals, hashCode or compareTo, so a picked copy
         * and an unpicked copy of one contact are still equal.
         */
        private boolean selecter;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getSign_text() {
            return sign_text;
        }

        public void setSign_text(String sign_text) {
            this.sign_text = sign_text;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public boolean isSelecter() {
            return selecter;
        }

        public void setSelecter(boolean selecter) {
            this.selecter = selecter;
        }

        @Override
        public int compareTo(ContactsSqlEntity another) {
            // A null pinyin counts as the empty string, so such contacts sort first: null against
            // "li" compares "" with "li" and gives a negative result.
            String a = pinyin == null ? "" : pinyin;
            String b = another.pinyin == null ? "" : another.pinyin;
            // Case is folded before comparing, so "Li" and "li" tie at 0, and a prefix sorts
            // before the longer string: "zha" comes before "zhang".
            return a.compareToIgnoreCase(b);
        }

        @Override
        public boolean equals(Object o) {
            // The same reference is always equal, even when id is null.
            if (this == o) {
                return true;
            }
            // A null id never matches another object, so two id-less copies differ unless they are
            // the same reference.
            if (!(o instanceof ContactsSqlEntity) || id == null) {
                return false;
            }
            // Only the ids are compared; the name, pinyin, selecter and other fields may differ.
            return id.equals(((ContactsSqlEntity) o).id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0, which is
            // consistent because such an entity equals only itself.
            return id == null ? 0 : id.hashCode();
        }
    }
}
