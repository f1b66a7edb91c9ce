/*
 * Decodes an invitee-info reply: HttpBaseData.parseJsonString splits off status and result, and a
 * status of 0 lets InviteeData.parseJsonString build contents from the result.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.InviteeData;

import org.json.JSONException;

public class RespInviteeInfo 
{
	private InviteeData contents;
	
	private String errorMsg;
	private String resultString;
	private int returnCode;
	
	/**
	 * Returns null when no envelope is produced. resultString holds the whole input, not just the
	 * result, and contents is null for any non-zero status.
	 */
	public static RespInviteeInfo parseJsonString(String json) throws JSONException
	{
		RespInviteeInfo returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespInviteeInfo();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				returnData.contents=InviteeData.parseJsonString(baseData.result);
			}
		}
		
		return returnData;
	}

	public InviteeData getContents() {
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
