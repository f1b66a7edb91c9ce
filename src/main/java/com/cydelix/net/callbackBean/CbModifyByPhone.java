/*
 * Stores the reply parsed into HttpBaseData without setting any error code, so parse exceptions
 * propagate.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpBaseData;

public class CbModifyByPhone extends CbHttpBase {
	private HttpBaseData data;

	public HttpBaseData getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = HttpBaseData.parseJsonString(responseString);
	}
}
