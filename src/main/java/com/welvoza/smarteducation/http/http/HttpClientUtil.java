/*
 * Sends POST and GET requests through the shared HttpUtils client from RequestManager and reports
 * each outcome to one ProtocalEngineObserver. Each send method shows a round loading dialog first.
 * The library callback then routes a failure to requestFailed and a success to requestFinished,
 * and both of these cancel the dialog. setObserver must be called before a response arrives, or
 * nothing is reported. RequestManager.init must run before construction, or the constructor throws
 * IllegalStateException.
 */
package com.welvoza.smarteducation.http.http;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.logger.L;
import com.welvoza.smarteducation.util.DialogUtils;

import java.util.Map;

public class HttpClientUtil {
	private HttpUtils mHttpUtils = null;
	private ProtocalEngineObserver observer = null;
	private int curSchema;
	private DialogUtils dialogUtils;
	
	public void setObserver(ProtocalEngineObserver val) {
		this.observer = val;
	}

	public HttpClientUtil(Context mContext,int schema) {
		// The field starts as null, so this check always passes and each instance takes the shared
		// client.
		if (mHttpUtils == null) {
			mHttpUtils = RequestManager.getHttpUtils();
		}
		this.curSchema = schema;
		dialogUtils = new DialogUtils(mContext);
		dialogUtils.getLoading();
	}
	
	public void doPost(String url, Map<String, Object> data) {
		dialogUtils.getRoundDialog().show();
		
		RequestParams params = new RequestParams("UTF-8");
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			// Every map value must be a String, because each is cast and added as a query-string
			// parameter. This loop runs outside the try, after the dialog is shown.
			params.addQueryStringParameter(entry.getKey(), (String) entry.getValue());
		}
	
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,String msg) {
							requestFailed(exception.toString());
						}
						@Override
						public void onSuccess(ResponseInfo<String> response){
							requestFinished(response.result);
						}
					});
		} catch (Exception e) {
			Log.e("doPost", e.getMessage());
		}
	}
	
	public void doPost(String url, ParamUtils params) {
		dialogUtils.getRoundDialog().show();
		try {
			// Setting secret before getRequestParams is what separates this overload from
			// doPostParams, which sends the parameters as they are built.
			params.setSecret(true);
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParams(), 
					new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception,String msg) {
					requestFailed(exception.toString());
				}
				@Override
				public void onSuccess(ResponseInfo<String> response){
					requestFinished(response.result);
				}
			});
		} catch (Exception e) {
			Log.e("doPost", e.getMessage());
		}
	}

	public void doPostParams(String url, ParamUtils param) {
		try {
			dialogUtils.getRoundDialog().show();
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParams(),new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception,String msg) {
					requestFailed(exception.toString());
				}
				@Override
				public void onSuccess(ResponseInfo<String> response){
					requestFinished(response.result);
				}
			});
		} catch (Exception e) {
			L.e("doPost", e.getMessage());
		}

	}
	
	public void doGetParams(String url) {
		try {
			dialogUtils.getRoundDialog().show();
			// A fresh ParamUtils means the GET carries only the base parameters and no values from
			// the caller.
			ParamUtils param = new ParamUtils();
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url,param.getBaseRequestParams(),
					new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,String msg) {
									requestFailed(exception.toString());
								}
							 
								@Override
								public void onSuccess(ResponseInfo<String> response) {
									requestFinished(response.result);
								}
					});
		} catch (Exception e) {
			L.e("doGet", e.getMessage());
		}
	}
	
	
	/**
	 * Empty or null data reports ERROR_NO_DATA but still falls through to OnProtocalFinished, so
	 * observers can see both calls for one response. With no observer set, nothing is reported
	 * and the dialog is still cancelled.
	 */
	private void requestFinished(String jsondata) {
		if (jsondata == null || jsondata.length() == 0) {
			if (this.observer != null) {
				this.observer.OnProtocalError(ProtocalEngineObserver.ERROR_NO_DATA);
			}
		}
		try {
			if (this.observer != null) {
				this.observer.OnProtocalFinished(jsondata);
			}
			
		} catch (Exception e) {
			// The observer is non-null here, because only the observer call inside the try can
			// throw.
			this.observer.OnProtocalError(ProtocalEngineObserver.ERROR_PARSE_DATA);
		}
		// The dialog is cancelled after the observer callbacks, whether or not they threw.
		dialogUtils.getRoundDialog().cancel();
	}
	
	/**
	 * Any library failure, whatever its cause, reaches the observer as ERROR_NETWORK.
	 */
	void requestFailed(String errorMsg) {
		if (observer != null) {
			observer.OnProtocalError(ProtocalEngineObserver.ERROR_NETWORK);
		}
		dialogUtils.getRoundDialog().cancel();
	}


}
