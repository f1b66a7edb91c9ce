/*
 * Lays out a horizontal strip of text tabs, each paired by index with a drop-down view that
 * appears in a PopupWindow under the strip. setValue builds the tabs and the pairing. Tapping a
 * tab first closes whatever is open, then opens that tab's view unless it was the one already
 * open. openTab holds the open index and colours that tab; the popup's dismiss listener restores
 * the colour and clears openTab, so closing by a tab tap or by onPressBack ends the same way.
 */
package com.welvoza.smarteducation.widget.cascadingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.smarteducation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表上方的一排筛选标签：点一个标签，它的下拉视图（ViewLeft）在标签栏下方弹出，再点或 onPressBack 收起。
 */
public class ExpandTabView extends LinearLayout {

    /**
     * open looks up views by tab index, so viewArray must have an entry for every string in
     * textArray.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<View> views = new ArrayList<View>();
    private PopupWindow popupWindow;
    /** 弹出的是哪个标签的视图，-1 为没有 */
    private int openTab = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * textArray 为各标签的文字，viewArray 为对应的下拉视图；equalWidth 时各标签平分宽度，否则按文字宽度排列。
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray, boolean equalWidth) {
        // Rebuilds from scratch, so calling setValue again drops the old tabs and views.
        removeAllViews();
        tabs.clear();
        views.clear();
        views.addAll(viewArray);
        for (int i = 0; i < textArray.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(textArray.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(20, 0, 20, 0);
            tab.setTextColor(getResources().getColor(R.color.title_text_color));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before onPressBack because dismissing resets openTab to -1. A tap
                    // on the open tab therefore only closes it, while a tap on another tab
                    // switches to it.
                    boolean same = openTab == index;
                    onPressBack();
                    if (!same) {
                        open(index);
                    }
                }
            });
            LayoutParams lp = equalWidth ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
            tabs.add(tab);
        }
    }

    public void setTitle(String title, int position) {
        // Positions outside the built tabs are ignored.
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(title);
        }
    }

    /** 收起弹出的下拉视图；没有弹出时返回 false */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void open(int index) {
        View view = views.get(index);
        // A view can have only one parent, and the view may still sit inside an earlier popup's
        // container. It is detached before a new PopupWindow takes it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A new PopupWindow is made on every open: full width, and as tall as the view wraps.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // openTab may already be -1, so it is checked before the tab list is used.
                if (openTab >= 0) {
                    tabs.get(openTab).setTextColor(getResources().getColor(R.color.title_text_color));
                }
                openTab = -1;
            }
        });
        openTab = index;
        // The open tab keeps the title_bg colour until the popup is dismissed.
        tabs.get(index).setTextColor(getResources().getColor(R.color.title_bg));
        // Anchored to the whole strip, so the drop-down starts at the strip's bottom edge across
        // its full width.
        popupWindow.showAsDropDown(this);
    }
}
