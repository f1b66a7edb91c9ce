/*
 * Holder of the signed-in user's profile, with a getter and a setter for every field so a profile
 * change can update it in place. Because it is Serializable, the whole object can travel in an
 * Intent extra or be written to a serialized stream.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;

/**
 * The logged-in user's profile, as the login answer gives it and as StartActivity restores it
 * from the preferences.
 */
public class UserInfo implements Serializable {
    private String user_id;
    private String login_id;
    private String login_pwd;
    private String true_name;
    private String nick_name;
    /**
     * head_img and sign_img hold image references as plain strings; this class neither loads nor
     * checks them.
     */
    private String head_img;
    private String mobile_phone;
    private String telephone;
    private String email;
    private String card_no;
    private String sign_img;
    /**
     * sex, status, user_type and permissions are plain ints, so any of them missing from the
     * source stays 0. A 0 here can mean either "not given" or a real value of 0.
     */
    private int sex;
    private int status;
    private int user_type;
    /**
     * permissions is only stored here; this class neither checks nor interprets it, and any rule
     * about its values lives with the code that reads it.
     */
    private int permissions;

    /**
     * The getters and setters copy no data and validate nothing; a null string from the source
     * comes back as null.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getLogin_pwd() {
        return login_pwd;
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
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

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getSign_img() {
        return sign_img;
    }

    public void setSign_img(String sign_img) {
        this.sign_img = sign_img;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }
}
