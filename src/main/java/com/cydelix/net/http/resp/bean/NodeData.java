/*
 * One department of the enterprise directory; node_id matches its JSON key and is an int.
 */
package com.cydelix.net.http.resp.bean;

import java.io.Serializable;

/**
 * 企业通讯录中的一个部门节点
 */
public class NodeData implements Serializable {
    private int node_id;
    private String name;

    public int getNode_id() {
        return node_id;
    }

    public String getName() {
        return name;
    }
}
