/*
 * Centered text view that sets the cellular-network tip string at construction, usable from code
 * or XML.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 会中使用移动网络时的提示条
 */
public class CelluarNetworkTip extends TextView {

    public CelluarNetworkTip(Context context) {
        // Delegates with null attributes so both constructors share the same setup.
        this(context, null);
    }

    public CelluarNetworkTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.gnet_celluar_network_tip);
    }
}
