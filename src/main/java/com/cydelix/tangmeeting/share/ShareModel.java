/*
 * Holds the data for one share request: a target type, title, message, image URL and link URL.
 * Every field is mutable through setters, and the class is Serializable so it can be passed
 * between components. ShareUtils reads it and routes on the type.
 */
package com.cydelix.tangmeeting.share;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private ShareType type;
    private String title;
    private String message;
    private String logUrl;
    private String shareUrl;

    public ShareModel(ShareType type, String title, String message, String url) {
        this.type = type;
        this.title = title;
        this.message = message;
        // The image URL always starts empty, so until setLogUrl is called a QQ share falls back to
        // its built-in icon.
        this.logUrl = "";
        this.shareUrl = url;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
