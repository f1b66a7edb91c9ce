/*
 * Keeps the RespEnterpriseContacts parsed from the reply unchecked. Nothing sets an error code
 * here, and parse exceptions propagate.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespEnterpriseContacts;

import org.json.JSONException;

public class CbGetEnterpriseContacts extends CbHttpBase {
	private RespEnterpriseContacts data;

	public RespEnterpriseContacts getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws JSONException {
		this.data = RespEnterpriseContacts.parseJsonString(responseString);
	}
}
