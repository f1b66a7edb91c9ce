/*
 * Decodes a start-arrange reply. The status and full input text are kept, and only status 0 has
 * StartArrangeData.parseJsonString build contents from the result part that HttpBaseData
 * extracted.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.StartArrangeData;

import org.json.JSONException;

public class RespStartArrange 
{
	private StartArrangeData contents;
	private String errorMsg;
	private String resultString;
	private int returnCode;
	
	/**
	 * Returns null if no envelope is produced. With status 3, for example, returnCode is 3 and
	 * contents stays null.
	 */
	public static RespStartArrange parseJsonString(String json) throws JSONException
	{
		RespStartArrange returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespStartArrange();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				returnData.contents=StartArrangeData.parseJsonString(baseData.result);
			}
		}
		
		return returnData;
	}

	public StartArrangeData getContents() {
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
