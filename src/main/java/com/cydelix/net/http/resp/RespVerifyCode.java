/*
 * Turns a raw HTTP response string into a verification-code result. HttpBaseData.parseJsonString
 * does the parsing, its status becomes returnCode, and the input string is kept unchanged as
 * resultString.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;

import org.json.JSONException;

/**
 * 获取验证码 返回数据
 */

public class RespVerifyCode {

	private int returnCode; /* 返回码 */
	private String resultString; /* HTTP请求响应结果 */
	private String errorMsg; /* 错误信息 */

	private String verifyCode;


	/**
	 * Returns null when HttpBaseData yields no data. Any JSONException comes from that call, since
	 * nothing else here parses. For every status only returnCode and resultString are filled, so
	 * verifyCode and errorMsg stay null until a caller sets them.
	 */
	public static RespVerifyCode parseJsonString(String jsonString)
			throws JSONException {
		HttpBaseData data = HttpBaseData.parseJsonString(jsonString);
		if (data == null) {
			return null;
		}

		RespVerifyCode returnData = new RespVerifyCode();
		returnData.setReturnCode(data.status);
		returnData.setResultString(jsonString);
		switch (data.status) {
			case 0: {

				break;
			}
			// 失败
			default: {
				break;
			}
		}
		return returnData;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}


	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {

		this.verifyCode = verifyCode;
	}

	public String getResultString() {
		return resultString;
	}

	public void setResultString(String resultString) {
		this.resultString = resultString;
	}
}
