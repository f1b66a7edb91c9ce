/*
 * Holds one contact of the enterprise directory, built by hand through the constructor or filled
 * by Gson when EnterpriseContactsData parses a node's JSON. Serializable lets a whole contact be
 * stored or passed as one object.
 */
package com.cydelix.net.http.resp.bean;

import java.io.Serializable;

/**
 * 企业通讯录中的一个联系人
 */
public class ContactData implements Serializable {
    /**
     * The field names are the JSON keys Gson matches, so renaming one, such as user_id, stops it
     * from being filled.
     */
    private String user_id;
    private String name;
    private String mobile;
    private String email;
    private String avatar;
    private String position;
    private String organization;

    public ContactData(String userId, String name, String mobile, String email, String avatar,
                       String position, String organization) {
        this.user_id = userId;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.avatar = avatar;
        this.position = position;
        this.organization = organization;
    }

    public String getUserId() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the mobile field, so the getter name differs from the JSON key.
     */
    public String getPhone() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The avatar is the only field with a setter; the others keep the values they were built or
     * parsed with.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
