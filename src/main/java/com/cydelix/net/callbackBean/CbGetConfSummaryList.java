/*
 * Builds the request body for a conference summary query and parses the reply into one
 * RespSummaryDayList per key of its result object. getReqJsonString serialises the conference and
 * user ids given to the constructor. onGetResponseString either replaces allList with the parsed
 * entries or records the server's failing status.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.http.resp.RespSpaceData;
import com.cydelix.net.http.resp.RespSummaryDayList;
import com.cydelix.net.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CbGetConfSummaryList extends CbHttpBase {

	/**
	 * Hides the base static tag, so logs here appear under "CbGetSummaryList" rather than the
	 * class name.
	 */
	public static final String tag = "CbGetSummaryList";
	
	public RespSpaceData confData;
	
	private List<RespSummaryDayList> allList = new LinkedList<RespSummaryDayList>();

	private String confId;
	private String userId;
	
	public CbGetConfSummaryList(String conferenceId, String userId) {
		this.confId = conferenceId;
		this.userId = userId;
	}
	
	public String getConfId() {
		return confId;
	}
	
	public String getUserId() {
		return userId;
	}

	public List<RespSummaryDayList> getAllList() {
		return allList;
	}
	
	/**
	 * Produces, for example, {"conferenceId":"c1","userId":"u1"}. If a put fails, the error is
	 * logged and whatever was added so far is returned.
	 */
	public String getReqJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("conferenceId", this.getConfId());
			json.put("userId", this.getUserId());
		} catch (Exception e) {
			LogUtil.e(tag, e.getMessage());
		}
		return json.toString();
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		// Logs the full raw reply at debug level before any parsing.
		LogUtil.d(tag, "onGetResponseString() responseString=" + responseString);
		JSONObject json = new JSONObject(responseString);
		int status = json.getInt("status");
		// Cleared only after the status has been read, so a reply without a usable status throws
		// and leaves the previous list untouched.
		allList.clear();
		if (!HttpErrorCode.isSuccess(status)) {
			this.initError(status);
		}
		else {
			JSONObject jsonResult = json.getJSONObject("result");
			if (null == jsonResult) {
				this.initError(1002);
			}
			else {
				// names() returns null for an empty object, so an empty result yields an empty
				// list below.
				JSONArray dateArray = jsonResult.names();
				for (int i=0; dateArray != null && i<dateArray.length(); i++) {
					String oneDate = dateArray.getString(i);
					RespSummaryDayList dayList = new RespSummaryDayList();
					// Each key is passed along with the whole result object, and
					// RespSummaryDayList reads its own entry from that object.
					dayList.parseFromJson(oneDate, jsonResult);
					this.allList.add(dayList);
				}
			}
		}
	}
}
