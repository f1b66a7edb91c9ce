/*
 * Carries the values of a join-conference request. Each constructor first sets name, from,
 * ucDomain, conferenceId and tempUserId to empty strings and appId to 0. It then stores the
 * caller's client type, pcode, name and numeric user id through the setters, keeping the user id
 * as decimal text. The second constructor also stores a temporary user id, and the setters let
 * callers fill the remaining fields afterwards.
 */
package com.cydelix.net.http.req;

public class ReqJoinConferenceData extends ReqBase
{
	private String name;
	private String pcode;
	private String conferenceId;
	private int appId;
	private int clientType;
	private String from;
	private String userId;
	private String ucDomain;
	private String tempUserId;
	
	/**
	 * tempUserId keeps its empty default here; for example userId 42 is stored as 42 in text form.
	 */
	public ReqJoinConferenceData(int clientType,String pcode,String name,int userId)
	{
		// setName replaces this empty value below, so a null name argument leaves the field null.
		this.name="";
		tempUserId="";
		
		from="";
		ucDomain="";
		conferenceId="";
		this.setAppId(0);
		this.setClientType(clientType);
		this.setPcode(pcode);
		this.setName(name);
		// A negative id keeps its sign, so -7 becomes the text -7.
		this.setUserId(Integer.toString(userId));
	}
	
	public ReqJoinConferenceData(int clientType,String pcode,String name,int userId,String tempUserId)
	{
		this.name="";
		this.tempUserId="";
		
		this.from="";
		this.ucDomain="";
		this.conferenceId="";
		this.setAppId(0);
		this.setClientType(clientType);
		this.setPcode(pcode);
		this.setName(name);
		this.setUserId(Integer.toString(userId));
		// A null tempUserId argument replaces the empty default with null.
		this.setTempUserId(tempUserId);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTempUserId() {
		return tempUserId;
	}

	public void setTempUserId(String tempUserId) {
		this.tempUserId = tempUserId;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUcDomain() {
		return ucDomain;
	}

	public void setUcDomain(String ucDomain) {
		this.ucDomain = ucDomain;
	}

	public String getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}
	
	
	
}
