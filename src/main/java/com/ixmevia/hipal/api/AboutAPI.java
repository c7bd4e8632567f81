/*
 * Sends the system-recommendation request for one user as a POST through the shared BaseAPI
 * client; the raw response body reaches the activity's resultBack under the caller's requestCode.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;

/**
 * @ClassName: AboutAPI
 * @Description: [AboutAPI]【关于界面的请求】
 * 
 */
public class AboutAPI extends BaseAPI {

	/**
	 * @Title: getSystemRecommend
	 * @Description: [getSystemRecommend]【获取系统通告】
	 */
	public void getSystemRecommend(String currentUserId,
			BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("currentUserId", currentUserId);

		requestHttp("shares/getSystemRecommend", params, BaseAPI.HTTP_METHOD_POST,
				false, listener, requestCode);
	}

}
