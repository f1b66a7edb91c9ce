/*
 * Upload reply holder. state plays the part that code plays in the unified format, but success is
 * 1 rather than 0. A reply without state reads as 0, which is failure. ext has only a getter.
 */
package com.welvoza.smarteducation.bean;

/**
 * 图片/文件上传的应答（不是统一返回格式）：state 为 1 表示成功，url 为文件地址，name、ext 为文件名和扩展名。
 */
public class UploadInfo {
    private int state;
    private String url;
    private String msg;
    private String name;
    private String ext;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }
}
