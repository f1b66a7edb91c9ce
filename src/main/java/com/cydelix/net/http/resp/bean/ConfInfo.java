/*
 * Holds a conference's host name, pcode2 and self name, read from JSON by Gson, and passes the two
 * name fields through Util.decodeUnicode right after parsing.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;
import com.cydelix.net.utils.Util;

public class ConfInfo {

    /**
     * Gson builds the object through the implicit no-argument constructor, so keys missing from
     * the JSON keep these empty-string values, while a key given as JSON null still sets null.
     */
    private String hostName = "";
    private String pcode2 = "";
    private String selfName = "";

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    /**
     * 对hostName和selfName进行unicode解码
     */
    public void decodeUnicode() {
        setHostName(Util.decodeUnicode(hostName));
        setSelfName(Util.decodeUnicode(selfName));
    }


    /**
     * Null or empty input makes fromJson return null, so the decodeUnicode call on the next line
     * throws NullPointerException.
     */
    public static ConfInfo parseJsonString(String jsonString) {
        Gson gson = new Gson();
        ConfInfo data = gson.fromJson(jsonString, ConfInfo.class);
        data.decodeUnicode();
        return data;
    }


}
