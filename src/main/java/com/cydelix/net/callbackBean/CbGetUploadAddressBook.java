/*
 * Stores the RespUploadAddressBook parsed from the contact upload reply. No status check or error
 * code is applied here, and a JSONException from parsing reaches the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespUploadAddressBook;

import org.json.JSONException;

/**
 * 上传联系人至服务器
 * 
 *
 */
public class CbGetUploadAddressBook extends CbHttpBase {
	/*
	 * RespUploadAddressBook
	 */
	private RespUploadAddressBook data;

	public RespUploadAddressBook getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespUploadAddressBook.parseJsonString(responseString);
	}

}
