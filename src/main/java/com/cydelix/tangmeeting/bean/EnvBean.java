/*
 * Holds one environment entry as public fields: an id, a display title, a URL and a document
 * server.
 */
package com.cydelix.tangmeeting.bean;

/**
 * 环境对象
 */
public class EnvBean {
    public String id;
    public String title;
    public String url;
    public String docServer;

    public EnvBean(String id, String title, String url, String docServer) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.docServer = docServer;
    }
}
