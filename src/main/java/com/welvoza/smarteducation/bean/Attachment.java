/*
 * A Serializable attachment record, so a whole attachment can be put into an Intent or a Bundle;
 * the type is the only field without a setter.
 */
package com.welvoza.smarteducation.bean;

import java.io.Serializable;

/**
 * 附件：名称、地址、类型、扩展名
 */
public class Attachment implements Serializable {
    private String attach_name;
    private String attach_url;
    /**
     * Read-only here, so it is set only when the field is filled directly, for example when a
     * reply is parsed into this class.
     */
    private String attach_type;
    private String attach_suffix;

    public String getAttach_name() {
        return attach_name;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    public String getAttach_type() {
        return attach_type;
    }

    public String getAttach_suffix() {
        return attach_suffix;
    }

    public void setAttach_suffix(String attach_suffix) {
        this.attach_suffix = attach_suffix;
    }
}
