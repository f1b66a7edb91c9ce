/*
 * Holds the parsed RespBoxVersion for the callback. Nothing is validated here, and a JSONException
 * from parsing propagates to the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespBoxVersion;

import org.json.JSONException;

/**
 * 获取云助手版本信息
 *
 */
public class CbGetBoxVersion extends CbHttpBase {
	/*
	 * RespBoxVersion
	 */
	private RespBoxVersion data;

	public RespBoxVersion getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespBoxVersion.parseJsonString(responseString);
	}
}
