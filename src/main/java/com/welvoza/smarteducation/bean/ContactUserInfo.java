/*
 * A Serializable contact used as a person-pick result. Its string fields copy the address-book
 * data, each with a getter and a setter, and two int fields hold the per-person states of a phone
 * conference.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;

/**
 * 选人结果中的一个联系人：通讯录选择页（MailListActivity）以 "choose_list" 收、以 "select_contact" 返回的列表项；
 * 电话会议中另记该人的呼叫状态（stateID）和通话状态（stateCommunication）。
 */
public class ContactUserInfo implements Serializable {
    private String id;
    private String name;
    private String nick_name;
    private String avatar;
    private String department;
    private String email;
    /**
     * Kept as given; nothing here derives it from the name or from pingyin.
     */
    private String initial;
    /**
     * A string rather than a boolean, so it must be compared as text.
     */
    private String is_collect;
    /**
     * Spelled pingyin here but pinyin in ContactsSqlEntity, so any copy between the two classes
     * must map the field by hand.
     */
    private String pingyin;
    /**
     * The mobile number and the telephone are separate fields, and either can be null when it is
     * not filled.
     */
    private String mobile_phone;
    private String telephone;
    /**
     * An int, so it reads 0 until it is set; a reader cannot tell an unset value from a real state
     * 0.
     */
    private int stateID;
    /**
     * Like stateID, it defaults to 0, and it is set apart from stateID, so the two states change
     * independently.
     */
    private int stateCommunication;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public int getStateCommunication() {
        return stateCommunication;
    }

    public void setStateCommunication(int stateCommunication) {
        this.stateCommunication = stateCommunication;
    }
}
