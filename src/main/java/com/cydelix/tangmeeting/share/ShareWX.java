/*
 * Builds a plain-text ACTION_SEND intent aimed at the package in WX_PACKAGE and starts it. The
 * class keeps no state and is reached through a lazily created, synchronized singleton.
 */
package com.cydelix.tangmeeting.share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享到微信会话：把标题、内容和链接作为文本交给微信的分享界面
 */
public class ShareWX {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static ShareWX instance = null;

    private ShareWX() {
    }

    public static synchronized ShareWX getInstance() {
        if (instance == null) {
            instance = new ShareWX();
        }
        return instance;
    }

    public void sendTextToWXSceneSession(Context context, String title, String message, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WX_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Joins title, message and url with newlines; for example, title A, message B and url C
        // give the three lines A, B and C.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message + "\n" + url);
        // NEW_TASK allows starting the activity from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If that package is not installed, startActivity throws ActivityNotFoundException;
        // SystemUtils.isWeixinAvilible checks for it.
        context.startActivity(intent);
    }
}
