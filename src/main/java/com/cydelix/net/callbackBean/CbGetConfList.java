/*
 * Parses the conference list and stores it in CacheData only when it is non-null with status 0.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.CacheData;
import com.cydelix.net.http.resp.RespTimelyConfList;

public class CbGetConfList extends CbHttpBase {
	/*
	 * RespTimelyConfList
	 */
	private RespTimelyConfList data;

	public RespTimelyConfList getData() {
		return data;
	}

	@Override
	public void onGetResponseString(String responseString) {

		this.data = RespTimelyConfList.parseJsonString(responseString);
		if(null != this.data && 0 == this.data.status){
			CacheData.setConfList(this.data);
		} else {

			// A null parse and a non-zero server status both map to 1002, so the server's own
			// status is not passed on; data still holds the parsed object.
			this.initError(1002);

		}

	}
}
