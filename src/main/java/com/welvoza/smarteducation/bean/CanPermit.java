/*
 * Holds a single permission answer; can is false until the field is filled.
 */
package com.welvoza.smarteducation.bean;

/**
 * 能否查看协同详情（cangetdetail）。
 */
public class CanPermit {
    private boolean can;

    public boolean isCan() {
        return can;
    }
}
