/*
 * One cell of the person-picker grid: an id, a name and an avatar, tagged as a person or an
 * organisation, plus display flags.
 */
package com.welvoza.smarteducation.bean;

/**
 * 人员选择格子中的一项：人员或组织；第一格是"添加"，"全部/收起"格展开或收起列表。
 */
public class PersonSelected {
    public enum CHOOSETYPE {
        ORGINZATION, PERSON
    }

    private String id;
    private String name;
    private String avatar;
    /**
     * Null until set, and a switch on a null enum throws NullPointerException, so check it first.
     */
    private CHOOSETYPE type;
    /**
     * Starts true, and no method here changes it, so getters of a new cell always report true.
     */
    private boolean show_add_image = true;
    /**
     * False by default; setShowall is the only way to switch the expanded state.
     */
    private boolean showall;
    /**
     * Like show_add_image, it starts true and has no setter.
     */
    private boolean show_delete = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CHOOSETYPE getType() {
        return type;
    }

    public void setType(CHOOSETYPE type) {
        this.type = type;
    }

    public boolean isShow_add_image() {
        return show_add_image;
    }

    public boolean isShowall() {
        return showall;
    }

    public void setShowall(boolean showall) {
        this.showall = showall;
    }

    public boolean isShow_delete() {
        return show_delete;
    }
}
