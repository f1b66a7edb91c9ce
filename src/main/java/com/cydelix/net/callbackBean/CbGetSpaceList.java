/*
 * Pages through a searchable list for one user. Callers set userId, searchValue and startNum, send
 * getReqJsonString, then pass the reply to onGetResponseString. The reply's totalNum is stored,
 * and each key of its list object becomes a RespSpaceDayList in allList.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.http.resp.RespSpaceDayList;
import com.cydelix.net.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbGetSpaceList extends CbHttpBase {
	
	/**
	 * Page length; setStartNum derives endNum from it.
	 */
	public static final int PAGE_SIZE = 20;
	
	/**
	 * Never cleared by the parser, so successive pages append to the same list.
	 */
	private List<RespSpaceDayList> allList = new LinkedList<RespSpaceDayList>();
	
	private int totalNum;
	private String searchValue;
	private long userId;
	/**
	 * (包括)
	 */
	private int startNum;
	/**
	 * (不包括)
	 */
	private int endNum;
	
	public List<RespSpaceDayList> getAllList() {
		return allList;
	}
	
	public int getTotalNum() {
		return totalNum;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		// A null search is stored as an empty string, so once this setter has run the request
		// carries a search string.
		if (null == searchValue) {
			this.searchValue = "";
		}
		else {
			this.searchValue = searchValue;
		}
	}
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getEndNum() {
		return endNum;
	}

	public int getStartNum() {
		return startNum;
	}
	
	public void setStartNum(int startNum) {
		this.startNum = startNum;
		// For example, startNum 40 gives endNum 60, which covers items 40 to 59 because the start
		// is inclusive and the end exclusive.
		this.endNum = startNum + PAGE_SIZE;
	}

	public String getReqJsonString() {
		JSONObject json;
		String s = null;
		try {
			json = new JSONObject();
			// userId is sent as a string, while startNum and endNum stay numbers.
			json.put("userId", Long.toString(this.userId));
			json.put("search", this.searchValue);
			json.put("startNum", this.startNum);
			json.put("endNum", this.endNum);
			s = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when building the JSON failed.
		return s;
	}
	
	@Override
	public void onGetResponseString(String responseString) throws Exception {
		JSONObject json = new JSONObject(responseString);
		int status = json.getInt("status");
		if (!HttpErrorCode.isSuccess(status)) {
			// The server's own failing status becomes the error code, and allList is left as it
			// was.
			this.initError(status);
		}
		else {
			JSONObject jsonResult = json.getJSONObject("result");
			if (null == jsonResult) {
				LogUtil.e(tag, "null==jsonResult");
				this.initError(1002);
			}
			else {
				String strTotalNum = jsonResult.getString("totalNum");
				// totalNum arrives as a string; a non-integer value throws NumberFormatException
				// out of this method.
				this.totalNum = Integer.parseInt(strTotalNum);
				
				JSONObject jsonList = jsonResult.getJSONObject("list");
				// names() is null when "list" is empty, so an empty page adds no days.
				JSONArray dateArray = jsonList.names();
				for (int i=0; null != dateArray && i<dateArray.length(); i++) {
					String oneDate = dateArray.getString(i);
					RespSpaceDayList dayList = new RespSpaceDayList();
					dayList.parseFromJson(oneDate, jsonList);
					this.allList.add(dayList);
				}
			}
		}
	}

}
