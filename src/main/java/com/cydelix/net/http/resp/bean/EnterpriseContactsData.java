/*
 * Parses one level of the enterprise directory with Gson; its nodes field holds that level's
 * sub-departments and contacts.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

/**
 * 企业通讯录的一层（contacts/organization/getNodeInfoById）
 */
public class EnterpriseContactsData {
    private NodesData nodes;

    public NodesData getNodes() {
        return nodes;
    }

    public static EnterpriseContactsData parseJsonString(String jsonString) {
        return new Gson().fromJson(jsonString, EnterpriseContactsData.class);
    }
}
