/*
 * A single shared dispatcher that unpacks a ShareModel and hands its fields to the WX or QQ sender
 * that matches its type.
 */
package com.cydelix.tangmeeting.share;

import android.content.Context;

public class ShareUtils {
    private static ShareUtils instance = new ShareUtils();

    public static ShareUtils getInstance() {
        return instance;
    }

    private ShareUtils() {}

    public void shared(Context context, ShareModel model) {
        // Switching on a null type throws NullPointerException, and any type other than WX or QQ
        // does nothing.
        switch (model.getType()) {
            case WX:
                ShareWX.getInstance().sendTextToWXSceneSession(context, model.getTitle(), model.getMessage(), model.getShareUrl());
                break;
            case QQ:
                ShareQQ.getInstance().sendTextToQQSceneSession(context, model.getTitle(), model.getMessage(), model.getLogUrl(), model.getShareUrl());
                break;
        }
    }
}
