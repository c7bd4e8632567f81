/*
 * Talks to the backend about group ids and circle messages, using form-encoded POSTs through
 * HpHttp. One shared instance is reached through getInstance, which also replaces the stored
 * context used for reading preferences. getCircleId builds its request from the current location
 * via getParams. The message calls read the logged-in user id from MyApplication and share
 * getHtttpResponse to turn the reply into CircleMessageEntity lists. The two send methods post one
 * request per message in the given list.
 */
package com.ixmevia.hipal;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.organize.ParseHelper;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.HpHttp;
import com.ixmevia.hipal.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBusiness {
	/**
	 * Static and replaced on every getInstance call, so getUnreadMessage reads preferences through
	 * whichever context was passed last.
	 */
	private static Context context;
	private static HttpBusiness business;
	/**
	 * Read again at each message request, so the current login user id is used. getCircleId
	 * uses Constants.uid instead.
	 */
	String uid;

	private HttpBusiness(){

	}

	public static HttpBusiness getInstance(Context contexts){
		// Created lazily on the first call; later calls return the same object.
		if(business==null){
			business = new HttpBusiness();
		}
		context = contexts;
		return business;
	}

	/**
	 * Returns one topic name per group of the current user, built as "t.group." plus the groupId;
	 * for example, groupId 42 gives "t.group.42". Returns null when the request fails, success is
	 * false or any parse error occurs. An empty data array gives an empty array.
	 */
	public String[] getCircleId(){
		Map<String, Object> paramsMap = getParams();
		String groupId = null;
		String [] groupIds = null;
		String url = AppConfig.getDefaultBaseUrl()+"groups/getGroups";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId",Constants.uid));
		// With no location, getParams returns an empty map, and string concatenation with null
		// sends the literal text "null" for lat, lng, offset and length.
		params.add(new BasicNameValuePair("lat",""+paramsMap.get("lat")));
		params.add(new BasicNameValuePair("lng",""+paramsMap.get("lng")));
		params.add(new BasicNameValuePair("offset",""+paramsMap.get("offset_mycircle")));
		params.add(new BasicNameValuePair("length",""+paramsMap.get("pageSize")));
		params.add(new BasicNameValuePair("type","MY_GROUPS"));
		try {
			String reback = HpHttp.submitPost(url,params);
			JSONObject json = new JSONObject(reback);
			boolean suc = json.getBoolean("success");
			if(suc){
				JSONArray array = json.getJSONArray("data");
				groupIds  = new String[array.length()];
				for(int i=0;i<array.length();i++){
					JSONObject Obj = (JSONObject)array.get(i);
					groupId = Obj.getString("groupId");
					groupIds[i] = "t.group"+"."+groupId;
				}
				return groupIds;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return groupIds;
	}

	public List<CircleMessageEntity> getUnreadMessage(){
		String url =AppConfig.getDefaultBaseUrl()+"messages/getReceiverMessage";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		// Falls back to an empty mesgTime when no time is stored in the "uncommonMsg" preferences.
		String getvalue = SharedPrefsUtil.getStringValue(context, "uncommonMsg", "msgTime", "");
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		params.add(new BasicNameValuePair("receiver",uid));
		params.add(new BasicNameValuePair("isAll",String.valueOf(false)));
		params.add(new BasicNameValuePair("mesgTime",getvalue));
		return getHtttpResponse(url, params);
	}

	/**
	 * Sends one request per message. An error on one is printed and the loop moves on, so a later
	 * failure does not stop the remaining requests. An empty list sends nothing.
	 */
	public void sendMessageIsRead(List<CircleMessageEntity> list){
		String url =AppConfig.getDefaultBaseUrl()+"messages/messageIsRead";
		for(int i=0;i<list.size();i++){
			String messageId = list.get(i).getMessageId();
			List<NameValuePair> params = new ArrayList<NameValuePair>(); 
			params.add(new BasicNameValuePair("messageId",messageId));
			try {
				HpHttp.submitPost(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<CircleMessageEntity> getUntreatedMessage(){
		String url =AppConfig.getDefaultBaseUrl()+"messages/getUntreatedMessage";
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("receiver",uid)); 
		params.add(new BasicNameValuePair("isAll",String.valueOf(false)));
		return getHtttpResponse(url, params);
	}

	/**
	 * Same per-message loop as sendMessageIsRead, posting status 1 with each message id to the
	 * audit endpoint.
	 */
	public void sendTreatedMessage(List<CircleMessageEntity> list){
		String url =AppConfig.getDefaultBaseUrl()+"messages/auditMessage";
		for(int i=0;i<list.size();i++){
			String messageId = list.get(i).getMessageId();
			List<NameValuePair> params = new ArrayList<NameValuePair>(); 
			params.add(new BasicNameValuePair("messageId",messageId)); 
			params.add(new BasicNameValuePair("status",String.valueOf(1)));
			try {
				HpHttp.submitPost(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the reply is exactly "fail" or when the request or
	 * parsing throws, so callers must check for null.
	 */
	private List<CircleMessageEntity> getHtttpResponse(String url,List<NameValuePair> params){
		List<CircleMessageEntity> list = null;
		try {
			String reback = HpHttp.submitPost(url, params);
			if(!"fail".equals(reback)){
				list = ParseHelper.parseMessage(reback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private Map<String, Object> getParams(){
		Map<String, Object> map = new HashMap<String, Object>();
		if(GPSService.bdLocation!=null){
			// Scaling by 1E6 and casting to int truncates each coordinate to six decimals. For
			// example, latitude 39.9151238 becomes 39915123, then 39.915123 after the division
			// below.
			LatLng mGeoPoint = new LatLng((int)(GPSService.bdLocation.getLatitude() * 1E6), (int)(GPSService.bdLocation.getLongitude() * 1E6));
			double lat = mGeoPoint.latitude / 1E6;
			double lng = mGeoPoint.longitude / 1E6;
			// Fixed to the first page: index 0 times size 10 gives offset 0, so getCircleId always
			// sends offset 0 and length 10.
			int pageIndex_mycircle = 0;
			int pageSize = 10;
			int offset_mycircle = pageIndex_mycircle*pageSize;

			map.put("lat", lat);
			map.put("lng", lng);
			map.put("pageSize", pageSize);
			map.put("offset_mycircle", offset_mycircle);
		}
		return map;
	}
}
