/*
 * Maps one contact from the server's contact list to the contact_server table. Name, mobile,
 * email, avatar and organization are copied from the item, sort keys are derived through Letters
 * exactly as for local contacts, and the row is tagged SERVER.
 */
package com.cydelix.db.bean;

import com.cydelix.net.http.resp.bean.ContactsListData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务端通讯录联系人（表 contact_server，列与 contact 相同，DaoContact 用 insert-select 复制）
 */
@DatabaseTable(tableName = "contact_server")
public class BeanContactServer {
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

    public BeanContactServer() {
    }

    /**
     * nameAbb, cId and rawDataId are not set here and stay at their defaults.
     */
    public BeanContactServer(ContactsListData.ContactsListBean item) {
        this.userId = item.getUser_id();
        this.name = item.getName();
        this.phone = item.getMobile();
        this.email = item.getEmail();
        this.avatar = item.getAvatar();
        this.company = item.getOrganization();
        // A null or blank server name gives letters "#" and section "#".
        this.letters = Letters.of(item.getName());
        this.szm = Letters.section(this.letters);
        this.status = "SERVER";
    }
}
