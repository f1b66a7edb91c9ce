/*
 * Holds one space entry that Gson decodes from a JSON object whose keys match the field names:
 * identifiers, a title, time and length strings kept as received, several addresses and int
 * fields. parseJsonString is the only method with logic, and it tidies the title after Gson fills
 * the object; RespSpaceDayList calls it once per array element. Missing keys leave string fields
 * null and int fields 0, and renaming a field stops its key from being read.
 */
package com.cydelix.net.http.resp;

import com.google.gson.Gson;

public class RespSpaceData
{
	private String conferenceId;
	private String conferenceTitle;
	private String downloadUrl;
	private String replayUrl;
	private String endTime;
	/**
	 * Int fields like this one accept a JSON number or numeric text; any other value makes Gson's
	 * parse fail.
	 */
	private int hasRecord;
	/**
	 * String fields like this one also take a JSON number or boolean, and Gson keeps it as its
	 * text.
	 */
	private String hasReport;
	private String id;
	private String reportUrl;
	private String instantConf;
	private int isMP4Ready;
	private int isRecordConvertReady;
	private int isSummary;
	private String length;
	private int noticeCount;
	private String parUrl;
	/**
	 * Values outside the int range, such as 3000000000, make the parse fail.
	 */
	private int playTimestamp;
	private String realEndTime;
	private String realStartTime;
	private int showDot;
	private String startTime;
	private String status;
	private String tempConferenceId;
	private String timeLeftWatch;
	private String userId;
	private String billingCode;
	
	/**
	 * Trims conferenceTitle after parsing, when present. An empty input that makes Gson return
	 * null ends in a NullPointerException. Malformed JSON throws from Gson.
	 */
	public static RespSpaceData parseJsonString(String json) throws Exception
	{
		// A new Gson is made per call, so parsing a day's list creates one for each element.
		Gson gson=new Gson();
		
		RespSpaceData returnData=gson.fromJson(json,RespSpaceData.class);
		// For example, a title of two spaces, Weekly sync and a newline becomes Weekly sync. A
		// title of only spaces becomes an empty string, not null.
		if (returnData.conferenceTitle != null)
			returnData.setConferenceTitle(returnData.conferenceTitle.trim());
		
		return returnData;
	}

	public String getBillingCode() {
		return billingCode;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public String getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}

	/**
	 * Returns the title as trimmed by parseJsonString, or as last set.
	 */
	public String getConferenceTitle() {
		return conferenceTitle;
	}

	/**
	 * Does no trimming; only parseJsonString trims.
	 */
	public void setConferenceTitle(String conferenceTitle) {
		this.conferenceTitle = conferenceTitle;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(int hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getHasReport() {
		return hasReport;
	}

	public void setHasReport(String hasReport) {
		this.hasReport = hasReport;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInstantConf() {
		return instantConf;
	}

	public void setInstantConf(String instantConf) {
		this.instantConf = instantConf;
	}

	/**
	 * Returns 0 when the key was absent, the value Gson leaves in any missing int field.
	 */
	public int getIsMP4Ready() {
		return isMP4Ready;
	}

	public void setIsMP4Ready(int isMP4Ready) {
		this.isMP4Ready = isMP4Ready;
	}

	public int getIsRecordConvertReady() {
		return isRecordConvertReady;
	}

	public void setIsRecordConvertReady(int isRecordConvertReady) {
		this.isRecordConvertReady = isRecordConvertReady;
	}

	public int getIsSummary() {
		return isSummary;
	}

	public void setIsSummary(int isSummary) {
		this.isSummary = isSummary;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getParUrl() {
		return parUrl;
	}

	public void setParUrl(String parUrl) {
		this.parUrl = parUrl;
	}

	/**
	 * Returned as parsed; this class does no conversion.
	 */
	public int getPlayTimestamp() {
		return playTimestamp;
	}

	public void setPlayTimestamp(int playTimestamp) {
		this.playTimestamp = playTimestamp;
	}

	public String getRealEndTime() {
		return realEndTime;
	}

	public void setRealEndTime(String realEndTime) {
		this.realEndTime = realEndTime;
	}

	public String getRealStartTime() {
		return realStartTime;
	}

	public void setRealStartTime(String realStartTime) {
		this.realStartTime = realStartTime;
	}

	public String getReplayUrl() {
		return replayUrl;
	}

	public void setReplayUrl(String replayUrl) {
		this.replayUrl = replayUrl;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public int getShowDot() {
		return showDot;
	}

	public void setShowDot(int showDot) {
		this.showDot = showDot;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns the status as text, or null if the key was missing.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Kept apart from conferenceId; each is filled only from its own key.
	 */
	public String getTempConferenceId() {
		return tempConferenceId;
	}

	public void setTempConferenceId(String tempConferenceId) {
		this.tempConferenceId = tempConferenceId;
	}

	public String getTimeLeftWatch() {
		return timeLeftWatch;
	}

	public void setTimeLeftWatch(String timeLeftWatch) {
		this.timeLeftWatch = timeLeftWatch;
	}

	/**
	 * The user id as text; a numeric JSON value arrives as its digits.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	
}
