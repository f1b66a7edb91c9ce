/*
 * Keeps one process-wide HttpUtils client, built by init with a 1000 * 10 = 10000 timeout and
 * cache expiry set to 0. getHttpUtils throws until init has run.
 */
package com.welvoza.smarteducation.http.http;

import com.lidroid.xutils.HttpUtils;

public class RequestManager {

	private static HttpUtils mHttpUtils;

	private RequestManager(){};

	public static void init(){
		mHttpUtils = new HttpUtils(1000 * 10);
		mHttpUtils.configCurrentHttpCacheExpiry(0);
		mHttpUtils.configDefaultHttpCacheExpiry(0);
	}

	public static HttpUtils getHttpUtils(){
		if (mHttpUtils == null){
			throw new IllegalStateException("mHttpRequest not initialized");
		}
		return mHttpUtils;
	}
}
