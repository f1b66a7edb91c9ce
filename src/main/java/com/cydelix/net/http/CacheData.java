/*
 * Holds process-wide static state: the cached conference list, the currently selected conference
 * and the conference-code login inputs. setConfList stores a list and puts a locally built entry
 * at its head. getConfList rebuilds a one-entry list when nothing usable is cached.
 */
package com.cydelix.net.http;

import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.RespTimelyConfList;
import com.cydelix.net.http.resp.bean.ConfInfo;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.LinkedList;
import java.util.List;

public class CacheData {

	/**
	 * 会议列表的数据.
	 */
	private static RespTimelyConfList confListData = null;

	/**
	 * Adds to the list it is given, so calling it twice with the same object gives two head
	 * entries. Example: three conferences in, four out, with the local entry at index 0.
	 */
	public static void setConfList(RespTimelyConfList data) {
		confListData = data;
		ConfInfo myConfInfo = new ConfInfo();
		myConfInfo.setHostName(TangSdkApp.getAppContext().getString(R.string.gnet_my_meeting));
		myConfInfo.setPcode2(LoginContext.getInstance().getpCode1());
		if (null == confListData || null == confListData.confList) {
			confListData = new RespTimelyConfList();
			confListData.confList = new LinkedList<ConfInfo>();
		}
		confListData.confList.add(0, myConfInfo);
	}

	public static List<ConfInfo> getConfList() {
		if (null == confListData || null == confListData.confList
				|| 0 == confListData.confList.size()) {
			// After this call the list holds only the local entry, and the return below hands out
			// the cached list itself, so a caller's edits change the cache.
			setConfList(null);
		}
		return (confListData == null || null == confListData.confList || 0 == confListData.confList
				.size()) ? (new LinkedList<ConfInfo>()) : confListData.confList;
	}

	/**
	 * 当前正在选择停留的会议室
	 */
	public static ConfInfo currentConfInfo;
	
	/**
	 * 会议号登录，服务器返回的URL.
	 **/
	public static String m_strLoginURL = "";
	/**
	 * 会议号登录，输入的用户名.
	 **/
	public static String m_strLoginName = "";
	/**
	 * 会议号登录，输入的密码.
	 **/
	public static String m_strLoginPassword = "";
	
	public static String m_strConfCode = "";
}
