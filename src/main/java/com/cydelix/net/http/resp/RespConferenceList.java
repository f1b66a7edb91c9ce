/*
 * Wraps a conference-list reply. HttpBaseData decodes the envelope, its status becomes returnCode,
 * and the whole input text is kept in resultString for callers to read; no part of the result is
 * decoded here.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;

import org.json.JSONException;

public class RespConferenceList 
{
	private int returnCode = 0;
	private String errorMsg;
	private String resultString;
	
	/**
	 * Returns null when HttpBaseData.parseJsonString gives null.
	 */
	public static RespConferenceList parseJsonString(String json) throws JSONException
	{
		RespConferenceList returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespConferenceList();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				
			}
		}
		
		return returnData;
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
