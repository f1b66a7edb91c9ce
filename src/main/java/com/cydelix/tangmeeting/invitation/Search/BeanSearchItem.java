/*
 * Immutable search result row wrapping either a local BeanContact or an enterprise ContactData,
 * with type telling readers which one to use.
 */
package com.cydelix.tangmeeting.invitation.Search;

import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;

/**
 * 搜索结果的一行：type 1 为本地联系人（contact），2 为企业通讯录联系人（contactData）
 */
public class BeanSearchItem {
    /**
     * The constructor does not check type against the two objects, so readers pick contact or
     * contactData by this value.
     */
    private final int type;
    private final BeanContact contact;
    private final ContactData contactData;

    public BeanSearchItem(int type, BeanContact contact, ContactData contactData) {
        this.type = type;
        this.contact = contact;
        this.contactData = contactData;
    }

    public int getType() {
        return type;
    }

    public BeanContact getContact() {
        return contact;
    }

    public ContactData getContactData() {
        return contactData;
    }
}
