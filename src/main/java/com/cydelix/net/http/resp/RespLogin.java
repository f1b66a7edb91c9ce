/*
 * Decodes a login reply into its status, the full input text and, when the status is 0, a
 * LoginResp parsed from the envelope's result. Two helper setters then write an icon address and a
 * user name into that LoginResp.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.LoginResp;

import org.json.JSONException;

public class RespLogin 
{
	private int returnCode = 0;
	private LoginResp contents;
	
	private String errorMsg;
	private String resultString;
	
	public static RespLogin parseJsonString(String json) throws JSONException
	{
		RespLogin returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespLogin();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				returnData.contents=LoginResp.parseJsonString(baseData.result);
			}
		}
		
		return returnData;
	}

	public void setContents(LoginResp contents) {
		this.contents = contents;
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
	
	/**
	 * Writes into contents, so it throws NullPointerException when the reply status was non-zero
	 * and contents was never set; setUserName has the same precondition.
	 */
	public void setIconUrl(String url) {
		contents.setIcon_url(url);
	}
	
	public void setUserName(String userName) {
		contents.setSelfName(userName);
	}
}
