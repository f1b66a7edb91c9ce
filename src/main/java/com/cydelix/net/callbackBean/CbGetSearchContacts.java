/*
 * Keeps the RespSearchContracts parsed from the fuzzy contact search reply. No error code is set
 * here, and a JSONException from parsing reaches the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespSearchContracts;

import org.json.JSONException;

/**
 * 模糊查询联系人
 * 
 *
 */
public class CbGetSearchContacts extends CbHttpBase {
	/*
	 * RespSearchContracts
	 */
	private RespSearchContracts data;

	public RespSearchContracts getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespSearchContracts.parseJsonString(responseString);
	}
}
