/*
 * A RelativeLayout entry row that makes itself clickable when built, so the whole row, not only
 * its children, can take a click listener.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可点击的入口行（如邀请界面的“企业通讯录”），内容由布局给出
 */
public class CommEntryLayout extends RelativeLayout {

    public CommEntryLayout(Context context) {
        this(context, null);
    }

    public CommEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
