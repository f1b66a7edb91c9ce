/*
 * Gathers one day's entries: the array under the given key is decoded element by element with
 * RespSpaceData.parseJsonString into list, in array order.
 */
package com.cydelix.net.http.resp;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RespSpaceDayList 
{
	private String dayString;
	private List<RespSpaceData> list;
	
	public RespSpaceDayList()
	{
		list=new LinkedList<RespSpaceData>();
	}

	public String getDayString() {
		return dayString;
	}

	public List<RespSpaceData> getList() {
		return list;
	}
	
	/**
	 * Appends without clearing. A missing key or a failing element throws, and entries already
	 * added stay in the list.
	 */
	public void parseFromJson(String oneDate,JSONObject oneObject) throws Exception
	{
		dayString=oneDate;
		JSONArray roomListArray = oneObject.getJSONArray(oneDate);
		String oneStr;
		RespSpaceData oneRoomData;
		for (int i = 0; i < roomListArray.length(); i++)
		{
			oneStr = roomListArray.getString(i);
			oneRoomData = RespSpaceData.parseJsonString(oneStr);
			list.add(oneRoomData);
		}
	}
	
	
}
