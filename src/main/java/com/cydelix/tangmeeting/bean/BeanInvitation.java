/*
 * One row of the invitation list, holding either a department or a contact plus a checked flag for
 * selection. The type says which of the two is set.
 */
package com.cydelix.tangmeeting.bean;

import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.NodeData;

/**
 * 邀请列表的一行：type 1 为部门（mNode），2 为联系人（mContact）
 */
public class BeanInvitation {
    /**
     * 1 means mNode is set and 2 means mContact is set; the constructor does not check that the
     * two agree.
     */
    private final int type;
    private final NodeData mNode;
    private final ContactData mContact;
    /**
     * The only mutable state, toggled as the user selects rows.
     */
    private boolean checked;

    public BeanInvitation(int type, NodeData node, ContactData contact) {
        this.type = type;
        this.mNode = node;
        this.mContact = contact;
    }

    public int getType() {
        return type;
    }

    public NodeData getmNode() {
        return mNode;
    }

    public ContactData getmContact() {
        return mContact;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
