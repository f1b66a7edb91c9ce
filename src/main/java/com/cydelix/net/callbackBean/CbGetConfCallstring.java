/*
 * Parses the call-in number reply and flags error 1004 when the data is missing, its status is not
 * 0, or its result is empty.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.utils.LogUtil;

/**
 * 获取电话呼入会议号码
 *
 */
public class CbGetConfCallstring extends CbHttpBase  {
	private HttpBaseData data;
	
	public HttpBaseData getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = HttpBaseData.parseJsonString(responseString);
		if (null == this.data) {
			LogUtil.e(tag, "null == data");
			initError(1004);
			return;
		}
		
		// For example, status 0 with an empty result still ends as error 1004. The early return
		// above keeps these checks from touching null data.
		if (0 == this.data.status) {
			if (null == this.data.result || this.data.result.length() <= 0) {
				LogUtil.e(tag, "data.result is null");
				initError(1004);
			}
		}
		else {
			LogUtil.e(tag, "data.status!=0");
			initError(1004);
		}
		
	}
}
