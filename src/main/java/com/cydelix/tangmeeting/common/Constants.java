/*
 * Holds app-wide constants: string keys for entries in a global parameter store, an exit-meeting
 * action with its two exit types, three connection states and a nested group of numeric error
 * codes. BaseChatViewHolder, for example, reads the screen width through
 * TangSdkApp.getGlobalParams with GLOBAL_SCREEN_WIDTHPX. Every member is static, and
 * USER_LOGIN_STATE is the only mutable field, shared by all readers and starting at
 * STATE_NOT_CONNECT. Keys are matched as exact strings, so GLOBAL_MODIFY_INITIALPWD must be used
 * with the space inside its value just as written.
 */
package com.cydelix.tangmeeting.common;

/**
 * description：常量类
 *
 */
public final class Constants {
    /**
     * As a static final boolean it is inlined into the classes that read it, so changing it means
     * rebuilding those classes too.
     */
    public static final boolean RELEASE = true;

    /**
     * Private, so only code inside Constants can see it.
     */
    private static final String TAG = "Constants";

    /**
     * Action string for the exit-meeting event; the TYPE_EXIT_MEETING_* values below tell leaving
     * a meeting apart from ending it.
     */
    public static final String ACTION_EXIT_MEETING = "com.gnet.onemeeting.ExitMeeting";
    /**
     * 退出会议界面-离开会议
     */
    public static final int TYPE_EXIT_MEETING_LEAVE_CONF = 1;
    /**
     * 退出会议界面-结束会议
     */
    public static final int TYPE_EXIT_MEETING_END_CONF = 2;

    /**
     * 全局属性名称：客户标识
     */
    public static final String GLOBAL_CUSTOM_CODE = "global_custom_code";

    /**
     * 全局属性名称：统一密钥
     */
    public static final String GLOBAL_USER_KEY = "global_user_key";
    
    /**
     * 全局属性值：客户端类型
     */
    public static final String GLOBAL_CLIENT_TYPE = "global_client_type";
    
    /**
     * 全局属性值：设备标识：imei
     */
    public static final String GLOBAL_DEVICE_IMEI = "global_device_imei";
    
    /**
     * 全局属性值：手机号码
     */
    public static final String GLOBAL_DEVICE_PHONENUM = "global_device_phone";
    
    /**
     * 全局属性值：终端ID
     */
    public static final String GLOBAL_DEVICE_ID = "global_device_id";
    
    /**
     * 屏幕宽度
     */
    public static final String GLOBAL_SCREEN_WIDTHPX = "global_screen_widthpx";
    /**
     * 屏幕高度
     */
    public static final String GLOBAL_SCREEN_HEIGTHPX = "global_screen_heigthpx";
    
    /**
     * 全局属性值：登录返回session-id值
     */
    public static final String GLOBAL_LOGIN_SESSIONID = "global_login_sessionid";

    /**
     * cookie值
     */
    public static final String GLOBAL_SESSION_COOKIE = "global_session_cookie";


    /**
     * 全局属性值：是否已完善用户信息：true-是，false-否
     */
    public static final String GLOBAL_COMPLETE_USERINFO = "global_complete_userinfo";
    
    /**
     * 全局属性值：需要强制修改初始密码标识：true-是，false-否
     */
    public static final String GLOBAL_MODIFY_INITIALPWD = "global_modify initialpwd";
    
    /**
     * 全局属性值：安全站点类型标识
     */
    public static final String GLOBAL_CONFNET_TYPE = "global_confnet_type";

     /**
     * 全局属性值：从日历列表界面启动：true-是，false-否
     */
    public static final String GLOBAL_CALENDAR_LAUNCH = "global_calendar_launch";

	 /**
     * 全局属性值：从日历列表接入会议：会议confId
     */
    public static final String GLOBAL_CALENDAR_LAUNCH_CONFID = "global_calendar_launch_confid";

     /**
     * 全局属性值：以接入会议形式启动：true-是，false-否
     */
    public static final String GLOBAL_ACCESS_CONFERENCE = "global_access_conference";
    
    /**
     * 全局属性值：联系人信息需要更新
     */
    public static final String GLOBAL_ADDRESSBOOK_NEEDUPDATE = "global_addressbook_needupdate";
    
    /**
     * 全局属性值：用户登录后信息保存SharedPreference文件名
     */
    public static final String GLOBAL_USER_PREFNAME = "global_user_prefname";
    
    /**
     * 全局属性值：登录用户的数据库名称
     */
    public static final String GLOBAL_USER_DBNAME = "global_user_dbname";
    
    /**
     * 全局属性值：部门根节点ID
     */
    public static final String GLOBAL_USER_SITEID = "global_user_siteid";
    
    /**
     * 全局属性值：登录用户的上次登录时间
     */
    public static final String GLOBAL_USER_LOGINTIME = "global_user_logintime";
    
    //消息推送相关的全局属性
    /**
     * RabbitMQ服务器地址IP索引
     */
    public static final String GLOBAL_MQSERVER_HOST = "global_mqserver_host";
    /**
     * 主用RabbitMQ服务器
     */
    public static final String GLOBAL_MQSERVER_MASTER = "global_mqserver_master";
    /**
     * 备用RabbitMQ服务器地
     */
    public static final String GLOBAL_MQSERVER_SLAVE = "global_mqserver_slave";
    /**
     * 消息消费ID
     */
    public static final String GLOBAL_MQCONSUME_ID = "global_consume_id";
    /**
     * 通知消息Exchange名称
     */
    public static final String GLOBAL_MQ_MSG_EXCHANGE = "global_rabbitmq_msg_exchange";
    /**
     * 用户状态Exchange名称
     */
    public static final String GLOBAL_MQ_STATUS_EXCHANGE = "global_rabbitmq_status_exchange";
    /**
     * APN推送通知的Exchange名称
     */
    public static final String GLOBAL_MQ_APNS_EXCHANGE = "global_rabbitmq_apns_exchange";
    /**
     * 消息Routing Key
     */
    public static final String GLOBAL_ROUTING_KEY = "global_routing_key";
    /**
     * MQ用户
     */
    public static final String GLOBAL_RABBITMQ_USER = "global_rabbitmq_user";
    /**
     * MQ密码
     */
    public static final String GLOBAL_RABBITMQ_PWD = "global_rabbitmq_pwd";
    /**
     * 资源ID
     */
    public static final String GLOBAL_RESOURCE_ID = "global_resource_id";
    
  
    /**
     * 系统分享的文件名
     */
    public static final String GLOBAL_SYSTEM_SHARE_FILE_NAME = "global_system_share_file_name";
    
    /**
     * Global parameter key in the system-share group, next to GLOBAL_SYSTEM_SHARE_FILE_NAME.
     */
    public static final String GLOBAL_SYSTEM_SHARE_LAUNCH = "global_system_share_launch";
    
    /**
     * 网络类型
     */
    public static final String GLOBAL_NET_TYPE = "global_net_type";

    /**
     * 用户成功加入会议
     */
    public static final int STATE_CONNECTED = 2;

    /**
     * 用户正在加入会议
     */
    public static final int STATE_CONNECTING = 1;

    /**
     * 用户还未加入会议
     */
    public static final int STATE_NOT_CONNECT = 0;

    /**
     * SDK回调传回的当前用户连接状态
     */
    public static int USER_LOGIN_STATE = STATE_NOT_CONNECT;

    /**
     * Key for a base URL setting; unlike the GLOBAL_ keys, its value has no global_ prefix.
     */
    public static final String KEY_BASE_URL = "key_base_url";


    /**
     * Plain int result codes, which callers compare by value; the constant names are the only link
     * to their meaning. MEETING_ERROR_VOIP_TIMEOUT, MEETING_ERROR_LACK_AUDIO_PERM and
     * MEETING_ERROR_CALL_ERR use 0, 1 and 2, so the first equals SUCCESS, and a code must be read
     * against the call that produced it.
     */
    public static class ErrorCodeConstants {
        /**
         * Zero marks success for results checked against this group.
         */
        public static final int SUCCESS = 0;
        /**
         * 17000 and 17001 are adjacent codes, kept apart from the 400xx range below.
         */
        public static final int ERROR_ENTERING_MEETING = 17001;
        public static final int ERROR_SET_USER_CHOOSE_VOICE_TYPE = 17000;
        public static final int ERROR_AUDIO_MICRO = 40001;
        /**
         * The 400xx codes here are distinct values in one range: 40001, 40010, 40011, 40020 and
         * 40030.
         */
        public static final int ERROR_JOINED_FAILED = 40030;
        /**
         * Names a cancelled join rather than a failure, with a value outside the 17xxx and 400xx
         * ranges.
         */
        public static final int JOIN_MEETING_CANCEL = 15007;

        /**
         * 媒体协商超时错误码
         */
        public static final int MEETING_ERROR_VOIP_TIMEOUT = 0;

        /**
         * 缺乏麦克风权限错误码
         */
        public static final int MEETING_ERROR_LACK_AUDIO_PERM = 1;

        /**
         * 呼叫异常错误码
         */
        public static final int MEETING_ERROR_CALL_ERR = 2;


        /**
         * 空的cmd消息错误码:40010
         */
        public static final int ERROR_EMPTY_CMDLINE = 40010;
        /**
         * 获取会议信息失败错误码:40011
         */
        public static final int ERROR_GET_MEETING_INFO_FAIL = 40011;

        /**
         * X86系统错误码
         */
        public static final int ERROR_SYSTEM_X86 = 40020;

    }
}
