/*
 * Callback contract through which HttpClientUtil passes raw response text or an error code to its
 * caller.
 */
package com.welvoza.smarteducation.http.http;

public interface ProtocalEngineObserver {
	/**
	 * Each code is a distinct power of two.
	 */
	public static final int ERROR_REQUEST = 1;
	public static final int ERROR_NETWORK = 2;
	public static final int ERROR_PARSE_DATA = 4;
	public static final int ERROR_NO_DATA = 8;
	public static final int ERROR_USER_PASS = 16;

	public void OnProtocalFinished(Object data);
	public void OnProtocalError(int type);

}
