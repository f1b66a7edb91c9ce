/*
 * Click listener that ignores clicks, for views that need a listener attached.
 */
package com.welvoza.smarteducation.pdf;

import android.view.View;
import android.view.View.OnClickListener;

public class EmptyClickListener implements OnClickListener {

    @Override
    public void onClick(View view) {
    }

}
