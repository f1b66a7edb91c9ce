/*
 * Stores the RespMobileVersion parsed from the reply for the callback. The status is never checked
 * here, and a JSONException from parsing propagates.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespMobileVersion;

import org.json.JSONException;

/**
 * 获取手机版本
 * 
 *
 */
public class CbGetMobileVersion extends CbHttpBase {
	/*
	 * RespMobileVersion
	 */
	private RespMobileVersion data;

	public RespMobileVersion getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespMobileVersion.parseJsonString(responseString);
	}

}
