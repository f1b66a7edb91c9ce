/*
 * Shows a given content view in a PopupWindow over an activity and dims the activity's window
 * while the popup is open. Each show method builds a new popup anchored to the main layout and
 * makes it focusable and dismissible by an outside touch. It then shows the popup, sets the window
 * alpha to 0.65 and registers a listener that restores alpha 1 on dismiss.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class PopupWindowUtils {

    private Activity acx;
    public PopupWindow shared_popupWindow;
    public View shared_contentView;
    private RelativeLayout rlMain;

    public PopupWindowUtils(Activity activity, View contentView, RelativeLayout mainView) {
        this.acx = activity;
        this.shared_contentView = contentView;
        this.rlMain = mainView;
    }

    /**
     * 在当前Activity的下方弹出窗口
     */
    public void sharedWindowBottom() {
        // Each call replaces shared_popupWindow with a new popup, full width and as tall as its
        // content, placed at the bottom of the anchor's window; a popup shown earlier is not
        // dismissed here.
        shared_popupWindow = new PopupWindow(shared_contentView,
                                             RelativeLayout.LayoutParams.MATCH_PARENT,
                                             RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 使其聚集
        shared_popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        shared_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示窗口
        shared_popupWindow.showAtLocation(rlMain,
                                          Gravity.BOTTOM, 0, 0);
        // 设置背景半透明
        backgroundAlpha(0.65f);
        // 关闭事件
        shared_popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 在当前Activity正中间弹出窗口
     */
    public void sharedWindowCenter() {
        // Differs from sharedWindowBottom only in gravity; the dimming and its restore on dismiss
        // are the same.
        shared_popupWindow = new PopupWindow(shared_contentView,
                                             RelativeLayout.LayoutParams.MATCH_PARENT,
                                             RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 使其聚集
        shared_popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        shared_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示窗口
        shared_popupWindow.showAtLocation(rlMain,
                                          Gravity.CENTER, 0, 0);
        // 设置背景半透明
        backgroundAlpha(0.65f);
        // 关闭事件
        shared_popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 在当前页面上弹出全屏窗口
     */
    public void sharedWindowAll() {
        // Both dimensions match the parent, and NO_GRAVITY with zero offsets puts the popup's
        // top-left corner at the window's top-left, so it covers the whole window area.
        shared_popupWindow = new PopupWindow(shared_contentView,
                                             RelativeLayout.LayoutParams.MATCH_PARENT,
                                             RelativeLayout.LayoutParams.MATCH_PARENT);

        // 使其聚集
        shared_popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        shared_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示窗口
        shared_popupWindow.showAtLocation(rlMain,
                Gravity.NO_GRAVITY, 0, 0);
        // 设置背景半透明
        backgroundAlpha(0.65f);
        // 关闭事件
        shared_popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度（背景变暗的程度）
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The new alpha applies to the activity's whole window, not to the popup, which is a
        // separate window. setAttributes is needed for the change to take effect.
        WindowManager.LayoutParams lp = acx.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        acx.getWindow().setAttributes(lp);
    }

    // 设置监听事件
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 恢复背景不透明
            backgroundAlpha(1f);
        }

    }
}
