/*
 * Turns a conference attendee reply into a list of RespAttendee objects, one per element of
 * result.attendeeList, kept in array order. A failing server status is copied into the error
 * through initError(status), so callers see the server's own code.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.http.resp.RespAttendee;
import com.cydelix.net.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CbGetConfInviteeInfo extends CbHttpBase {

	/**
	 * Cleared at the start of every parse, so reusing the callback replaces the list rather than
	 * appending to it. On an error status it stays empty.
	 */
	private List<RespAttendee> attendeeList = new LinkedList<RespAttendee>();

	/**
	 * Hides the base class's static tag, so logs in this class always use this fixed name.
	 */
	public static final String tag = "CbGetConfInviteeInfo";

	/**
	 * Only stored and returned; no request is built from it in this class.
	 */
	private String tmpConfId;

	public CbGetConfInviteeInfo(String tmpConfId) {
		this.tmpConfId = tmpConfId;
	}

	public String getTmpConfId() {
		return tmpConfId;
	}

	public List<RespAttendee> getAttendeeList() {
		return attendeeList;
	}

	@Override
	public void onGetResponseString(String responseString) throws Exception {
		attendeeList.clear();
		JSONObject json = new JSONObject(responseString);
		int status = json.getInt("status");
		if (!HttpErrorCode.isSuccess(status)) {
			this.initError(status);
		}
		else {
			JSONObject jsonResult = json.getJSONObject("result");
			if (null == jsonResult) {
				LogUtil.e(tag, "null==jsonResult");
				this.initError(1002);
			}
			else {
				JSONArray jsArrayAttendeeList = jsonResult.getJSONArray("attendeeList");
				for (int i = 0; i < jsArrayAttendeeList.length(); i++) {
					String attendeeString = jsArrayAttendeeList.getString(i);
					// Each element's string form is parsed on its own. An exception from any
					// element ends the loop and leaves the elements added so far in the list.
					RespAttendee attendee = RespAttendee.parseJsonString(attendeeString);
					this.attendeeList.add(attendee);
				}
			}
		}
	}

}
