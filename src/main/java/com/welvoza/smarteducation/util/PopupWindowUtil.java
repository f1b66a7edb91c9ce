/*
 * Shows centred confirm pop-ups built from one layout by confirm(), which also dims the window and
 * restores it on every dismissal. The instance show keeps at most one pop-up per helper by closing
 * the previous one first and reports the choice to a Handler; the static show just closes the
 * screen on confirm.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

/**
 * 居中的确认弹窗（提示语 + 确定/取消），背景变暗。
 * show(...) 的确定向 handler 发 6002（obj 为传入的 obj），取消发 6004；两者都先关闭弹窗。
 */
public class PopupWindowUtil {
    /**
     * Replaced on each instance show; null before the first one.
     */
    public PopupWindow popupWindow;
    private Activity activity;
    private int anchorId;

    public PopupWindowUtil(Activity activity) {
        this(activity, 0);
    }

    /** anchorId 为弹窗所依附的 View（show 未指定时使用） */
    public PopupWindowUtil(Activity activity, int anchorId) {
        this.activity = activity;
        this.anchorId = anchorId;
    }

    public void show(Activity act, int anchorId, final Handler handler, String text, final Object obj) {
        dismiss();
        // An anchorId of 0 falls back to the one given to the constructor.
        popupWindow = confirm(act, anchorId != 0 ? anchorId : this.anchorId, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The pop-up is closed before the message is sent, so the handler never sees it
                // still open.
                handler.sendMessage(handler.obtainMessage(v.getId() == R.id.txt_popup_sure ? 6002 : 6004, obj));
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** 未保存就离开时的确认：确定则关闭该界面 */
    public static void show(final Activity act, int anchorId) {
        // A one-element array lets the click listener reach the window that confirm returns, since
        // the listener must exist first.
        final PopupWindow[] window = new PopupWindow[1];
        window[0] = confirm(act, anchorId, "未保存数据，是否退出?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window[0].dismiss();
                if (v.getId() == R.id.txt_popup_sure) {
                    act.finish();
                }
            }
        });
    }

    /** 背景变暗 */
    public static void setBackground(Activity act) {
        setAlpha(act, 0.65f);
    }

    /** 背景恢复 */
    public static void restoreBackground(Activity act) {
        setAlpha(act, 1f);
    }

    private static void setAlpha(Activity act, float alpha) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        act.getWindow().setAttributes(lp);
    }

    private static PopupWindow confirm(final Activity act, int anchorId, String text, View.OnClickListener click) {
        View content = View.inflate(act, R.layout.popup_confirm, null);
        ((TextView) content.findViewById(R.id.txt_popup_text)).setText(text);
        content.findViewById(R.id.txt_popup_sure).setOnClickListener(click);
        content.findViewById(R.id.txt_popup_cancel).setOnClickListener(click);
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A background drawable together with focusable lets touching outside or pressing back
        // close the pop-up.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, button or outside touch, so the dimming never outlives
                // the pop-up.
                restoreBackground(act);
            }
        });
        // A missing or zero anchor falls back to the decor view; with Gravity.CENTER the anchor
        // only supplies the window token.
        View anchor = anchorId != 0 ? act.findViewById(anchorId) : null;
        window.showAtLocation(anchor != null ? anchor : act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setBackground(act);
        return window;
    }
}
