/*
 * Keeps the one loading dialog of a screen so separate methods can show and dismiss the same
 * instance.
 */
package com.welvoza.smarteducation.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 一个界面的加载框：getLoading() 用 DialogUtil 建好，getRoundDialog() 取出显示或关闭。
 */
public class DialogUtils {
    private final Context context;
    private Dialog roundDialog;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public Dialog getLoading() {
        roundDialog = DialogUtil.getprocessDialog(context, "加载中...");
        return roundDialog;
    }

    /**
     * Null until getLoading has run; each getLoading replaces the stored dialog.
     */
    public Dialog getRoundDialog() {
        return roundDialog;
    }
}
