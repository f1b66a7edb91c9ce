/*
 * Ignores the response text completely and keeps no state from it.
 */
package com.cydelix.net.callbackBean;

public class CbRegister extends CbHttpBase {
	public CbRegister() {
	}

	@Override
	public void onGetResponseString(String responseString) {
	}
}
