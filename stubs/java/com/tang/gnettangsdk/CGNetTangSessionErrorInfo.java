package com.tang.gnettangsdk;

/**
 * Stand-in for the native meeting engine's session error (see GNetTangEngine), passed to
 * onSessionErrorHandle: for a failed phone call the status code is the reason ("4" busy...) and
 * the description the number called.
 */
public class CGNetTangSessionErrorInfo {
    private final long messageID;
    private final GNetTangSessionType sessionType;
    private final String statusCode;
    private final String description;

    CGNetTangSessionErrorInfo(long messageID, GNetTangSessionType sessionType, String statusCode, String description) {
        this.messageID = messageID;
        this.sessionType = sessionType;
        this.statusCode = statusCode;
        this.description = description;
    }

    public long getMessageID() {
        return messageID;
    }

    public GNetTangSessionType getSessionType() {
        return sessionType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }
}
