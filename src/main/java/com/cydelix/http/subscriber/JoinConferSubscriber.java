/*
 * Same envelope-to-callback bridge as BaseSubscriber, fixed to String results: onError maps
 * exception types to localized texts with status -1, and onNext sends status 0 to onSuccess and
 * other statuses to onFailed. Status 50732 is the one exception, handled by its own branch.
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

public abstract class JoinConferSubscriber extends Subscriber<BaseResponse<String>> implements
        BaseCallback<String> {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        unsubscribe();
        // A null throwable is reported with the connect-failure text and is not logged.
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
    public void onNext(BaseResponse<String> t) {
        // Status 0 gives onSuccess(result), 50732 gives onFailed(50732, result), and 12 gives
        // onFailed(12, HttpErrorCode.getCodeMessage(12)); t must not be null.
        if (t.getStatus() == 0) {
            onSuccess(t.getResult());
        } else if (t.getStatus() == 50732) {
            // for this status the server's result text is shown as the error message
            onFailed(t.getStatus(), t.getResult());
        } else {
            onFailed(t.getStatus(), HttpErrorCode.getCodeMessage(t.getStatus()));
        }
    }

}
