/*
 * Holds the parsed RespInviteeInfo. No validation or error code is applied, and parse exceptions
 * reach the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespInviteeInfo;

public class CbGetInviteeInfo extends CbHttpBase {

	private RespInviteeInfo data;

	public RespInviteeInfo getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = RespInviteeInfo.parseJsonString(responseString);
	}

}
