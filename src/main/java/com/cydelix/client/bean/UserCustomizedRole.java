/*
 * Lists string permission codes that appear as tokens in `CbTangUser`'s semicolon-separated
 * `userCustomizedRoles` field. They are matched by exact string equality there. These codes are
 * separate from the numeric flags in `CbTangUser.Role`, so the "4" here is a text token, not bit
 * value 4.
 */
package com.cydelix.client.bean;

public class UserCustomizedRole {
    public final static String ROLE_ENABLE_VIEW_USER_LIST = "8";//使用参与者列表
    public final static String ROLE_ENABLE_CHAT = "7";//聊天
    public final static String ROLE_ENABLE_DOWNLOAD = "9";//下载文档
    public final static String ROLE_ENABLE_DOC_OPERATION = "10";//文档操作(选择文档)
    public final static String ROLE_ENABLE_COMMENT = "11";//视讯评论
    public final static String ROLE_ENABLE_TURN_PAGE = "12";//翻页
    public final static String ROLE_ENABLE_PRINT = "13";//打印
    public final static String ROLE_ENABLE_SHARE_VIDEO = "14";//共享视频
    public final static String ROLE_ENABLE_RECORD = "15";//录制
    public final static String ROLE_ENABLE_SELF_UNMUTE = "16";//可以自己取消哑音
    public final static String ROLE_HANDUP = "20";//可以举手
    public final static String ROLE_HANDUP_SPEAK = "21";//举手发言
    public final static String ROLE_HOST = "4";//主持人
    public final static String ROLE_SPEAKER = "5";//主讲人
    public final static String ROLE_ATTENDEE = "6";//参与者
}
