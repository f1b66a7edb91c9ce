package com.cydelix.client.bean;

/**
 * A chat message received from the chat session. cid is a local id given on arrival.
 */
public class CbChatMessage {
    private final String cid;
    private String msgContent;
    private String senderName;
    private String receiverName;
    private String msgTime;
    private long senderId;
    private long receiverId;
    private long chatType;

    /**
     * cid is fixed for the life of the message and later stored as the database cid.
     */
    public CbChatMessage(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    /**
     * The chat session this message belongs to, seen from myUserId: "0" for a message to
     * everyone (receiver "All" or id 0), otherwise the other party's user id.
     */
    public String getSessionId(long myUserId) {
        // Receiver id 0 and receiver name "All" both mean everyone. This is checked first, so a
        // broadcast never maps to a user id.
        if (receiverId == 0 || "All".equals(receiverName)) {
            return "0";
        }
        // Both directions share one session. With myUserId 5, sender 5 to receiver 9 gives "9",
        // and sender 9 to receiver 5 also gives "9".
        return Long.toString(senderId == myUserId ? receiverId : senderId);
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setChatType(long chatType) {
        this.chatType = chatType;
    }
}
