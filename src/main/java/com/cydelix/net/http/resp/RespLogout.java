/*
 * Keeps a logout reply's status and full input text in public fields. HttpBaseData.parseJsonString
 * supplies the status and nothing more is decoded.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;

import org.json.JSONException;

public class RespLogout 
{
	public int returnCode=0;
	public String resultString;
	
	/**
	 * Returns null when the envelope parse yields null.
	 */
	public static RespLogout parseJsonString(String json) throws JSONException
	{
		RespLogout returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespLogout();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				
			}
		}
		
		return returnData;
	}

	public String getResultString() {
		return resultString;
	}
	
	public int getReturnCode()
	{
		return returnCode;
	}
	
	
}
