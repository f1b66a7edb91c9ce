/*
 * Tree-list node set once through its constructor; only id and name have getters, the parent id
 * stays internal.
 */
package com.welvoza.smarteducation.organize.util;

/**
 * 树形列表的一个节点：id、父节点 id 和显示的名称。
 */
public class Node {
    private String id;
    private String pId;
    private String name;

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
