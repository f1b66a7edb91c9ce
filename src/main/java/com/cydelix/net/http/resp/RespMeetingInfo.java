/*
 * Decodes a meeting-info reply. The status and full input text are kept, and a status of 0 has
 * MeetingInfoResp.parseJsonString build contents from the result part that HttpBaseData extracted.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;

import org.json.JSONException;

public class RespMeetingInfo 
{
	private MeetingInfoResp contents;
	
	private String errorMsg;
	private String resultString;
	private int returnCode;
	
	/**
	 * Returns null if no envelope is produced. With status 2, for example, returnCode is 2 and
	 * contents stays null.
	 */
	public static RespMeetingInfo parseJsonString(String json) throws JSONException
	{
		RespMeetingInfo returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespMeetingInfo();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				returnData.contents=MeetingInfoResp.parseJsonString(baseData.result);
			}
		}
		
		return returnData;
	}

	public MeetingInfoResp getContents() {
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
