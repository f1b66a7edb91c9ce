/*
 * Serializable record of one person or department picked for an invitation, shared by the
 * selection screens and adapters. It can be built empty, from a ContactData, or from five strings.
 * type, count, from and node_id are set only through setters. Being Serializable lets a List of
 * these travel as an Intent extra, which SelectedContactsActivity reads back.
 */
package com.cydelix.tangmeeting.invitation.ContactCollection;

import com.cydelix.net.http.resp.bean.ContactData;

import java.io.Serializable;

/**
 * 邀请时选中的一项：type 1 为部门（node_id），2 为联系人；count 为重复选中的次数；
 * from 为来源（如 2 手机通讯录）
 */
public class BeanCollection implements Serializable {
    /**
     * May be empty: records rebuilt from invitation history use "" here, and the adapters match
     * selections by name and phone rather than by id.
     */
    private String id;
    private String name;
    private String phone;
    private String email;
    private String avatar;
    private String node_id;
    private int type;
    private int count;
    private int from;

    public BeanCollection() {
    }

    /**
     * Copies only id, name, phone, email and avatar from the ContactData; type, count and from
     * stay 0 and node_id stays null until set.
     */
    public BeanCollection(ContactData data) {
        this(data.getUserId(), data.getName(), data.getPhone(), data.getEmail(), data.getAvatar());
    }

    public BeanCollection(String id, String name, String phone, String email, String avatar) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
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

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
