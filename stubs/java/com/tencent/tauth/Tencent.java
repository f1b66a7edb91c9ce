// Stand-in for the QQ share SDK (com.tencent.tauth.Tencent): shareToQQ hands the share's title,
// summary and link to the QQ app as a plain text share; without QQ the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + "\n" + params.getString("summary")
                + "\n" + params.getString("targetUrl"));
        try {
            activity.startActivity(intent);
            // Completes once QQ opens, unlike the QQ SDK, which waits for QQ's result.
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ not installed", appId));
        }
    }
}
