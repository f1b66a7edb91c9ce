/*
 * Records an address-book upload reply. The status from HttpBaseData.parseJsonString becomes
 * returnCode and the full input text is kept; no result body is decoded.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;

import org.json.JSONException;

public class RespUploadAddressBook
{
	private int returnCode = 0;
	private String errorMsg;
	private String resultString;
	
	/**
	 * Returns null when no envelope is produced. For example, status 4 gives returnCode 4, with
	 * resultString holding the whole input.
	 */
	public static RespUploadAddressBook parseJsonString(String json) throws JSONException
	{
		RespUploadAddressBook returnData = null;
		HttpBaseData baseData = HttpBaseData.parseJsonString(json);
		if (baseData == null)
		{
			returnData = null;
		}
		else
		{
			returnData = new RespUploadAddressBook();
			returnData.returnCode = baseData.status;
			returnData.resultString = json;
			if (returnData.returnCode == 0)
			{
				
			}
		}
		
		return returnData;
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}
	
	public String getResultString()
	{
		return resultString;
	}
	
	public int getReturnCode()
	{
		return returnCode;
	}
}
