/*
 * Stores the RespContractsList parsed from the reply. No error is recorded here, and a
 * JSONException from parsing reaches the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespContractsList;

import org.json.JSONException;

/**
 * 获取联系人列表
 * 
 *
 */
public class CbGetContactsList extends CbHttpBase {
	private RespContractsList data;
	
	public RespContractsList getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespContractsList.parseJsonString(responseString);
	}
}
