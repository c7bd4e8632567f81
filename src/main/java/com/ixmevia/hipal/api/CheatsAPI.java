/*
 * Sends three discovery-screen POST requests, for forum groups, system topics and a user's forum
 * topics, each with showDealing false so no loading dialog appears; two reply to a fragment and
 * one to an activity.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;

/**
 * @ClassName: CheatsAPI
 * @Description: [CheatsAPI]【发现界面的请求接口】
 * 
 */
public class CheatsAPI extends BaseAPI {

	public void getForumGroups(String type, BaseFragment listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		params.put("type", type);

		requestHttpFragment("groups/getForumGroups", params, "POST", false,
				listener, requestCode);
	}

	/**
	 * @Title: getSwitchImage
	 * @Description: [getSwitchImage]【获取发现界面轮播图】
	 */
	public void getSwitchImage(String jsonstr, BaseFragment listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		// The filter arrives as a prepared JSON string and is passed unchanged under the key
		// "params".
		params.put("params", jsonstr);

		requestHttpFragment("bbs/findSystemTopic", params, "POST", false,
				listener, requestCode);
	}

	/**
	 * @Title: getUserForumTopic
	 * @Description: [getUserForumTopic]【通过FID等 获取帖子列表】
	 */
	public void getUserForumTopic(String jsonStr, BaseActivity listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		params.put("params", jsonStr);

		// Uses the activity path, so the reply reaches resultBack without the JSON check that the
		// fragment calls apply.
		requestHttp("bbs/findUserForumTopic", params, "POST", false, listener,
				requestCode);
	}
}
