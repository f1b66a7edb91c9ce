/*
 * Builds one contact_invitation row from a set of picked contacts. Names and phones are each
 * joined with Constant.CONTACT_SPLIT in the set's iteration order, and the row is stamped with the
 * logged-in user's id and the current time.
 */
package com.cydelix.db.bean;

import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.Constant;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Set;

/**
 * 一次邀请的记录（表 contact_invitation）：被邀请人的名字、电话各用 Constant.CONTACT_SPLIT 连接，
 * cId 为登录用户 id，gid 为保存时间（越新越靠前）。
 */
@DatabaseTable(tableName = "contact_invitation")
public class BeanContactInvitation {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cId;
    @DatabaseField
    private long gid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;

    public BeanContactInvitation() {
    }

    /**
     * An empty set yields empty name and phone strings. The row is only built here, not saved.
     */
    public static BeanContactInvitation getBeanContactInvitation(Set<GetAllContactsResp.Contacts> contacts) {
        StringBuilder names = new StringBuilder();
        StringBuilder phones = new StringBuilder();
        for (GetAllContactsResp.Contacts contact : contacts) {
            // Both builders get the separator at the same moment, decided by names alone, so the
            // n-th name and the n-th phone come from the same contact.
            if (names.length() > 0) {
                names.append(Constant.CONTACT_SPLIT);
                phones.append(Constant.CONTACT_SPLIT);
            }
            // A null name or phone becomes empty text, not the word null.
            names.append(contact.getName() == null ? "" : contact.getName());
            phones.append(contact.getPhone() == null ? "" : contact.getPhone());
        }
        BeanContactInvitation bean = new BeanContactInvitation();
        bean.cId = LoginContext.getInstance().getLoginUserId() + "";
        // Milliseconds since the epoch, so sorting gid in descending order puts newer invitations
        // first.
        bean.gid = System.currentTimeMillis();
        bean.name = names.toString();
        bean.phone = phones.toString();
        return bean;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
