/*
 * Mutable holder for one workbench entry. descrepiton has a setter but no getter, so it can be
 * stored but not read back through this class. An absent type reads as 0, so an entry counts as
 * shown only once type is set to 1.
 */
package com.welvoza.smarteducation.bean;

/**
 * 工作台的一个入口：id（Const 中的下标）、图标、标题、描述、是否显示（type 1 显示）
 */
public class WorkSpace {
    private int id;
    private int res;
    private String titile;
    private String descrepiton;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public void setDescrepiton(String descrepiton) {
        this.descrepiton = descrepiton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
