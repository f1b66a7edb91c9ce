/*
 * Holder for one contact's details, carried as the data of UserInfoData, with a getter and a
 * setter for every field. Its fields overlap the contacts_table columns in MySQLiteHelp, with some
 * names differing: head_img here against avatar there, and true_name against name.
 */
package com.welvoza.smarteducation.bean;

/**
 * 联系人资料（getuserinformation 的 data）；sex 为 2 表示女。
 */
public class UserInformationData {
    private String user_id;
    private String head_img;
    private String true_name;
    private String nick_name;
    /**
     * org_name, org_code and org_id describe the contact's organisation as three independent
     * strings; nothing in this class keeps them consistent with each other.
     */
    private String org_name;
    private String org_code;
    private String org_id;
    private String email;
    private String mobile_phone;
    private String telephone;
    private String sign_text;
    /**
     * An absent sex reads as 0. Only the value 2 is given a meaning by the class note, so any
     * other value, 0 included, is left for the caller to interpret.
     */
    private int sex;

    /**
     * All getters return the fields exactly as parsed; nothing is trimmed, defaulted or validated,
     * so absent strings come back as null.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getSign_text() {
        return sign_text;
    }

    public void setSign_text(String sign_text) {
        this.sign_text = sign_text;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
