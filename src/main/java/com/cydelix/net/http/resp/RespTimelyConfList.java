/*
 * Parses a conference-list reply with org.json directly. The status comes from the status key, and
 * only when it is 0 is each non-empty string in the result array decoded by
 * ConfInfo.parseJsonString into confList. A JSONException is printed and sets status to -2, so the
 * method does not throw it and does not return null.
 */
package com.cydelix.net.http.resp;

import com.cydelix.net.http.resp.bean.ConfInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespTimelyConfList 
{
	public int status=0;
	public List<ConfInfo> confList;
	
	public static RespTimelyConfList parseJsonString(String json)
	{
		RespTimelyConfList oneData=new RespTimelyConfList();
		try 
		{
			JSONObject oneObject=new JSONObject(json);
			oneData.status=oneObject.getInt("status");
			// Created only after status is read, so bad JSON or a missing status key leaves
			// confList null.
			oneData.confList=new LinkedList<ConfInfo>();
			if(oneData.status==0)
			{
				JSONArray roomListArray = oneObject.getJSONArray("result");
				if(roomListArray!=null&&roomListArray.length()>0)
				{
					String oneConfString;
					for (int i = 0; i < roomListArray.length(); i++)
					{
						oneConfString = roomListArray.getString(i);
						if(oneConfString!=null&&oneConfString.length()>0)
						{
							oneData.confList.add(ConfInfo.parseJsonString(oneConfString));
						}
					}
				}
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			oneData.status=-2;
		}
		return oneData;
	}
}
