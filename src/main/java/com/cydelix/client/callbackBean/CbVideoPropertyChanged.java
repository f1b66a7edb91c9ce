/*
 * Carries one video property change for a user: the property name plus its old and new values as
 * longs.
 */
package com.cydelix.client.callbackBean;

/**
 * @功能描述 : sdk回调提供的对用户视频状态的改变返回对象
 */
public class CbVideoPropertyChanged {
	private long m_lUserId;
	private long m_lOldValue;
	private long m_lNewValue;
	private String propName;
	
	public CbVideoPropertyChanged(String propName,long lUserId, long lOldVal, long lNewVal){
		this.m_lUserId = lUserId;
		this.m_lOldValue = lOldVal;
		this.m_lNewValue = lNewVal;
		this.propName = propName;
	}
	
	/**
	 * 视频状态改变的用户id
	 * @return
	 */
	public long getUserId(){
		return this.m_lUserId;
	}
	
	public long getOldValue(){
		return this.m_lOldValue;
	}
	
	public long getNewValue(){
		return this.m_lNewValue;
	}

	public String getPropName() {
		return propName;
	}

	/**
	 * propName is the only field with a setter, so the user id and both values stay as the
	 * constructor received them.
	 */
	public void setPropName(String propName) {
		this.propName = propName;
	}
}
