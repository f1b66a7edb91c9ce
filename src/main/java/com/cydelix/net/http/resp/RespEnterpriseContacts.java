/*
 * Turns an enterprise-contacts reply into its status, the full input text and, when the status is
 * 0, an EnterpriseContactsData parsed from the result part that HttpBaseData.parseJsonString
 * extracted.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.HttpBaseData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;

import org.json.JSONException;

public class RespEnterpriseContacts
{
	private EnterpriseContactsData contents;
	private String errorMsg;
	private String resultString;
	private int returnCode;
	
	/**
	 * Gives null if no envelope is produced. For any non-zero status contents stays null, so
	 * getContents needs a prior returnCode check.
	 */
	public static RespEnterpriseContacts parseJsonString(String json) throws JSONException
	{
		RespEnterpriseContacts returnData=null;
		HttpBaseData baseData=HttpBaseData.parseJsonString(json);
		if(baseData==null)
		{
			returnData=null;
		}
		else
		{
			returnData=new RespEnterpriseContacts();
			returnData.returnCode=baseData.status;
			returnData.resultString=json;
			if(returnData.returnCode==0)
			{
				returnData.contents=EnterpriseContactsData.parseJsonString(baseData.result);
			}
		}
		
		return returnData;
	}

	public EnterpriseContactsData getContents() {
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
