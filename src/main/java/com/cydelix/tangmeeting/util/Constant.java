/*
 * Holds the app's shared values: the SharedPreferences file name and keys, intent extra names and
 * action strings, int codes for tips, call modes, audio types and meeting states, int keys for
 * meeting attributes, and fixed identifiers and limits. Every member is public static final, apart
 * from the nested LoinType class that holds three more of them.
 */
package com.cydelix.tangmeeting.util;

/**
 * Describe: 全局常量类
 **/
public class Constant {

    /**
     * Data saved under this file name and the SPF_KEY_ texts below is found only while those
     * strings stay unchanged.
     */
    public static final String SPF_NAME = "QS_SPF"; //SharedPreferences文件名
    public static final String SPF_KEY_LOGIN_USERNAME = "SPF_KEY_LOGIN_USERNAME"; //保存最近登录的用户名
    /**
     * With 6, a five-character password is below the minimum and a six-character one meets it.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;  //密码的最短长度
    /**
     * Same number as PASSWORD_MIN_LENGTH but a separate constant, so either length can change
     * alone.
     */
    public static final int VERIFY_CODE_LENGTH = 6;  //验证码的最短长度
    /**
     * TIP_ codes run from 0 to 5 without gaps.
     */
    public static final int TIP_USER_ENTER = 0;  //进入成员
    public static final int TIP_USER_LEFT = 1;   //离开成员
    public static final int TIP_SPEAKING_NAMES = 2;    //演讲人
    public static final int TIP_VIDEO_OPEN = 3;    //视频打开
    public static final int TIP_NETWORK_FAIL = 4;  //网络故障
    public static final int TIP_PHONE_CALL_FAILED = 5;  //电话呼叫失败
    public static final int SPEAKER_INST_PAGE_INFO = 3;  //演讲人和实例翻页信息
    public static final int WB_INSTANCE_DISPLAY_STATUS = 2;  //当前是否显示wb
    /**
     * INTENT_PARAM_ strings name intent extras; sender and receiver must use the same text for the
     * value to be found.
     */
    public static final String INTENT_PARAM_CONFERENCE = "conference";
    public static final String INTENT_PARAM_TYPE = "type";
    public static final String INTENT_PARAM_CONTRACTS = "contracts";  //联系人数据的传递
    public static final String INTENT_PARAM_CALL_ERROR = "errorMsg";
    public static final String INTENT_PARAM_CALL_ERR_TYPE = "errorType";
    public static final String INTENT_PARAM_PHONE_NUM = "phoneNum";
    public static final String INTENT_PARAM_AUDIO_TYPE = "audioType";
    public static final String INTENT_PARAM_NODE_ID = "node_id";  //联系人搜索，节点ID
    public static final String INTENT_PARAM_NODE_NAME = "node_name";  //联系人搜索，节点名称
    public static final String INTENT_PARAM_INVITETYPE = "invite_type";
    public static final String INTENT_PARAM_NAME = "name";
    public static final String INTENT_PARAM_PHONE = "phone";
    public static final String INTENT_PARAM_LOGINDATA = "logindata";
    public static final String INTENT_PARAM_LOGIN_BACK = "login_back";  //登录成功回传intent
    public static final String INTENT_PARAM_CONTRYCODE = "country_code";  //国家码
    public static final String INTENT_PARAM_ACTION = "action";
    public static final String INTENT_PARAM_DATA_STATE = "dataState";  //数据与通信状态
    /**
     * Same text as INTENT_ACTION_PHONE_STATE, so an extra name and an action built from the two
     * are identical strings.
     */
    public static final String INTENT_PARAM_PHONE_STATE = "phoneState";  //电话状态
    public static final String INTENT_ACTION_NODE = "node";  //跳转至联系人搜索界面的动作
    public static final String INTENT_ACTION_COUNTRYCODE = "countrycode";  //跳转至国家码界面的动作
    public static final String INTENT_ACTION_RESETPWD = "resetpwd";  //跳转至忘记密码界面的动作
    /**
     * The stored text is "modifu"; matching code should compare with this constant rather than a
     * retyped word.
     */
    public static final String INTENT_ACTION_MODIFY = "modifu";  //跳转至修改密码界面的动作
    public static final String INTENT_ACTION_PERSONAL = "personal";  //跳转至个人详情界面的动作
    public static final String INTENT_ACTION_REGISTER = "register";  //跳转至注册界面的动作
    public static final String INVITETYPE_EMAIL = "mail";  //邮件邀请
    public static final String INVITETYPE_WX = "wx";  //微信邀请
    public static final String INVITETYPE_QQ = "qq";  //QQ邀请
    /**
     * Broadcast action text; a receiver's IntentFilter has to carry exactly this string to get
     * these broadcasts.
     */
    public static final String BROADCAST_MSGARRIAVE_TO_TANGA_APP = "com.msgarrive.tang.app.action";  //sdk发往Tang app主工程的广播

    /**
     * If passed as a request code, 11 fits within the lower 16 bits that FragmentActivity accepts.
     */
    public static final int REQ_AUDIO_RECORD_PERM = 11;
    public static final String SPF_KEY_AUDIO_PERM_ASKED = "audioPermAsked";
    public static final String SPF_KEY_LACK_AUDIO_PERM_ALERT = "lackAudioPerm";
    public static final String SPF_KEY_NET_ASKED = "netAsked";
    public static final String SHOW_NETWORK_TIP = "showNetworkTip";

    /**
     * Login types as the ints 0, 1 and 2, grouped in a nested static class so they read as
     * LoinType.TYPE_ACCOUNT and so on.
     */
    public static class LoinType {
        public static final int TYPE_ACCOUNT = 0;
        public static final int TYPE_PHONE = 1;
        public static final int TYPE_COMPANY = 2;
    }

    public static final String SPF_KEY_ISLOGOUT = "isLogout";
    public static final String SPF_SHARED_BASE_URL = "SHARED_BASE_URL";  //登录用的Server地址
    public static final String SPF_COUNTRY_CODE = "COUNTRY_CODE";  //国家码
    public static final String SPF_KEY_ENV = "envs";  //保存环境
    public static final String SPF_KEY_DEPLOYMENT = "deployment";  //保存环境

    //发布版服务器
    public static final int deployment = 3;

    public static final String SPF_KEY_LOGIN_USERID = "SPF_KEY_LOGIN_USERID";
    /**
     * The stored key text is SPF_KEY_CONTACT_VVERSION, which differs from the constant's name;
     * lookups use the text.
     */
    public static final String SPF_KEY_CONTACT_VERSION = "SPF_KEY_CONTACT_VVERSION";
    public static final String SPF_KEY_GROUP_VVERSION = "SPF_KEY_GROUP_VVERSION";
    public static final String SPF_KEY_DOWNLOADPACKAGEURL = "downloadpackageurl";
    public static final String SPF_KEY_SIGNURL = "signurl";
    public static final String SPF_KEY_VERSIONUPDATEFLAG = "versionupdateflag";
    public static final String SPF_KEY_ISNEEDPULLADDRESSFROMSERVER = "SPF_KEY_ISNEEDPULLADDRESSFROMSERVER";
    public static final String SPF_KEY_ACTIIONTIMETICK = "actiionTimeTick";
    public static final String SPF_KEY_CNAME = "cname";
    public static final String SPF_KEY_ISLOGIN = "SPF_KEY_ISLOGIN";
    public static final String SPF_TRAIL_USER_ALERT = "isTrailUserAsked";

    /**
     * 联系人分类-分组
     */
    public static final String GROUP_LETTER = "0";
    /**
     * Category values are the strings "0" and "1", so they are matched with string equality, not
     * as ints.
     */
    public static final String GROUP_DEPARTMENT = "1";

    /**
     * Voice types are strings, so an int read elsewhere must go through String.valueOf before it
     * can match, for example 1 becoming "1".
     */
    public static final String USER_VOICE_PSTN = "1";
    public static final String USER_VOICE_VOIP = "2";
    public static final String USER_VOICE_VOIP_PSTN = "0";
    public static final String USER_VOICE_LOCAL_CALL_IN = "3";

    public static final String STATUS_LOCAL = "LOCAL";
    public static final String STATUS_SERVER = "SERVER";

    public static final String MEETING_NO = "0";   //非预约会议
    /**
     * MEETING_NO, MEETING_MANUAL and MEETING_AUTO are the strings "0" to "2", separate from the
     * int MEETING_ constants further down.
     */
    public static final String MEETING_MANUAL = "1";
    public static final String MEETING_AUTO = "2";

    public static final String qqAppID = "YOUR_QQ_APP_ID"; //腾讯AppId

    public static final boolean isAppStorePackage = false;

    public static final String wxAppID = "YOUR_WX_APP_ID"; //微信appId

    public static final String forceversionupdateflag = "1"; //强制升级
    public static final String donothingversionupdateflag = "0"; //不提示升级
    public static final String normalversionupdateflag = "2"; //普通升级

    public static final String OFFICIAL_WEBSITE = "http://www.conference-vendor.example/terms";
    public static final String OFFICIAL_WEBSITE_EN = "http://www.conference-vendor.example/terms/en";

    /**
     * Index 0 is empty so indexes 1 to 7 line up with java.util.Calendar.DAY_OF_WEEK, where SUNDAY
     * is 1; for example Calendar.MONDAY, which is 2, gives 星期一.
     */
    public static final String[] WEEK_DAYS = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static final String SPF_KEY_UPDATEURL = "updateurl";
    public static final String SPF_KEY_SIGNMESSAGECOOKIE = "signMessageCookie";
    public static final String SPF_KEY_SERVICEFROMSTART = "serviceFromStart";

    /**
     * appID, productID and clientType are numeric strings, not ints.
     */
    public static final String appID = "6";
    public static final String productID = "60000";
    public static final String clientType = "6";

    public static final String TANGPHONE_PKG_NAME = "com.cydelix.tangphone";

    public static final String SPF_KEY_MEETING_INFODATA = "SPF_KEY_MEETING_INFODATA";
    public static final String SPF_KEY_BOOTCOMPLETED = "bootCompleted";  //开机启动

    public static final int ACTIVE_TAB_ID = 0;   // 当前View在tabHost上的ID
    public static final int VIEW_MODE = 1;       // 当前View的ViewMode

    public static final int SPEAKER_NAME = 25;

    //电话呼叫的拨打方式
    public static final int CALL_MODE_FROM_VOIP = 1;  //VOIP呼入
    /**
     * Call modes take 1 to 3; none of them is 0.
     */
    public static final int CALL_MODE_FROM_NONE = 2;  //无
    public static final int CALL_MODE_TO_VOIP = 3;  //呼出

    //native sdk声音类型
    public static final int AUDIO_TYPE_NONE = 0;
    public static final int AUDIO_TYPE_VOIP = 1;
    public static final int AUDIO_TYPE_PSTN = 2;
    public static final int AUDIO_TYPE_CALLIN = 3;

    //多媒体状态
    public static final int MEETING_NORMAL = 1;    //正常状态
    public static final int MEETING_CREATE = 0;    //创建会议过程中
    public static final int MEETING_START = 2;     //开启会议过程
    public static final int MEETING_DISCONNECT = 4;//断开连接
    public static final int MEETING_CONNECT = 5;   //连接
    /**
     * Same value 1 as MEETING_NORMAL, so a check against either number accepts both.
     */
    public static final int MEETING_EXIST = 1;     //存在会议
    /**
     * Same value 5 as MEETING_CONNECT, so a check against either number accepts both.
     */
    public static final int MEETING_RESTART = 5;   //重启会议

    //联系人分隔符
    public static final String CONTACT_SPLIT = "、";

    public static final String INTENT_ACTION_SEARCH = "search";
    public static final String INTENT_ACTION_SEND = "send";
    public static final String INTENT_ACTION_VALID = "valid";
    public static final String INTENT_ACTION_DATA_STATE_CHANGE = "dataStateChange";

    public static final String INTENT_ACTION_DIALING = "dialing";
    public static final String INTENT_ACTION_PHONE_STATE = "phoneState";

    //Fragment间传输
    public static final String INTENT_ACTION_SELECTED_CONTACTS = "selected_contacts";
    public static final String INTENT_ACTION_ALL_SELECTED_CONTACTS = "all_selected_contacts";

    //标题类型
    public static final String INTENT_TYPE_METTING_ING = "ing";
    public static final String INTENT_TYPE_METTING_BEFORE = "before";

    //会议状态
    public static final int MEETING_ENTERING = 0;  //进入会议中
    /**
     * This group skips 1: entering is 0, leaving 2 and left 3.
     */
    public static final int MEETING_LEAVING = 2;  //离开会议中
    public static final int MEETING_LEFT = 3;  //离开会议,非第一次进入

    public static final int AUTO_CHECKIN = 29;  //自动签到
    public static final int ROLLCALL_STATUS = 30;  //签到状态中，是否要显示(true显示)
    public static final int MONITOR_STATUS = 31;  //旁听状态中，是否要显示(true显示)
    public static final int CONF_PATTERN = 44;  //会议的面板类型

    /**
     * Entry rules take 1 to 3; none of them is 0.
     */
    public static final int ENTERMEETINGTYPE_ALL = 1;  //所有人都可以进
    public static final int ENTERMEETINGTYPE_VERIFY = 2;  //验证才可以进
    public static final int ENTERMEETINGTYPE_COMPANY = 3;  //同组织的人才可以进

    /**
     * Keys in this block take scattered values: 8, 9, 4, 10, 7 and 24.
     */
    public static final int HOST_SHARE_DOC = 8;  //会议文档
    public static final int HOST_ENTER_STATUS = 9;  //主持人与会状态变更
    public static final int ROLE_LIST = 4;  //演讲人list
    public static final int SPEAKER_ONLY_VIDEO_VIEW = 10;  //多画面
    public static final int MUTIL_MEDIA_INFO = 7;
    public static final int HOST_LOCK_BTN_DISPLAY_STATUS = 24;
    /**
     * Same value 4 as ROLE_LIST above.
     */
    public static final int KEY_USER_CUSTOMIZED_ROLES = 4;  //用户自定义的演讲人角色列表
    public static final String SPF_KEY_TANGAPPACTIVITY = "tangAppActivity";  //tang的主工程

    public static final int KEY_MEETING_STATUS = 66;  //会议状态
    public static final int KEY_MEETING_GROUP = 70;   //所属组

    public static final String APP_BUGLY_ID = "YOUR_APP_BUGLY_ID";  //app的ID

    public static final String SDK_BUGLY_ID = "YOUR_SDK_BUGLY_ID";  //sdk的ID
    /**
     * Hex 0x0102 is 258 in decimal.
     */
    public final static int REQ_CODE_CALL = 0x0102;

    public static final int RECORD_STARTED = 45;  //是否开启录像

    //多媒体状态
    public static final int MULTI_MEDIA_PROGRESS_CHANGED = 20;
    /**
     * MULTI_MEDIA_ keys run 20 to 23, followed by HOST_LOCK_BTN_DISPLAY_STATUS at 24 and
     * SPEAKER_NAME at 25.
     */
    public static final int MULTI_MEDIA_STATUS_CHANGED = 21;
    public static final int MULTI_MEDIA_SIZE = 22;
    public static final int MULTI_MEDIA_PLAYING_TIME = 23;

    //举手规则的标签
    public static final int RAISE_HAND_RIGHT = 40;
    /**
     * Raise-hand keys run 40 to 43, just below CONF_PATTERN at 44 and RECORD_STARTED at 45.
     */
    public static final int RAISE_HAND_NUMBER = 41;
    public static final int RAISE_HAND_USER_ID_LIST = 42;
    public static final int RAISE_HAND_SPEAK_MODE = 43;

    public static final int MAX_SELECTED_PEOPLE_COUNT = 30;  //一次添加联系人最大数量为30
}
