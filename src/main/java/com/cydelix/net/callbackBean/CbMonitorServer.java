/*
 * Keeps the raw response text unchanged, with an optional name fixed at construction; getData
 * stays null until a response arrives.
 */
package com.cydelix.net.callbackBean;

public class CbMonitorServer extends CbHttpBase {
	private String mData = null;
	private String mName = null;

	public CbMonitorServer() {
	}

	public CbMonitorServer(String name) {
		mName = name;
	}

	public String getData() {
		return mData;
	}

	public String getName() {
		return mName;
	}

	@Override
	public void onGetResponseString(String response) {
		mData = response;
	}
}
