/*
 * Parses the personal contact list reply into a version number and a list of contacts with Gson.
 * Callers start from parseJsonString and read the nested beans through their getters.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 个人通讯录（contacts/contacts/getContactsList）：版本号和联系人
 */
public class ContactsListData {
    /**
     * Gson leaves this at 0 when the JSON has no contactsVersion key.
     */
    private long contactsVersion;
    /**
     * Null, not empty, when the JSON has no contactsList key.
     */
    private List<ContactsListBean> contactsList;

    public long getContactsVersion() {
        return contactsVersion;
    }

    public List<ContactsListBean> getContactsList() {
        return contactsList;
    }

    /**
     * Builds a new Gson on each call; malformed JSON throws Gson's JsonSyntaxException, and a null
     * input gives null.
     */
    public static ContactsListData parseJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, ContactsListData.class);
    }

    /**
     * Static, so Gson can create it without an outer instance; its snake_case field names are the
     * JSON keys.
     */
    public static class ContactsListBean {
        private String user_id;
        private String name;
        private String mobile;
        private String email;
        private String avatar;
        private String organization;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOrganization() {
            return organization;
        }
    }
}
