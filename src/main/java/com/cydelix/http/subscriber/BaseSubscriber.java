/*
 * Bridges an RxJava subscriber of BaseResponse envelopes to the two BaseCallback methods, so
 * subclasses write only onSuccess and onFailed. onNext passes status 0 to onSuccess and other
 * statuses to onFailed with HttpErrorCode's text, while onError maps exception types to localized
 * texts, always with status -1.
 */
package com.cydelix.http.subscriber;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.callback.BaseCallback;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;
import rx.exceptions.CompositeException;

public abstract class BaseSubscriber<T> extends Subscriber<BaseResponse<T>> implements BaseCallback<T> {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        unsubscribe();
        // A null throwable gets the same text as the connect-failure branch and, unlike the other
        // branches, is not logged.
        if (e == null) {
            onFailed(-1, TangSdkApp.getAppContext().getString(R.string.gnet_network_failed));
        } else {
            if (e instanceof UnknownHostException) {
                onFailed(-1, TangSdkApp.getAppContext().getString(R.string.gnet_network_error));
            } else if (e instanceof TimeoutException || e instanceof CompositeException) {
                onFailed(-1, TangSdkApp.getAppContext().getString(R.string.gnet_network_overtime));
            } else if (e instanceof ConnectException
                    || (e.getMessage() != null && e.getMessage().contains("Failed to connect to"))) {
                onFailed(-1, TangSdkApp.getAppContext().getString(R.string.gnet_network_failed));
            } else {
                onFailed(-1, TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem));
            }
            LogUtil.i("TAG", "onError():" + e.getClass() + ", " + e.getMessage());
        }
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        // t must not be null; status 0 calls onSuccess(result), while status 7 calls onFailed(7,
        // HttpErrorCode.getCodeMessage(7)).
        if (t.getStatus() == 0) {
            onSuccess(t.getResult());
        } else {
            onFailed(t.getStatus(), HttpErrorCode.getCodeMessage(t.getStatus()));
        }
    }

}
