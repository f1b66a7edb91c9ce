package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会中聊天消息（表 chat_message）。session_id 为 "0"（所有人）或对方用户 id；
 * status 0 未读、1 已读；is_send_msg 1 为自己发出。id 自增，决定消息顺序。
 */
@DatabaseTable(tableName = "chat_message")
public class BeanChatMessage {
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "cid")
    private String cid;
    @DatabaseField(columnName = "session_id")
    private String sessionId;
    @DatabaseField(columnName = "conference_id")
    private String conferenceId;
    @DatabaseField(columnName = "sender_id")
    private long senderId;
    @DatabaseField(columnName = "sender_name")
    private String senderName;
    @DatabaseField(columnName = "receiver_id")
    private long receiverId;
    @DatabaseField(columnName = "status")
    private int status;
    @DatabaseField(columnName = "is_send_msg")
    private int isSendMsg;
    @DatabaseField(columnName = "msg_date")
    private String msgDate;
    @DatabaseField(columnName = "msg_time")
    private String msgTime;
    @DatabaseField(columnName = "msg_content")
    private String msgContent;

    public BeanChatMessage() {
    }

    public int getIsSendMsg() {
        return isSendMsg;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgTime() {
        return msgTime;
    }
}
