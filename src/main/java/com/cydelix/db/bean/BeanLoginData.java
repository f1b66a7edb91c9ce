/*
 * ORMLite row for the logged-in user's profile in table login_data. With getters only, its values
 * come from rows ORMLite reads back.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户资料（表 login_data）
 */
@DatabaseTable(tableName = "login_data")
public class BeanLoginData {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as an int, whereas the contact tables keep cId or userId as strings.
     */
    @DatabaseField
    private int userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String icon_url;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
