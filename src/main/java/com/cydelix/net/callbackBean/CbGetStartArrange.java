/*
 * Holds the parsed RespStartArrange unchecked. No error code is set here, and any parse exception
 * propagates to the caller.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.resp.RespStartArrange;

public class CbGetStartArrange extends CbHttpBase {

	private RespStartArrange data;
	
	public RespStartArrange getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		this.data = RespStartArrange.parseJsonString(responseString);
	}

}
