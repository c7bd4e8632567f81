/*
 * Posts group-list queries through VolleyHelper and hands the raw response string to a volley
 * Response.Listener. getMyCircle and getNearbyCircle differ only in the type constant they pass to
 * getGroups. Numbers are turned into strings by concatenation, and the whole RequestParams is
 * serialized with toString as the body.
 */
package com.ixmevia.hipal.api.volley;

import android.content.Context;

import com.android.volley.Response;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.utils.volley.VolleyHelper;

public class CircleAPI2 extends BaseAPI2 {

	private static final String TYPE_MY_GROUPS = "MY_GROUPS" ;
	private static final String TYPE_RECOMMAND_GROUPS = "RECOMMEND_GROUPS" ;

	public static void getMyCircle(Context context, String uid, double lat, double lng, int offset,int length,
			Response.Listener<String> listener) {
		getGroups(context, uid, lat, lng, offset, length, TYPE_MY_GROUPS, listener);
	}

	public static void getNearbyCircle(Context context, String uid, double lat, double lng, int offset, int length,
			Response.Listener<String> listener) {
		getGroups(context, uid, lat, lng, offset, length, TYPE_RECOMMAND_GROUPS, listener);
	}

	public static void getGroups(Context context, String uid, double lat, double lng, int offset,int length,
			String type,Response.Listener<String> listener) {
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		// Concatenating with "" gives Double.toString, so a lat of 39.9 is sent as "39.9".
		p.put("lat", lat+"");
		p.put("lng", lng + "");
		p.put("offset", offset+"");
		p.put("length", length+"");
		p.put("type", type);

		VolleyHelper.post(context, BASE_URL + "groups/getGroups", p.toString(), listener);
	}
	public static void getRecommendGroups(Context context, int offset, int length,
			Response.Listener<String> listener) {
		// Unlike getGroups, this call sends no user id or location, only paging and the type.
		RequestParams p = new RequestParams();
		p.put("offset", offset+"");
		p.put("length", length+"");
		p.put("type", TYPE_RECOMMAND_GROUPS);
		VolleyHelper.post(context, BASE_URL + "groups/getRecommendGroups", p.toString(), listener);
	}

}
