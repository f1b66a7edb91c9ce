/*
 * Parses the enterprise directory search reply into a list of contacts with Gson. Callers start
 * from parseJsonString and read each match through ContactsBean's getters.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 企业通讯录搜索结果（contacts/organization/searchContacts）
 */
public class SearchContactsData {
    /**
     * Null, not empty, when the JSON has no contacts key.
     */
    private List<ContactsBean> contacts;

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    /**
     * Builds a new Gson on each call; malformed JSON throws JsonSyntaxException and a null input
     * gives null.
     */
    public static SearchContactsData parseJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, SearchContactsData.class);
    }

    /**
     * Static so Gson can create it alone. Unlike ContactsListBean, it also carries position.
     */
    public static class ContactsBean {
        private String user_id;
        private String name;
        private String mobile;
        private String email;
        private String avatar;
        private String position;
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

        /**
         * The avatar is the only field with a setter, so it can be replaced after parsing.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPosition() {
            return position;
        }

        public String getOrganization() {
            return organization;
        }
    }
}
