/*
 * Creates the IM message notification channel on Android 8.0 and later. Earlier versions have no
 * channels, so init does nothing there.
 */
package com.welvoza.smarteducation.im.sample;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.welvoza.smarteducation.AppLoader;

/**
 * IM 消息提醒：建立消息通知的渠道（Android 8.0 起通知须有渠道）。
 */
public class NotificationInitSampleHelper {
    private static final String CHANNEL_ID = "im_message";

    public static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) AppLoader.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so repeated
            // init calls are harmless. Notifications reach this channel only when posted with the
            // same CHANNEL_ID.
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
