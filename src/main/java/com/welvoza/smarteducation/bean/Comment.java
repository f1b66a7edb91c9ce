/*
 * Holds one comment or chat message; the sender's name and head image have getters only, while the
 * id, text, type and time can also be set.
 */
package com.welvoza.smarteducation.bean;

/**
 * 一条评论或聊天消息：发送人、内容、类型、时间
 */
public class Comment {
    private String user_id;
    private String user_name;
    private String user_head_img;
    private String msg;
    /**
     * An int, so it reads 0 until set; its values are not interpreted here.
     */
    private int type;
    /**
     * Kept as the string received; nothing here parses it.
     */
    private String created_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
