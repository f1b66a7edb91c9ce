/*
 * Maps one received chat message to a chat_message row. The constructor derives the session id
 * through CbChatMessage.getSessionId, takes the conference id from the current command line, marks
 * messages sent by myUserId as sent and already read, and splits the seconds timestamp into date
 * and time strings in the device's default time zone.
 */
package com.cydelix.db.bean;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.core.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang.math.NumberUtils;

import java.util.Date;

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

    /**
     * OrmLite needs a no-arg constructor to build objects when reading rows.
     */
    public BeanChatMessage() {
    }

    /**
     * 会中收到的一条消息（自己发出的也会由会议回送），myUserId 为自己在会中的 id。
     * 时间戳为 1970 年以来的秒数，拆成日期（yyyy-MM-dd）与时间（HH:mm）。
     */
    public BeanChatMessage(CbChatMessage message, long myUserId) {
        cid = message.getCid();
        sessionId = message.getSessionId(myUserId);
        conferenceId = TangSdkApp.getmCmdLine().getCid();
        senderId = message.getSenderId();
        senderName = message.getSenderName();
        receiverId = message.getReceiverId();
        // Matched against myUserId, so the same message is stored as sent on one device and as
        // received on another.
        isSendMsg = senderId == myUserId ? 1 : 0;
        // Own messages start as read (1) and everyone else's as unread (0).
        status = isSendMsg;
        // NumberUtils.toLong gives 0 for null or non-numeric text. Example: "60" becomes 60000 ms,
        // stored as 1970-01-01 and 00:01 when the default zone is UTC.
        Date time = new Date(NumberUtils.toLong(message.getMsgTime()) * 1000L);
        msgDate = DateUtil.getDateTime("yyyy-MM-dd", time);
        msgTime = DateUtil.getDateTime("HH:mm", time);
        msgContent = message.getMsgContent();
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
