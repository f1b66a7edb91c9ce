/*
 * Base class for SDK screens. It registers each instance with ActivityManager on create and
 * removes it on destroy, starts the subclass presenter in onStart and stops it in onDestroy, and
 * owns one ProgressDialog built on first use. Keyboard helpers look up the focused view when they
 * run: show posts to the UI thread, while hide runs on the caller's thread.
 */
package com.cydelix.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityManager;

/**
 * 会议 SDK 界面的基类：子类在 onCreate 里依次调用 initData、getViews、setViewsValue、setListeners；
 * 有 presenter 的界面由 getPresenter 交出，随界面 start / stop。
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog mDialog;

    /** 读取 intent 等初始数据 */
    protected abstract void initData();

    /** 查找控件 */
    protected abstract void getViews();

    /** 给控件赋初值 */
    protected abstract void setViewsValue();

    /** 设置监听 */
    protected abstract void setListeners();

    /** 界面模式，由子类定义 */
    protected abstract int getMode();

    /** 本界面的 presenter，没有时为 null */
    protected abstract IPresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 会中打开的界面都记在 ActivityManager：提示框弹在最上层界面，回到会议时关掉其上的界面
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so a presenter's start can run
        // several times, while stop runs only once, in onDestroy.
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped first, then the dialog is dismissed so it does not outlive the
        // window, then the screen leaves the registry; super.onDestroy comes last.
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.stop();
        }
        cancelDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示等待框
     */
    public void showDialog() {
        // Built once, non-cancelable by the back key, and reused by later calls.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage(getString(R.string.gnet_loading));
            mDialog.setCancelable(false);
        }
        // Skips showing on a finishing activity, and skips a second show while the dialog is
        // already visible.
        if (!isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 为当前获得焦点的输入框弹出软键盘（可在任意线程调用）
     */
    public void showInputMethodPanel() {
        // Wrapped in runOnUiThread so calls from other threads work; the focused view is read when
        // the runnable runs, not when it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View focus = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null && imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void hideInputMethodPanel() {
        // Nothing happens when no view has focus or the service is unavailable.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
