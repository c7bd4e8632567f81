package com.ixmevia.hipal.api.volley;

import android.content.Context;

import com.android.volley.Response;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.utils.volley.VolleyHelper;

public class EventAPI2 extends BaseAPI2 {
	
	/**
	 * 获取我参与的活动列表
	 * @param context
	 * @param uid
	 * @param offset
	 * @param length
	 * @param listener
	 */
	public static void getMyEvents(Context context, String uid, int offset,int length,
			Response.Listener<String> listener) {
		// The user id goes out as applyId, with joinScope fixed to USER and isShowExpired to
		// "true", so expired events are requested too.
		RequestParams p = new RequestParams();
		p.put("applyId", uid);
		p.put("joinScope", "USER");
		p.put("isShowExpired", "true");
		p.put("offset", offset+"");
		p.put("length", length+"");
		VolleyHelper.post(context, BASE_URL + "events/getEvents", p.toString(), listener);
	}
	
	/**
	 * 获取推荐的活动(精选活动)
	 * @param context
	 * @param listener
	 */
	public static void getRecommendEvents(Context context, Response.Listener<String> listener) {
		// An empty string is posted as the body, so no parameters are sent.
		VolleyHelper.post(context, BASE_URL + "events/getRecommendEvents", "", listener);
	}
	
	/**
	 * 获取附近的活动
	 * @param context
	 * @param lat
	 * @param lng
	 * @param offset
	 * @param length
	 * @param listener
	 */
	public static void getAboutEvents(Context context, double lat, double lng, int offset,int length,
			Response.Listener<String> listener) {
		// Only position and paging are sent, with no user id. A lat of 30.5 is sent as "30.5".
		RequestParams p = new RequestParams();
		p.put("lat", lat+"");
		p.put("lng", lng+"");
		p.put("offset", offset+"");
		p.put("length", length+"");
		VolleyHelper.post(context, BASE_URL + "events/getAboutEvents", p.toString(), listener);
	}

}
