/*
 * Keeps the parsed RespConferenceList for the callback without checking it, so no error code is
 * set here and parse exceptions propagate.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespConferenceList;

/**
 * 获取会议列表
 * 
 *
 */
public class CbGetConferenceList extends CbHttpBase {
	/*
	 * RespConferenceList
	 */
	private RespConferenceList data;
	public RespConferenceList getData() {
		return data;
	}
	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = RespConferenceList.parseJsonString(responseString);
	}

}
