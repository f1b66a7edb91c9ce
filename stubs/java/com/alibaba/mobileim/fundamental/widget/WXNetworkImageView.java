/*
 * Stand-in for the IM SDK's network image view (the IM SDK is not served; README, "Stand-ins"):
 * a plain ImageView; the app fills it through its own bitmap loader.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WXNetworkImageView extends ImageView {
    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
