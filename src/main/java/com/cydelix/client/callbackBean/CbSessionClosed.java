/*
 * Immutable pair of session type and close status code, carried from the SDK's session-closed
 * callback to listeners.
 */
package com.cydelix.client.callbackBean;

import com.tang.gnettangsdk.GNetTangSessionType;

/**
 * 这是SDK中的底层会话被关闭时的回调内容
 *
 */
public class CbSessionClosed {
	/**
	 * sessionType:会话类型
	 */
    private GNetTangSessionType sessionType;
    /**
     * statusCode:关闭原因
     */
    private int statusCode;
    
	/**
	 * The second argument is the close reason and is stored unchanged as statusCode.
	 */
	public CbSessionClosed(GNetTangSessionType sessionType, int data){
		this.sessionType = sessionType;
		this.statusCode = data;
	}
	
	/**
	 * 获取会话类型
	 * @return
	 */
	public GNetTangSessionType getSessionType(){
		return this.sessionType;
	}
	
	/**
	 * 获取关闭原因
	 * @return 会话关闭原因
	 */
	public int getStatusCode(){
		return this.statusCode;
	}
}
