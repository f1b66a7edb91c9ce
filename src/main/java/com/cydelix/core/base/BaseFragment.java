/*
 * Mirrors BaseActivity for android.app.Fragment: the presenter starts in onStart and stops in
 * onDestroy, and one non-cancelable ProgressDialog is built on first use on the host activity.
 * Unlike the activity base, it does not register with ActivityManager. Every helper checks
 * getActivity first, because a fragment can be detached from its activity.
 */
package com.cydelix.core.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cydelix.tangmeeting.R;

/**
 * 会议 SDK 中 Fragment 的基类（android.app.Fragment）。子类在 initData 里设置 mInflater，
 * 在 onCreateView 里依次调用 getViews、setViewsValue、setListeners；
 * getPresenter 交出的 presenter 随界面 start / stop。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the subclass assigns it.
     */
    protected LayoutInflater mInflater;
    private ProgressDialog mDialog;

    protected abstract void initData();

    protected abstract void getViews();

    protected abstract void setViewsValue();

    protected abstract void setListeners();

    /** 界面模式，由子类定义 */
    protected abstract int getMode();

    /** 本界面的 presenter，没有时为 null */
    protected abstract IPresenter getPresenter();

    @Override
    public void onStart() {
        super.onStart();
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the dialog is dismissed, and super.onDestroy runs last.
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.stop();
        }
        cancelDialog();
        super.onDestroy();
    }

    /**
     * 显示等待框
     */
    public void showDialog() {
        // Returns early when detached or when the host is finishing; the dialog is tied to the
        // activity present at the first show.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setMessage(getString(R.string.gnet_loading));
            mDialog.setCancelable(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The toast is silently dropped when the fragment is detached.
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 为当前获得焦点的输入框弹出软键盘（可在任意线程调用）
     */
    public void showInputMethodPanel() {
        // The activity is captured once, so the runnable uses that same instance even if the
        // fragment detaches before it runs.
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View focus = activity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null && imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
