/*
 * Upgrade reply holder. Only url has a setter. An absent upgrade_type reads as 0, which the class
 * note treats as an update that may be ignored.
 */
package com.welvoza.smarteducation.bean;

/**
 * 版本升级信息：安装包地址、版本名、更新说明、升级方式（0 可忽略，1 须更新，其他为下载新应用）。
 */
public class Upgrade {
    private String url;
    private String ver;
    private String summary;
    private int upgrade_type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVer() {
        return ver;
    }

    public String getSummary() {
        return summary;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }
}
