/*
 * Reply listing a department's members. Contacts compares by name and phone so that a set of
 * picked members drops duplicates across departments.
 */
package com.cydelix.http.biz.resp;

import android.text.TextUtils;

import java.util.List;

/**
 * 部门的全部成员（contacts/organization/getAllContactsByOrgId）
 */
public class GetAllContactsResp {
    /**
     * Stays null unless the parsed reply sets it; callers should check before iterating.
     */
    private List<Contacts> contacts;

    public List<Contacts> getContacts() {
        return contacts;
    }

    /**
     * 一个成员。名字和电话相同即为同一人（邀请时去重）。
     */
    public static class Contacts {
        private String id;
        private String name;
        private String phone;
        private String email;
        private String avatar;
        private int from;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        /**
         * Only name and phone count; two members with different id, email or avatar are still
         * equal. TextUtils.equals treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Contacts)) {
                return false;
            }
            Contacts other = (Contacts) o;
            return TextUtils.equals(name, other.name) && TextUtils.equals(phone, other.phone);
        }

        @Override
        public int hashCode() {
            // Consistent with equals; for example, name "a" with a null phone hashes to 97 * 31 =
            // 3007. Calling setName or setPhone changes the hash, so avoid that while the object
            // sits in a HashSet.
            return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
        }
    }
}
