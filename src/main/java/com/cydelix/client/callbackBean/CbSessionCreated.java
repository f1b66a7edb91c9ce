/*
 * Immutable pair of session type and creation status code, taken from the SDK's session-created
 * callback and fixed in the constructor.
 */
package com.cydelix.client.callbackBean;

import com.tang.gnettangsdk.GNetTangSessionType;

/**
 * 这是SDK中的底层会话被创建时的回调内容
 *
 */
public class CbSessionCreated {
	/**
	 * sessionType:会话类型
	 */
    private GNetTangSessionType sessionType;
    /**
     * statusCode:创建状态
     */
    private int statusCode;
    

	/**
	 * The status code is stored as given, and this class does not interpret it.
	 */
	public CbSessionCreated(GNetTangSessionType sessionType, int statusCode){
		this.sessionType = sessionType;
		this.statusCode = statusCode;
	}
	
	/**
	 * 获取会话类型
	 * @return 会话类型
	 */
	public GNetTangSessionType getSessionType(){
		return this.sessionType;
	}
	
	/**
	 * 获取会话被创建时的状态
	 * @return 会话是否被成功创建
	 */
	public int getStatusCode(){
		return this.statusCode;
	}
}
