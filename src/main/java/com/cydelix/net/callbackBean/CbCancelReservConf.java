/*
 * Parses the cancel-reservation reply into an HttpBaseData and records error 1002 when parsing
 * yields null.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.utils.LogUtil;

public class CbCancelReservConf extends CbHttpBase {
	private HttpBaseData data;

	public HttpBaseData getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = HttpBaseData.parseJsonString(responseString);

		// Only a null parse counts as failure here; the parsed status is not checked.
		if (null == data) {
			LogUtil.e(tag, "data==null");
			this.initError(1002);
		}
	}
}
