/*
 * Request body for fetching the contact list, carrying the user id with the contact and group
 * versions.
 */
package com.cydelix.net.http.req;

/**
 * 取通讯录（contacts/contacts/getContactsList）：用户 id、本地通讯录版本、群版本
 */
public class ReqContactsList {
    private String userId;
    private String cversion;
    private String groupId;
    private String gversion;

    /**
     * Argument order is userId, cversion, groupId, gversion; all four are strings, so the compiler
     * cannot catch a swap.
     */
    public ReqContactsList(String userId, String cversion, String groupId, String gversion) {
        this.userId = userId;
        this.cversion = cversion;
        this.groupId = groupId;
        this.gversion = gversion;
    }
}
