/*
 * The sub-departments and contacts under one directory node, either list null if its key is
 * missing.
 */
package com.cydelix.net.http.resp.bean;

import java.util.List;

/**
 * 一个节点下的子部门和联系人
 */
public class NodesData {
    private List<NodeData> nodes;
    private List<ContactData> contacts;

    public List<NodeData> getNodes() {
        return nodes;
    }

    public List<ContactData> getContacts() {
        return contacts;
    }
}
