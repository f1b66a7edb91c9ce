/*
 * Gathers one day's entries: the array under the given key is decoded element by element with
 * RespSummaryData.parseJsonString into list, in array order.
 */
package com.cydelix.net.http.resp;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RespSummaryDayList
{
	private String dayString;
	private List<RespSummaryData> list;
	
	public RespSummaryDayList()
	{
		list=new LinkedList<RespSummaryData>();
	}

	public String getDayString() {
		return dayString;
	}

	public List<RespSummaryData> getList() {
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
		RespSummaryData oneRoomData;
		for (int i = 0; i < roomListArray.length(); i++)
		{
			oneStr = roomListArray.getString(i);
			oneRoomData = RespSummaryData.parseJsonString(oneStr);
			list.add(oneRoomData);
		}
	}
}
