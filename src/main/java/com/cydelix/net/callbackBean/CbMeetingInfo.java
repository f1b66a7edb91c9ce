/*
 * Stores the parsed RespMeetingInfo unchecked. No error code is recorded, and parse exceptions
 * reach the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespMeetingInfo;

public class CbMeetingInfo extends CbHttpBase {
	/*
	 * RespMeetingInfo
	 */
	private RespMeetingInfo data;

	public RespMeetingInfo getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {

		this.data = RespMeetingInfo.parseJsonString(responseString);
	}

}
