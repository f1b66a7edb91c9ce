/*
 * Parses the phone-code login response: HttpBaseData supplies status and result, and on status 0
 * the result string goes to LoginResp.parseJsonString to build the user record.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.LoginResp;

import org.json.JSONException;

/**
 * 手机验证码登录接口 返回参数
 */

@SuppressWarnings("CanBeFinal")
public class RespVerifyPhoneCode {

	private int returnCode; /* 返回码 */
	private String resultString; /* HTTP请求响应结果 */
	private String errorMsg; /* 错误信息 */
	private LoginResp contents;


	/**
	 * Returns null when HttpBaseData gives nothing back. For example, status 0 yields contents
	 * built from data.result, while status 3 yields returnCode 3 and contents null, so callers
	 * must check returnCode before using getContents.
	 */
	public static RespVerifyPhoneCode parseJsonString(String jsonString)
			throws JSONException {
		HttpBaseData data = HttpBaseData.parseJsonString(jsonString);
		if (data == null) {
			return null;
		}

		RespVerifyPhoneCode returnData = new RespVerifyPhoneCode();
		returnData.returnCode = data.status;
		returnData.resultString = jsonString;
		switch (data.status) {
		case 0: {
			// A null or empty result string makes Gson return null, and LoginResp.parseJsonString
			// then throws NullPointerException; malformed JSON throws JsonSyntaxException, which
			// is not a JSONException.
			returnData.contents = LoginResp
					.parseJsonString(data.result);

			break;
		}

		default: {
			break;
		}
		}
		return returnData;
	}


	public LoginResp getContents() {
		return contents;
	}


	public String getErrorMsg() {
		return errorMsg;
	}

	public String getResultString() {
		return resultString;
	}

	public int getReturnCode() {
		return returnCode;
	}

}
