/*
 * Builds request URLs from a fixed key-to-template map filled once in the static block. getUrl
 * fills the numbered placeholders and prefixes the server address. getServer reads the system
 * property on every call, so changing it affects the next URL built. Upload endpoints bypass the
 * map and are appended to the same server address. The remaining getters return constant
 * identifiers.
 */
package com.welvoza.smarteducation.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址。服务器地址是一个设置：系统属性 {@value #SERVER_SETTING}（测试和启动命令把它指向本机的替身服务器）。
 * 接口按 key 取路径模板，{0}、{1}… 依次换成 getUrl 的参数（URL 编码）。调用方自己拼接查询串的 key，模板里没有 "?"。
 */
public class UrlUtils {
    public static final String SERVER_SETTING = "smarteducation.server";
    /**
     * Used only when the system property is unset.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private static final String APP_ID = "smarteducation";
    private static final String UPLOAD_USER_ID = "oa";
    private static final String UPLOAD_SECRET = "oa_upload_2016";

    /**
     * Written only in the static block, so the set of keys is fixed; a key not put here makes
     * getUrl throw.
     */
    private static final Map<String, String> URLS = new HashMap<String, String>();

    static {
        // 启动、版本更新、个人信息
        URLS.put("upgrade", "upgrade");
        URLS.put("login", "login");
        URLS.put("getverifycode", "getverifycode");
        URLS.put("getchangepassword", "getchangepassword");
        URLS.put("changeheadimg", "changeheadimg");
        URLS.put("changeuserinfo", "changeuserinfo");
        // Query keys live inside the template, so getUrl("getuserinformation", "a b") yields the
        // server address followed by getuserinformation?id=a+b.
        URLS.put("getuserinformation", "getuserinformation?id={0}");
        // 通讯录缓存、自定义群组
        URLS.put("getorganizesqlite", "getorganizesqlite");
        URLS.put("getcontactssqlite", "getcontactssqlite");
        URLS.put("getaddcustomgroup", "getaddcustomgroup");
        URLS.put("getcustomgroup", "getcustomgroup?u_id={0}");
        URLS.put("getcustomgroupperson", "getcustomgroupperson");
        URLS.put("delgroupperson", "delgroupperson");
        URLS.put("setdelgroupinfo", "setdelgroupinfo");
        URLS.put("getaddpersoninfo", "getaddpersoninfo");
        // 工作台、公告
        URLS.put("getuserreamin", "getuserreamin?user_id={0}");
        URLS.put("getnoticelist", "getnoticelist?page={0}&page_size={1}&user_id={2}&search={3}");
        URLS.put("getnoticedetail", "getnoticedetail?notice_id={0}&user_id={1}");
        URLS.put("confirmnotice", "confirmnotice?user_id={0}&notice_id={1}");
        URLS.put("addnoticereceiver", "addnoticereceiver");
        // 协同、汇报、预约
        URLS.put("getTaskList", "getTaskList?user_id={0}&page={1}&page_size={2}&search={3}&source={4}&status={5}");
        URLS.put("cangetdetail", "cangetdetail");
        URLS.put("gettasknamelist", "gettasknamelist?task_id={0}");
        URLS.put("reminderurl", "reminderurl");
        URLS.put("getworkreportlist", "getworkreportlist?page={0}&page_size={1}&user_id={2}&type={3}&navigation={4}&search={5}&status={6}");
        URLS.put("reportaddread", "reportaddread?report_id={0}&user_id={1}");
        URLS.put("getappointreceivers", "getappointreceivers?appoint_id={0}");
        // 会议、电话会议
        URLS.put("addmeeting", "addmeeting");
        URLS.put("phone_meeting", "phone_meeting?user_id={0}&type={1}&mobile_phone={2}");
    }

    /** 服务器地址，以 "/" 结尾 */
    public static String getServer() {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        // Adds "/" when missing. No template starts with "/", so the join never doubles or drops
        // the slash.
        return server.endsWith("/") ? server : server + "/";
    }

    public static String getUrl(String key, Object... args) {
        String template = URLS.get(key);
        if (template == null) {
            throw new IllegalArgumentException("no url for " + key);
        }
        // Each argument replaces every occurrence of its {i}. Extra arguments find nothing to
        // replace, and missing ones leave the literal {i} in the URL.
        for (int i = 0; i < args.length; i++) {
            try {
                // String.valueOf turns null into the text "null". URLEncoder turns spaces into "+"
                // and "&" into %26, so a search term cannot split the query.
                template = template.replace("{" + i + "}", URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return getServer() + template;
    }

    public static String getAppID() {
        return APP_ID;
    }

    /** 图片上传 */
    public static String getUploadUrl() {
        // Upload paths are fixed strings and take no placeholders.
        return getServer() + "upload/image";
    }

    /** 文件上传 */
    public static String getUploadFileUrl() {
        return getServer() + "upload/file";
    }

    public static String getUploadUserId() {
        return UPLOAD_USER_ID;
    }

    public static String getUploadSecret() {
        return UPLOAD_SECRET;
    }
}
