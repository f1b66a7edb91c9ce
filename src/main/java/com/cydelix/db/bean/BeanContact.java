package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人（表 contact）。status 为 "LOCAL" 或 "SERVER"。
 */
@DatabaseTable(tableName = "contact")
public class BeanContact {
    /**
     * Assigned by the database on insert; 0 on objects that have not been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int cId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String nameAbb;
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
     * OrmLite needs a no-arg constructor to build objects when reading rows.
     */
    public BeanContact() {
    }

    /**
     * userId is kept as text, separate from the numeric cId, which this constructor does not set.
     */
    public BeanContact(String userId, String name, String phone, String email, String avatar,
                       String company, String letters, String szm, String status) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
        this.company = company;
        this.letters = letters;
        this.szm = szm;
        this.status = status;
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
}
