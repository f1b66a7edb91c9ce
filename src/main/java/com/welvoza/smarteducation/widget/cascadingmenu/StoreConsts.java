package com.welvoza.smarteducation.widget.cascadingmenu;

/**
 * 列表筛选菜单的选项。第 i 项的值就是 i（汇报来源另有换算，见 ReportListActivity），
 * 第 0 项“全部”表示不筛选。
 */
public class StoreConsts {
    /** 协同：按来源（请求的 source） */
    public static final String[] mTaskFilter1 = {"全部", "我执行的", "我发起的", "我负责的", "抄送我的", "我关注的"};
    /** 协同：按状态（请求的 status，即协同的状态） */
    public static final String[] mTaskFilter2 = {"全部", "进行中", "已完成", "已逾期", "已终止"};
    /** 汇报：按来源（第 1、2 项对应 type 2、1） */
    public static final String[] mReportFilter1 = {"全部", "我查阅的", "我提交的", "抄送我的"};
    /** 汇报：按类型（请求的 navigation：日报、周报、月报、工作汇报） */
    public static final String[] mReportFilter2 = {"全部", "日报", "周报", "月报", "工作汇报"};
    /** 汇报：按状态（第 1、2 项对应 status 1、0） */
    public static final String[] mReportFilter3 = {"全部", "已查阅", "未查阅"};
}
