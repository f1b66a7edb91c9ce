/*
 * Maps one phone address-book entry to the contact_local table. The constructor derives the sort
 * keys letters and szm from the name through Letters and tags the row as LOCAL. toBeanContact then
 * copies the shown fields into the shared BeanContact shape used alongside server contacts.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手机通讯录联系人（表 contact_local），按 szm、letters 排序
 */
@DatabaseTable(tableName = "contact_local")
public class BeanContactLocal {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int cId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String email;
    @DatabaseField
    private String letters;
    @DatabaseField
    private String company;
    @DatabaseField
    private String szm;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String rawDataId;
    @DatabaseField
    private String status;

    /**
     * No-argument constructor that ORMLite needs to create rows it reads back.
     */
    public BeanContactLocal() {
    }

    /**
     * 由手机通讯录的一条记录生成；letters、szm 由名字得出
     */
    public BeanContactLocal(String rawDataId, String name, String phone, String email) {
        this.rawDataId = rawDataId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        // Letters.of gives the upper-case pinyin or Latin name, or "#" when the name is blank or
        // does not start with A–Z; for example, "anna" becomes "ANNA".
        this.letters = Letters.of(name);
        // First character of letters, so "ANNA" gets section "A" and a "#" name gets section "#".
        this.szm = Letters.section(this.letters);
        // Origin marker; BeanContactServer uses "SERVER" for rows from the server.
        this.status = "LOCAL";
    }

    /**
     * Arguments are passed by position to BeanContact. id, cId and rawDataId are not carried over,
     * and userId, avatar and company stay null for rows built by the address-book constructor.
     */
    public BeanContact toBeanContact() {
        return new BeanContact(userId, name, phone, email, avatar, company, letters, szm, status);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getLetters() {
        return letters;
    }

    public String getSzm() {
        return szm;
    }
}
