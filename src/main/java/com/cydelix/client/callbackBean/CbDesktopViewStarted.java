/*
 * Immutable holder for the sharer id and view size passed with the SDK's view-started callback,
 * set once in the constructor.
 */
package com.cydelix.client.callbackBean;

/**
 * @功能描述 : tangsdk通过onViewStarted回调的数据类
 */
public class CbDesktopViewStarted {
	private long m_lSharerId;
	private long m_lWidth;
	private long m_lHeight;


	public CbDesktopViewStarted(long userId, long w, long h) {
		m_lSharerId = userId;
		m_lWidth = w;
		m_lHeight = h;
	}

	/**
	 * 共享端用户id
	 * @return
	 */
	public long getSharerId() {
		return m_lSharerId;
	}


	public long getWidth() {
		return m_lWidth;
	}

	public long getHeight() {
		return m_lHeight;
	}
}
