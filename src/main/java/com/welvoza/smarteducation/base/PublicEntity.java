/*
 * A generic reply envelope: subclasses fix E to their payload type, and callers check code before
 * reading data.
 */
package com.welvoza.smarteducation.base;

/**
 * 服务器的统一返回格式 {code, msg, data}，code 为 0 表示成功。
 */
public class PublicEntity<E> {
    private int code;
    private String msg;
    /**
     * Its type is set by E; it stays null until set.
     */
    private E data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
