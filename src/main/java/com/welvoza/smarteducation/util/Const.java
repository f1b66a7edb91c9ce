/*
 * Holds shared keys and fixed tables: intent and preference keys, attachment source labels, the
 * download folder and the workbench entries.
 */
package com.welvoza.smarteducation.util;

import android.os.Environment;

import com.welvoza.smarteducation.R;

/**
 * 常量：界面间传值的 key、工作台默认入口、附件来源。
 */
public class Const {
    /** 是否已清理过旧数据（"1" 为已清理） */
    public static final String IF_CLEAR = "if_clear";
    /** 退出登录后进入登录页 */
    public static final String LOGIN_OUT = "login_out";
    /** 修改密码页的类型：1 找回密码，2 修改密码 */
    public static final String CHANGEPASSWORD_TYPE = "changepassword_type";
    /** 列表的状态筛选 */
    public static final String STATUS = "status";

    /** 附件来源 */
    public static final String[] OPERATOR_FILE = {"图片", "本地文件", "下载的文件"};
    /** 下载文件的目录 */
    public static final String FILE_DOWN = Environment.getExternalStorageDirectory().getPath()
            + "/smarteducation/download/";

    // 工作台入口，下标即入口 id
    public static final String[] table_texts = {"公告", "审批", "协同", "汇报", "考勤", "邮件",
            "视频会议", "电话会议", "我的文件"};
    /**
     * Same order and length as table_texts (nine entries), so index 7 pairs 电话会议 with 多方电话会议.
     */
    public static final String[] descriptions = {"通知公告", "请假、报销等审批", "任务协同", "日报、周报、月报",
            "签到考勤", "企业邮箱", "视频会议", "多方电话会议", "我的文件"};
    /**
     * Icons follow that index too; adding an entry means adding to all three arrays at the same
     * place.
     */
    public static final int[] images = {R.drawable.work_notice, R.drawable.work_approval,
            R.drawable.work_task, R.drawable.work_report, R.drawable.work_signed, R.drawable.work_mail,
            R.drawable.work_video, R.drawable.work_tel, R.drawable.work_document};
}
