/*
 * Sends a link share through the Tencent QQ SDK using one lazily created instance. registerQQApi
 * must run first, because it creates the SDK client that sendTextToQQSceneSession uses. The result
 * listener's callbacks take no action.
 */
package com.cydelix.tangmeeting.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareQQ {
    private static final String TAG = ShareQQ.class.getSimpleName();
    private String qqIcon = "http://meeting.example/images/pc3.0/mobile/logo2.png";
    private Tencent mTencent;
    private static ShareQQ instance = null;

    private ShareQQ() {}

    public static ShareQQ getInstance() {
        if (instance == null)
            instance = new ShareQQ();
        return instance;
    }

    public void registerQQApi(Context mContext, String APP_ID) {
        mTencent = Tencent.createInstance(APP_ID, mContext);
    }

    private IUiListener mShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            //分享成功回调
        }

        @Override
        public void onError(UiError error) {
            //分享失败回调
        }


        @Override
        public void onCancel() {
            //分享取消回调
        }
    };

    public void sendTextToQQSceneSession(Context mContext, String title, String content, String url, String shareUrl) {
        Bundle params = new Bundle();
        params.putString("title", title==null ? "" : title);//标题
        params.putString("targetUrl", shareUrl);
        params.putString("summary", content);//描述
        // An empty or null image URL is replaced by the built-in icon. That is the usual case from
        // ShareUtils, because ShareModel's image URL starts empty.
        params.putString("imageUrl", TextUtils.isEmpty(url) ? qqIcon : url);
        params.putInt("req_type", 1);
        params.putInt("cflag", 0x00);
        // The context must be an Activity, since the SDK share call takes one; any other Context
        // fails this cast.
        Activity activity = (Activity) mContext;
        mTencent.shareToQQ(activity, params, mShareListener);
    }
}
