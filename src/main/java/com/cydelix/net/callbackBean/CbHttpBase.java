/*
 * Base for HTTP callback objects. A subclass parses the raw reply in onGetResponseString and
 * records failures through initError. Callers then read isSuccess, getStatusCode and
 * getErrorMessage, and getMethodName gives the callback method name derived from the class.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpErrorCode;

public abstract class CbHttpBase {

	/**
	 * Static, so each constructor call overwrites it with the newest instance's simple name, and
	 * all instances share that value. Subclasses that declare their own tag hide it.
	 */
	public static String tag = "CbHttpBase";

	public CbHttpBase() {
		tag = getClass().getSimpleName();
	}

	/**
	 * Http请求返回码
	 */
	private int statusCode = 0;
	private String errorMessage = "";

	public abstract void onGetResponseString(String responseString) throws Exception;

	public boolean isSuccess() {
		// Leaves the success test for the stored code to HttpErrorCode. The code starts at 0 and
		// changes only through setStatusCode or initError.
		return HttpErrorCode.isSuccess(this.statusCode);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void initError(int statusCode, String errorMessage) {
		this.setErrorMessage(errorMessage);
		this.setStatusCode(statusCode);
	}

	public void initError(int statusCode) {
		// Looks up the message text for the code, unlike the two-argument form, which takes the
		// message from the caller.
		String errMsg = HttpErrorCode.getCodeMessage(statusCode);
		this.setErrorMessage(errMsg);
		this.setStatusCode(statusCode);
	}

	/**
	 * @return 回调方法名："on" + 类名
	 */
	public String getMethodName() {
		// For example, CbLogin yields "onCbLogin".
		return "on" + this.getClass().getSimpleName();
	}
}
