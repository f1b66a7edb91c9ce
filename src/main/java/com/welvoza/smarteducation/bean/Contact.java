/*
 * A Serializable organisation record with an id, a code and a name, so a picked organisation can
 * travel in an Intent as one value.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;

/**
 * 选中的组织（选人结果里以 "organize" 返回）：组织 id、编码和名称。
 */
public class Contact implements Serializable {
    private String id;
    /**
     * Kept beside the id as a separate string; nothing here ties the two together.
     */
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
